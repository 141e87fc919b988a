package com.zennorix.huijiao.utils.restart;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * A fragment that cannot be rebuilt from saved state (its data lives in its host): when the
 * system restores it, the app is restarted instead.
 */
public class RestartAppWhileRestoreFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            RestartApp.restart();
        }
    }
}
