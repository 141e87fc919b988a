package com.zennorix.support.emojikeyboard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The emoji keyboard shown below an edit box: it holds the emoji grid, whose taps go to the
 * listener given to newInstance.
 */
public class EmojiKeyboardFragment extends Fragment {

    private EmojiKeyboardGridFragment.EmojiGridListener listener;

    public static EmojiKeyboardFragment newInstance(EmojiKeyboardGridFragment.EmojiGridListener listener) {
        EmojiKeyboardFragment fragment = new EmojiKeyboardFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system (rotation, process restore), the keyboard has lost its listener:
        // it takes itself away, and the host adds one with a listener when it shows emoji again.
        if (listener == null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getContext());
        root.setId(View.generateViewId());
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getChildFragmentManager().findFragmentById(view.getId()) == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(view.getId(), EmojiKeyboardGridFragment.newInstance(listener))
                    .commitNowAllowingStateLoss();
        }
    }
}
