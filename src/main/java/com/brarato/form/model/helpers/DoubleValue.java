/*
 * An immutable pair that only fromLR can create. Either side may be null, and toString prints both
 * sides in order.
 */
package com.brarato.form.model.helpers;

import java.io.Serializable;

/**
 * The pair picked in a two-wheel picker: left and right.
 */
public class DoubleValue<L, R> implements Serializable {
    private final L l;
    private final R r;

    private DoubleValue(L l, R r) {
        this.l = l;
        this.r = r;
    }

    public static <L, R> DoubleValue<L, R> fromLR(L l, R r) {
        return new DoubleValue<>(l, r);
    }

    public L getL() {
        return l;
    }

    public R getR() {
        return r;
    }

    @Override
    public String toString() {
        return "DoubleValue{" + l + ", " + r + '}';
    }
}
