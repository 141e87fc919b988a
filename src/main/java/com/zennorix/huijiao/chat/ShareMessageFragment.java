/*
 * Lists either message notes or friends for sharing, chosen by the type argument that newInstance
 * stores. Loading runs through TaskExecutor, and results come back as handler messages: what 1
 * carries filtered, sorted notes and what 2 the merged friend lists. ShareHandler holds the
 * fragment weakly and drops results once the fragment or its activity is gone. onDestroy also
 * clears the handler field, so tasks that finish later send nothing.
 */
package com.zennorix.huijiao.chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.adapter.ShareMessageAdapter;
import com.zennorix.huijiao.bean.Friend;
import com.zennorix.huijiao.bean.MessageNote;
import com.zennorix.huijiao.manager.FriendManager;
import com.zennorix.huijiao.manager.MessageManager;
import com.zennorix.huijiao.utils.UserIdProvider;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareMessageFragment extends Fragment {
    private RecyclerView recyclerView;
    ShareHandler handler;


    /**
     * Type 1 loads messages and type 2 loads friends; any other value starts no load.
     */
    public static ShareMessageFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        ShareMessageFragment fragment = new ShareMessageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_contacts, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.contacts_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The handler is created before either load starts, so the tasks find it set when they
        // finish.
        handler = new ShareHandler(ShareMessageFragment.this);
        int type = getArguments().getInt("type");
        if (type == 1) {
            getMessageData();
        } else if (type == 2) {
            getFriendData();
        }
    }

    public void getMessageData() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<MessageNote> messageNotes = MessageManager.getInstance().getMainPageMessage();
                List<MessageNote> orderNotes = new ArrayList<>();
                for (int i = 0; i < messageNotes.size(); i++) {
                    MessageNote messageNote = messageNotes.get(i);
                    // Only notes whose relation is 16 and whose target user id is positive are
                    // kept, and they are then sorted by their natural ordering.
                    if (messageNote.getRelation() == 16 && messageNote.getTargetUserId() > 0) {
                        orderNotes.add(messageNote);
                    }
                }
                if (orderNotes.size() > 0) {
                    Collections.sort(orderNotes);
                }
                // The field is read once into a local, so a null set by onDestroy between the
                // check and the send cannot be dereferenced.
                ShareHandler h = handler;
                if (h != null) {
                    h.sendMessage(h.obtainMessage(1, orderNotes));
                }
            }
        });
    }

    public void getFriendData() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int userId = UserIdProvider.getMyUserIdInt();
                // Friends from type 0 come first, then those from type 1. The merged list is sent
                // even when both are empty.
                List<Friend> bilinFriendList = FriendManager.getInstance().getFriends(userId, 0);
                List<Friend> followerList = FriendManager.getInstance().getFriends(userId, 1);
                List<Friend> allList = new ArrayList<>();
                allList.addAll(bilinFriendList);
                allList.addAll(followerList);
                ShareHandler h = handler;
                if (h != null) {
                    h.sendMessage(h.obtainMessage(2, allList));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Clearing the field before super.onDestroy stops pending load tasks from posting results.
        handler = null;
        super.onDestroy();
    }

    public static class ShareHandler extends Handler {
        WeakReference<ShareMessageFragment> fragmentRef;

        ShareHandler(ShareMessageFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragmentRef == null) {
                return;
            }

            ShareMessageFragment fragment = fragmentRef.get();
            // Results are ignored if the fragment was collected or its activity is finishing or
            // destroyed, so no view is touched after teardown.
            if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()
                    || fragment.getActivity().isDestroyed()) {
                return;
            }

            // A new adapter is built for each message and attached only when its list has items. A
            // null or empty list hides the RecyclerView instead.
            ShareMessageAdapter shareMessageAdapter = new ShareMessageAdapter(fragmentRef.get().getActivity());
            // Any what code other than 1 or 2 falls through with no change.
            switch (msg.what) {
                case 1:
                    List<MessageNote> orderNotes = (List<MessageNote>) msg.obj;
                    if (orderNotes != null && orderNotes.size() > 0) {
                        shareMessageAdapter.setMessageData(orderNotes);
                        fragment.recyclerView.setVisibility(View.VISIBLE);
                        fragment.recyclerView.setAdapter(shareMessageAdapter);

                    } else {
                        fragment.recyclerView.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    List<Friend> friendList = (List<Friend>) msg.obj;
                    if (friendList != null && friendList.size() > 0) {
                        shareMessageAdapter.setFriendData(friendList);
                        fragment.recyclerView.setVisibility(View.VISIBLE);
                        fragment.recyclerView.setAdapter(shareMessageAdapter);

                    } else {
                        fragment.recyclerView.setVisibility(View.GONE);
                    }
                    break;
            }

        }
    }
}
