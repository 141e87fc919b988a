/*
 * Opens the member-activation screen: it inflates its layout, sets the title, and attaches a
 * vertical list backed by MemberOpenedAdapter.
 */
package com.zennorix.huijiao.member;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;

public class MemberOpenedActivity extends BaseActivity{
    private RecyclerView recyclerView;
    private MemberOpenedAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_opened);
        setTitle("会员开通");

        recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no items, so the list stays blank until setStringList is given
        // data.
        adapter = new MemberOpenedAdapter(this);
        recyclerView.setAdapter(adapter);


    }
}
