/*
 * Stand-in for Fragmentation's me.yokeyword.fragmentation.SupportActivityDelegate: real transactions on
 * the activity's support FragmentManager. A root fragment is added to a container; start adds a
 * fragment over the current one (hidden, on the back stack, under the tag of its class name) with the
 * activity's FragmentAnimator; pop and back go down the back stack and finish the activity when only
 * the root is left. It also tells each ISupportFragment when it becomes visible, delivers the results
 * of fragments started for a result, and gives fragment views the default background.
 */
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivityDelegate {

    private final ISupportActivity support;
    private final FragmentActivity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FragmentAnimator fragmentAnimator;
    private int defaultBackground;

    public SupportActivityDelegate(ISupportActivity support) {
        this.support = support;
        this.activity = (FragmentActivity) support;
    }

    private FragmentManager fragmentManager() {
        return activity.getSupportFragmentManager();
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        fragmentAnimator = support.onCreateFragmentAnimator();
        FragmentManager fragmentManager = fragmentManager();
        fragmentManager.addOnBackStackChangedListener(this::updateVisibility);
        fragmentManager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                if (defaultBackground != 0 && f instanceof ISupportFragment && v.getBackground() == null) {
                    v.setBackgroundResource(defaultBackground);
                }
            }

            @Override
            public void onFragmentResumed(FragmentManager fm, Fragment f) {
                updateVisibility();
            }

            @Override
            public void onFragmentPaused(FragmentManager fm, Fragment f) {
                updateVisibility();
            }

            @Override
            public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
                if (f.isRemoving() && f instanceof ISupportFragment && f.getTargetFragment() instanceof ISupportFragment) {
                    SupportFragmentDelegate popped = ((ISupportFragment) f).getSupportDelegate();
                    ((ISupportFragment) f.getTargetFragment()).onFragmentResult(f.getTargetRequestCode(), popped.resultCode, popped.resultData);
                }
            }
        }, false);
    }

    /** Nothing to do after create: the stand-in has no stack view to show. */
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }

    /** Touches are never held back, so the activity always handles them. */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }

    public void onBackPressed() {
        support.onBackPressedSupport();
    }

    public void onBackPressedSupport() {
        pop(fragmentManager());
    }

    public ExtraTransaction extraTransaction() {
        return new ExtraTransaction();
    }

    public FragmentAnimator getFragmentAnimator() {
        return fragmentAnimator;
    }

    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        this.fragmentAnimator = fragmentAnimator;
    }

    /** Runs after the transactions made so far. */
    public void post(Runnable runnable) {
        handler.post(() -> {
            fragmentManager().executePendingTransactions();
            runnable.run();
        });
    }

    /** The root goes on the back stack, so that pop and back finish the activity from it. */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        loadRootFragment(containerId, toFragment, true, false);
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment, boolean addToBackStack, boolean allowAnim) {
        FragmentTransaction transaction = transaction(fragmentManager(), allowAnim)
                .add(containerId, (Fragment) toFragment, tag(toFragment));
        if (addToBackStack) {
            transaction.addToBackStack(tag(toFragment));
        }
        commit(transaction);
    }

    /** Adds all, showing only the one at showPosition. */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        FragmentTransaction transaction = transaction(fragmentManager(), false);
        for (int i = 0; i < toFragments.length; i++) {
            transaction.add(containerId, (Fragment) toFragments[i], tag(toFragments[i]));
            if (i != showPosition) {
                transaction.hide((Fragment) toFragments[i]);
            }
        }
        commit(transaction);
    }

    /** Shows showFragment and hides every other ISupportFragment. */
    public void showHideFragment(ISupportFragment showFragment) {
        showHideFragment(showFragment, null);
    }

    public void showHideFragment(ISupportFragment showFragment, @Nullable ISupportFragment hideFragment) {
        FragmentTransaction transaction = transaction(fragmentManager(), false).show((Fragment) showFragment);
        if (hideFragment != null) {
            transaction.hide((Fragment) hideFragment);
        } else {
            for (Fragment fragment : fragmentManager().getFragments()) {
                if (fragment != showFragment && fragment instanceof ISupportFragment) {
                    transaction.hide(fragment);
                }
            }
        }
        commit(transaction);
    }

    public void start(ISupportFragment toFragment) {
        start(toFragment, ISupportFragment.STANDARD);
    }

    /** Starts over the top fragment; SINGLETOP does nothing when that is of the same class, SINGLETASK pops back to one. */
    public void start(ISupportFragment toFragment, int launchMode) {
        start(topFragment(), toFragment, launchMode, null);
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        start(topFragment(), toFragment, ISupportFragment.STANDARD, requestCode);
    }

    /** Pops the top fragment, then starts toFragment in its place. */
    public void startWithPop(ISupportFragment toFragment) {
        Fragment from = topFragment();
        FragmentManager fragmentManager = from.getFragmentManager();
        int containerId = from.getId();
        fragmentManager.popBackStackImmediate();
        add(fragmentManager, containerId, (Fragment) SupportHelper.getTopFragment(fragmentManager), toFragment, null);
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        popTo(fragmentManager(), targetFragmentClass, includeTargetFragment, null);
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment, Runnable afterPopTransactionRunnable) {
        popTo(fragmentManager(), targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable);
    }

    /** The popped fragments leave with their own pop animation, so popAnim is not used. */
    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment, Runnable afterPopTransactionRunnable, int popAnim) {
        popTo(fragmentManager(), targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable);
    }

    public void pop() {
        pop(fragmentManager());
    }

    /** Replaces the top fragment. */
    public void replaceFragment(ISupportFragment toFragment, boolean addToBackStack) {
        FragmentTransaction transaction = transaction(fragmentManager(), true)
                .replace(topFragment().getId(), (Fragment) toFragment, tag(toFragment));
        if (addToBackStack) {
            transaction.addToBackStack(tag(toFragment));
        }
        commit(transaction);
    }

    /** For fragment views that have no background of their own. */
    public void setDefaultFragmentBackground(@DrawableRes int backgroundRes) {
        defaultBackground = backgroundRes;
    }

    void start(Fragment from, ISupportFragment toFragment, int launchMode, @Nullable Integer requestCode) {
        FragmentManager fragmentManager = from.getFragmentManager();
        if (launchMode == ISupportFragment.SINGLETOP) {
            ISupportFragment top = SupportHelper.getTopFragment(fragmentManager);
            if (top != null && top.getClass() == toFragment.getClass()) {
                return;
            }
        } else if (launchMode == ISupportFragment.SINGLETASK && SupportHelper.findFragment(fragmentManager, toFragment.getClass()) != null) {
            popTo(fragmentManager, toFragment.getClass(), false, null);
            return;
        }
        add(fragmentManager, from.getId(), from, toFragment, requestCode);
    }

    private void add(FragmentManager fragmentManager, int containerId, @Nullable Fragment from, ISupportFragment toFragment, @Nullable Integer requestCode) {
        Fragment fragment = (Fragment) toFragment;
        if (requestCode != null) {
            fragment.setTargetFragment(from, requestCode);
        }
        FragmentTransaction transaction = transaction(fragmentManager, true).add(containerId, fragment, tag(toFragment));
        if (from != null) {
            transaction.hide(from);
        }
        commit(transaction.addToBackStack(tag(toFragment)));
    }

    void pop(FragmentManager fragmentManager) {
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStack();
        } else {
            ActivityCompat.finishAfterTransition(activity);
        }
    }

    /** Pops the fragments started after the last one of targetFragmentClass, and that one too if asked. */
    void popTo(FragmentManager fragmentManager, Class<?> targetFragmentClass, boolean includeTargetFragment, @Nullable Runnable afterPopTransactionRunnable) {
        for (int i = fragmentManager.getBackStackEntryCount() - 1; i >= 0; i--) {
            FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(i);
            if (targetFragmentClass.getName().equals(entry.getName())) {
                fragmentManager.popBackStackImmediate(entry.getId(), includeTargetFragment ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
                if (afterPopTransactionRunnable != null) {
                    afterPopTransactionRunnable.run();
                }
                return;
            }
        }
    }

    private Fragment topFragment() {
        ISupportFragment top = SupportHelper.getTopFragment(fragmentManager());
        if (top == null) {
            throw new IllegalStateException("No fragment to start from: load a root fragment first");
        }
        return (Fragment) top;
    }

    private static String tag(ISupportFragment fragment) {
        return fragment.getClass().getName();
    }

    private FragmentTransaction transaction(FragmentManager fragmentManager, boolean animate) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (animate && fragmentAnimator != null) {
            transaction.setCustomAnimations(fragmentAnimator.getEnter(), fragmentAnimator.getExit(),
                    fragmentAnimator.getPopEnter(), fragmentAnimator.getPopExit());
        }
        return transaction;
    }

    /** Shows and hides change no back stack, so visibility is checked again once the transaction ran. */
    private void commit(FragmentTransaction transaction) {
        if (Fragmentation.isDebug()) {
            transaction.commit();
        } else {
            transaction.commitAllowingStateLoss();
        }
        handler.post(this::updateVisibility);
    }

    /** A fragment is visible while it is resumed and not hidden. */
    private void updateVisibility() {
        for (Fragment fragment : fragmentManager().getFragments()) {
            if (fragment instanceof ISupportFragment) {
                ((ISupportFragment) fragment).getSupportDelegate()
                        .setVisible(fragment.isResumed() && !fragment.isHidden() && fragment.getUserVisibleHint());
            }
        }
    }
}
