package com.zennorix.huijiao.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;

/**
 * One level's page of a tag's evaluations on TagEvaluationDetailActivity. The page fills the first
 * time it is selected; the evaluations themselves have no server call in the app, so it shows how
 * many the level holds.
 */
public class TagEvaluationFragment extends Fragment {

    private TextView countView;
    private boolean loaded;

    public static TagEvaluationFragment newInstance(int level, String count) {
        Bundle args = new Bundle();
        args.putInt("level", level);
        args.putString("count", count);
        TagEvaluationFragment fragment = new TagEvaluationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        countView = new TextView(inflater.getContext());
        countView.setGravity(Gravity.CENTER);
        // The first page is shown without a page change, so it fills at once.
        if (loaded || getArguments().getInt("level") == 0) {
            firstLoadData();
        }
        return countView;
    }

    public void firstLoadData() {
        loaded = true;
        if (countView != null) {
            countView.setText(getString(R.string.tag_evaluation_count, getArguments().getString("count")));
        }
    }
}
