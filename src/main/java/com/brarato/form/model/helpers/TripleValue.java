/*
 * An immutable triple of left, center and right values, created by the public constructor or by
 * fromLCR, which does the same. Any of the three may be null, and toString prints all three in
 * order.
 */
package com.brarato.form.model.helpers;

import java.io.Serializable;

/**
 * The three values picked in a three-wheel picker: left, center and right.
 */
public class TripleValue<L, C, R> implements Serializable {
    private final L l;
    private final C c;
    private final R r;

    public TripleValue(L l, C c, R r) {
        this.l = l;
        this.c = c;
        this.r = r;
    }

    public static <L, C, R> TripleValue<L, C, R> fromLCR(L l, C c, R r) {
        return new TripleValue<>(l, c, r);
    }

    public L getL() {
        return l;
    }

    public C getC() {
        return c;
    }

    public R getR() {
        return r;
    }

    @Override
    public String toString() {
        return "TripleValue{" + l + ", " + c + ", " + r + '}';
    }
}
