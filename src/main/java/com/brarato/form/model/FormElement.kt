package com.brarato.form.model

/**
 * Kotlin name for any form row.
 */
typealias FormElement<T> = Element<T>
