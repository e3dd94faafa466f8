/*
 * Stand-in for Fragmentation (me.yokeyword.fragmentation.Fragmentation): the app-wide settings made by
 * Fragmentation.builder()...install(). In debug mode a fragment transaction made after the activity
 * saved its state throws; otherwise it is committed allowing state loss. The stand-in draws no
 * floating stack view, so it has no use for a stack view mode.
 */
package me.yokeyword.fragmentation;

public class Fragmentation {

    private static volatile boolean debug;

    private Fragmentation() {
    }

    public static FragmentationBuilder builder() {
        return new FragmentationBuilder();
    }

    static boolean isDebug() {
        return debug;
    }

    public static class FragmentationBuilder {
        private boolean debug;

        /** The stand-in shows no stack view in any mode. */
        public FragmentationBuilder stackViewMode(int mode) {
            return this;
        }

        public FragmentationBuilder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Fragmentation install() {
            Fragmentation.debug = this.debug;
            return new Fragmentation();
        }
    }
}
