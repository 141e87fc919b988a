/*
 * Shows the user's friend requests from RelationManager's local store, keeps that store in step
 * with the server, and lets the user clear every request, delete a single one or open a
 * requester's profile. On start the stored list is loaded on a worker thread. The server query
 * then saves any requests it returns, re-reads the store and shows the result. refreshRunnable is
 * registered with the event observer so that outside changes reload the list from the store. A
 * long press records the chosen row in shared fields, which the later dialog and server callbacks
 * read back.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.adapter.NewFriendAdapter;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.FriendRequestNew;
import com.zennorix.huijiao.observer.event;
import com.zennorix.huijiao.manager.RelationManager;
import com.zennorix.huijiao.networkold.JsonResponseCallback;
import com.zennorix.huijiao.support.widget.ConfirmDialog2;
import com.zennorix.huijiao.utils.ConfigUtils;
import com.zennorix.huijiao.utils.LogUtil;

import java.util.List;

public class NewFriendActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private NewFriendAdapter friendAdapter;
    private ListView friendList;
    public Handler handler = new Handler();
    /**
     * selectedRequest, selectedTargetUserId and selectedPosition are set together by
     * onItemLongClick and read by the delete dialog and by the deleteFriendRequest callbacks, so
     * they always describe the most recent long-pressed row.
     */
    private FriendRequestNew selectedRequest;
    private int selectedTargetUserId = 0;
    private int selectedPosition = 0;
    private Dialog dialog;
    /**
     * Reloads the adapter from the store. It is registered with event in onCreate and is removed
     * from it and cleared in onDestroy.
     */
    private Runnable refreshRunnable;

    protected void onDestroy() {
        super.onDestroy();
        event.removeObserver(this.refreshRunnable);
        this.refreshRunnable = null;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The runnable uses friendAdapter, which initList creates, so a reload only has a list to
        // fill once initList has run.
        this.refreshRunnable = new Runnable() {
            public void run() {
                List<FriendRequestNew> requests = RelationManager.getInstance().getMyFriendsRequest();
                NewFriendActivity.this.friendAdapter.setDataList(requests);
                NewFriendActivity.this.friendAdapter.notifyDataSetChanged();
            }
        };
        event.addObserver(this.refreshRunnable);
        setContentView(R.layout.activity_new_friend);
        initList();
        queryFriendRequest();
        setTitleFunction("清空", new View.OnClickListener() {
            public void onClick(View view) {
                // Only the confirm button has a handler; null is passed for the cancel button.
                new ConfirmDialog2(NewFriendActivity.this, "清空好友请求", "确定要清空好友请求吗？", "取消", "确定", null, new View.OnClickListener() {
                    public void onClick(View v) {
                        // The store is cleared and the list reloaded before the server call, so
                        // the list empties at once; if the server call fails, a toast is shown but
                        // the local store stays cleared.
                        RelationManager.getInstance().clearMyAllFriendRequest();
                        NewFriendActivity.this.refreshRunnable.run();
                        NewFriendActivity.this.post(ConfigUtils.makeUrlAfterLogin("clearFriendRequest307.html"), null, true, false, new JsonResponseCallback() {
                            public boolean onSuccess(JSONObject jsonObject) {
                                LogUtil.e("清空好友请求成功", jsonObject.toJSONString());
                                return false;
                            }

                            public boolean onFail(JSONObject jsonObject) {
                                // The failure response may be null, so the log writes the text
                                // "null" in its place.
                                LogUtil.e("清空好友请求失败", jsonObject == null ? "null" : jsonObject.toJSONString());
                                NewFriendActivity.this.showToast("清空好友请求失败!");
                                return true;
                            }
                        });
                    }
                }).show();
            }
        });
    }

    private void queryFriendRequest() {
        String url = ConfigUtils.makeUrlBeforeLogin("queryFriendRequest307.html");
        LogUtil.e("NewFriendActivity", "获取好友请求:" + url);
        post(url, null, true, true, new JsonResponseCallback() {
            public boolean onFail(JSONObject jsonObject) {
                LogUtil.e("NewFriendActivity", "获取好友请求失败");
                return true;
            }

            public boolean onSuccess(JSONObject jsonObject) {
                LogUtil.e("NewFriendActivity", "获取好友请求结果:" + jsonObject.toString());
                // The "friendRequest" field is parsed as a JSON array; a missing field or an empty
                // array leaves the list as the store already had it.
                final String str = jsonObject.getString("friendRequest");
                if (str != null) {
                    final List<FriendRequestNew> requests = JSON.parseArray(str, FriendRequestNew.class);
                    if (requests != null && requests.size() > 0) {
                        // Saving and re-reading happen on a worker thread, and the adapter update
                        // is posted back with runOnUiThread because views may only be touched on
                        // the main thread.
                        new Thread(new Runnable() {
                            public void run() {
                                RelationManager relationManager = RelationManager.getInstance();
                                relationManager.saveFriendRequest(requests);
                                // The adapter gets the store's full saved list, not only the
                                // requests just received.
                                final List<FriendRequestNew> savedRequests = relationManager.getMyFriendsRequest();
                                NewFriendActivity.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        NewFriendActivity.this.friendAdapter.setDataList(savedRequests);
                                        NewFriendActivity.this.friendAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }).start();
                    }
                }
                return true;
            }
        });
    }

    private void initList() {
        this.friendList = (ListView) findViewById(R.id.lv_new_friend);
        this.friendList.setDivider(null);
        this.friendAdapter = new NewFriendAdapter(this);
        this.friendList.setAdapter(this.friendAdapter);
        this.friendList.setOnItemLongClickListener(this);
        this.friendList.setOnItemClickListener(this);
        // The first fill reads the store off the main thread and then hands the list to the
        // adapter on the UI thread.
        new Thread(new Runnable() {
            public void run() {
                final List<FriendRequestNew> list = RelationManager.getInstance().getMyFriendsRequest();
                NewFriendActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        NewFriendActivity.this.friendAdapter.setDataList(list);
                        NewFriendActivity.this.friendAdapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.selectedPosition = position;
        this.selectedRequest = (FriendRequestNew) this.friendAdapter.getItem(position);
        this.selectedTargetUserId = this.selectedRequest.getTargetUserId();
        // Requests in state 1 get no dialog. State 2 is removed only locally, state 0 is deleted
        // through the server first, and any other state does nothing on confirm.
        if (this.selectedRequest.getState() != 1) {
            this.dialog = new ConfirmDialog2(this, "提示", "删除好友申请", "取消", "确定", new View.OnClickListener() {
                public void onClick(View view) {
                    NewFriendActivity.this.dialog.dismiss();
                }
            }, new View.OnClickListener() {
                public void onClick(View view) {
                    NewFriendActivity.this.dialog.dismiss();
                    if (NewFriendActivity.this.selectedRequest.getState() == 2) {
                        // The row is removed from the adapter by position and the request is
                        // removed from the store, with no server call.
                        NewFriendActivity.this.friendAdapter.removeItem(NewFriendActivity.this.selectedPosition);
                        RelationManager.getInstance().deleteFriendRequest(NewFriendActivity.this.selectedRequest);
                    } else if (NewFriendActivity.this.selectedRequest.getState() == 0) {
                        NewFriendActivity.this.deleteFriendRequest(NewFriendActivity.this.selectedTargetUserId);
                    }
                }
            });
            this.dialog.show();
        }
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    private void deleteFriendRequest(int targetUserId) {
        // targetUserId is sent as a string, e.g. 1234 becomes "1234". On success the row at
        // selectedPosition and selectedRequest are removed, using whatever those fields hold when
        // the response arrives.
        post(ConfigUtils.makeUrlAfterLogin("deleteFriendRequest307.html"), "删除好友申请", true, false, new JsonResponseCallback() {
            public boolean onSuccess(JSONObject jsonObject) {
                Toast.makeText(NewFriendActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                NewFriendActivity.this.friendAdapter.removeItem(NewFriendActivity.this.selectedPosition);
                RelationManager.getInstance().deleteFriendRequest(NewFriendActivity.this.selectedRequest);
                return true;
            }

            public boolean onFail(JSONObject jsonObject) {
                Toast.makeText(NewFriendActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                return true;
            }
        }, "targetUserId", targetUserId + "");
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The profile is opened for the target user of the request at this position in the
        // adapter's list.
        FriendUserInfoActivity.skipTo(this, this.friendAdapter.getList().get(position).getTargetUserId(), null);
    }
}
