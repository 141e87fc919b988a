/*
 * Shows the room's waiting list through ApplyAdapter and turns button presses into calls on the
 * RoomActivity. A random pick selects a row. Connect looks up the selected user's id in the room's
 * list and connects that index, and close hides the fragment. The room must be set before
 * onCreateView, because the adapter and every click handler use it.
 */
package com.zennorix.huijiao.hotline.room.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.room.view.adapter.ApplyAdapter;

/**
 * The compere's list of users waiting to link: pick one (or a random one) and put the chosen
 * user on a free seat, or close the list.
 */
public class ApplyFragment extends Fragment {
    private RoomActivity room;
    private ApplyAdapter adapter;

    public void setApplyInterface(RoomActivity room) {
        this.room = room;
    }

    /** Clears the choice and shows the current waiting list. */
    public void reset() {
        // Before onCreateView the adapter is null, so a reset then does nothing.
        if (adapter != null) {
            adapter.reset();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_hotline_room_apply, container, false);
        adapter = new ApplyAdapter(getActivity());
        adapter.setAdapterInterface(room);
        RecyclerView list = (RecyclerView) root.findViewById(R.id.apply_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        root.findViewById(R.id.apply_random).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A negative position leaves the current selection unchanged.
                int position = room.getRandomWaitUsersPosition();
                if (position >= 0) {
                    adapter.setSelectedItem(position);
                }
            }
        });
        root.findViewById(R.id.apply_connect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected user is found by id in the room's current list rather than by row,
                // and the first match is connected; with no valid selection or no match, the press
                // does nothing.
                for (int i = 0; i < room.getApplyListSize(); i++) {
                    if (adapter.availableSelectedUid() && room.getApplyUser(i).getUserId() == adapter.getSelectedUid()) {
                        room.connectWaitingForConnectUser(i);
                        return;
                    }
                }
            }
        });
        root.findViewById(R.id.apply_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                room.hiddeApplyFragment();
            }
        });
        return root;
    }
}
