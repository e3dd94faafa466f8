/*
 * One-method mapping from a value of type T to a value of type U.
 */
package com.brarato.form.model.helpers;

/**
 * 类型转换接口
 *
 */
public interface Convert<T, U> {
    U apply(T t);
}
