/*
 * Type with no members; ModifyPswPresent uses it as its view type parameter.
 */
package com.brarato.service.view.usercenter

interface ModifyPswAptView
