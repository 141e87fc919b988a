/*
 * Shows an avatar-picking screen for random chat. onCreate inflates the layout, then initData
 * creates an empty avatar list and sets the title, and initViews looks up the grid view from that
 * layout.
 */
package com.zennorix.huijiao.ui.activity;

import android.os.Bundle;
import android.widget.GridView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 随机聊天页面-选择头像
 */
public class RandomSelectAvatarActivity extends BaseActivity {
    private GridView avatarGrid;
    private List<String> avatarList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_r_page_select_avatar);
        // initViews can only find the grid because setContentView has already run on the line
        // above.
        initData();
        initViews();
    }

    private void initData()
    {
        // The list is created here but starts empty.
        avatarList = new ArrayList<>();
        setTitle("选择头像");
    }

    private void initViews(){
        avatarGrid = (GridView) findViewById(R.id.avatarView);
    }
}
