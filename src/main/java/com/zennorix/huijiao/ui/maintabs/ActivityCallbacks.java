package com.zennorix.huijiao.ui.maintabs;

import android.content.Intent;

import com.zennorix.huijiao.ui.maintabs.lifecycle.ActivityRegistrable;
import com.zennorix.huijiao.ui.maintabs.lifecycle.InstanceStateSavable;

/**
 * What an activity offers to objects that register on it, and the callbacks they may take.
 */
public final class ActivityCallbacks {

    private ActivityCallbacks() {
    }

    /** An activity objects can register on (ActivityRegistrable). */
    public interface ActivityRegistry extends ActivityRegistrable {
    }

    /** A registered object that hears the activity's results. */
    public interface ActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /** A registered object that saves and restores state with the activity (InstanceStateSavable). */
    public interface InstanceStateListener extends InstanceStateSavable {
    }
}
