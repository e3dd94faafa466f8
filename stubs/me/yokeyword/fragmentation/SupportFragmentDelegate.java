/*
 * Stand-in for Fragmentation's me.yokeyword.fragmentation.SupportFragmentDelegate: what an
 * ISupportFragment does through its host ISupportActivity's SupportActivityDelegate (start another
 * fragment over it, pop, pop to a fragment), the result it gives back when started for a result, and
 * its visibility, which the activity's delegate keeps up to date.
 */
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class SupportFragmentDelegate {

    private final ISupportFragment supportFragment;
    private final Fragment fragment;
    private boolean visible;
    int resultCode = Activity.RESULT_CANCELED;
    Bundle resultData;

    public SupportFragmentDelegate(ISupportFragment supportFragment) {
        this.supportFragment = supportFragment;
        this.fragment = (Fragment) supportFragment;
    }

    private SupportActivityDelegate host() {
        return ((ISupportActivity) fragment.getActivity()).getSupportDelegate();
    }

    /** Starts toFragment in this fragment's container, over this one. */
    public void start(ISupportFragment toFragment) {
        host().start(fragment, toFragment, ISupportFragment.STANDARD, null);
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        host().start(fragment, toFragment, ISupportFragment.STANDARD, requestCode);
    }

    /** The result the fragment that started this one for a result gets when this one is popped. */
    public void setFragmentResult(int resultCode, Bundle data) {
        this.resultCode = resultCode;
        this.resultData = data;
    }

    public void pop() {
        host().pop(fragment.getFragmentManager());
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        host().popTo(fragment.getFragmentManager(), targetFragmentClass, includeTargetFragment, null);
    }

    void setVisible(boolean visible) {
        if (visible != this.visible) {
            this.visible = visible;
            if (visible) {
                supportFragment.onSupportVisible();
            }
        }
    }
}
