/*
 * Stand-in for Fragmentation's me.yokeyword.fragmentation.anim.FragmentAnimator: the four animation
 * resources of a fragment transition (entering, leaving, and both when popped); 0 is none.
 */
package me.yokeyword.fragmentation.anim;

import android.support.annotation.AnimRes;

public class FragmentAnimator {

    private final int enter;
    private final int exit;
    private final int popEnter;
    private final int popExit;

    public FragmentAnimator(@AnimRes int enter, @AnimRes int exit, @AnimRes int popEnter, @AnimRes int popExit) {
        this.enter = enter;
        this.exit = exit;
        this.popEnter = popEnter;
        this.popExit = popExit;
    }

    public int getEnter() {
        return enter;
    }

    public int getExit() {
        return exit;
    }

    public int getPopEnter() {
        return popEnter;
    }

    public int getPopExit() {
        return popExit;
    }
}
