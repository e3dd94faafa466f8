/*
 * Stand-in for Fragmentation's me.yokeyword.fragmentation.ISupportFragment: a support Fragment that an
 * ISupportActivity starts, pops and shows. It keeps a SupportFragmentDelegate, is told when it becomes
 * the fragment the user sees, and gets the result of a fragment it started for a result.
 */
package me.yokeyword.fragmentation;

import android.os.Bundle;

public interface ISupportFragment {

    /** Launch modes for start(fragment, launchMode), as for activities. */
    int STANDARD = 0;
    int SINGLETOP = 1;
    int SINGLETASK = 2;

    SupportFragmentDelegate getSupportDelegate();

    /** Called each time the fragment becomes visible: resumed, not hidden, and not covered. */
    void onSupportVisible();

    /** Called when a fragment started by startForResult is popped; the result is RESULT_CANCELED unless set. */
    void onFragmentResult(int requestCode, int resultCode, Bundle data);
}
