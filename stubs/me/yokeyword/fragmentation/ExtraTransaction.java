/*
 * Stand-in for Fragmentation's me.yokeyword.fragmentation.ExtraTransaction: the app only passes it on
 * as a return type, so it carries no operations of its own.
 */
package me.yokeyword.fragmentation;

public final class ExtraTransaction {

    ExtraTransaction() {
    }
}
