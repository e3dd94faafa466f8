/*
 * Stand-in for Fragmentation's me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator: a started
 * fragment slides in from the right over the one it covers, and slides back out when popped
 * (res/anim/fragmentation_*.xml).
 */
package me.yokeyword.fragmentation.anim;

import com.brarato.R;

public class DefaultHorizontalAnimator extends FragmentAnimator {

    public DefaultHorizontalAnimator() {
        super(R.anim.fragmentation_enter, R.anim.fragmentation_exit, R.anim.fragmentation_pop_enter, R.anim.fragmentation_pop_exit);
    }
}
