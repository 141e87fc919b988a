/*
 * Lists users for audio linking as one sequence: connected users first, then waiting users, so a
 * row position minus the connected count indexes the waiting list. connectedStateMap records, for
 * each connected user id, whether a uid set passed to setConnectedUsersUid has included that user
 * yet. addConnectedUser and a successful action click enter a user as false. A later set that
 * contains the id flips the entry to true. A later set that lacks an id whose entry is true
 * removes that user. The action button appears only when myRole is 3 and auto seats are not full,
 * and its labels depend on mode. waitingUsers starts null, so setWaitingUsersData must be called
 * before addConnectedUser or an action success.
 */
package com.zennorix.huijiao.hotline.room.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.room.view.ResultCallback;
import com.zennorix.huijiao.hotline.videoroom.user.json.RoomUser;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class AudioLinkAdapter extends RecyclerView.Adapter<AudioLinkAdapter.OnlineUserViewHolder> {

    public class OnlineUserViewHolder extends RecyclerView.ViewHolder{

        private TextView orderNumText;
        private ImageView avatar;
        private TextView nicknameText;
        private View ageContainer;
        private ImageView genderIcon;
        private TextView ageText;
        private Button actionButton;

        public OnlineUserViewHolder(View itemView) {
            super(itemView);

            orderNumText = (TextView) itemView.findViewById(R.id.tv_item_audio_dialog_ordernum);
            avatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            nicknameText = (TextView) itemView.findViewById(R.id.tv_nickname);
            ageContainer = itemView.findViewById(R.id.age_container);
            genderIcon = (ImageView) itemView.findViewById(R.id.iv_gender_icon);
            ageText = (TextView) itemView.findViewById(R.id.tv_age);
            actionButton = (Button) itemView.findViewById(R.id.btn_item_audiodialog);
        }


    }

    private int myRole;
    private List<RoomUser> waitingUsers;
    /**
     * Users shown at the top, in the order they were added; each one has a matching
     * connectedStateMap entry under its user id.
     */
    private List<RoomUser> connectedUsers = new LinkedList<>();
    /**
     * Raw map from user id to Boolean: false means the user was added here but not yet seen in a
     * uid set, true means a uid set has included them.
     */
    private HashMap connectedStateMap = new HashMap();

    //列表是自动模式， 是否已经占满坐席
    private boolean autoMikeSeatsFull = false;

    private OnlineItemClickCallback itemClickCallback;

    //拉麦模式
    private int mode;

    public AudioLinkAdapter(OnlineItemClickCallback itemClickCallback,int mode){
        this.itemClickCallback = itemClickCallback;
        this.mode = mode;
    }

    public void setMyRole(int myRole) {
        this.myRole = myRole;
    }


    public void setWaitingUsersData(List<RoomUser> waitingUsers) {
        this.waitingUsers = waitingUsers;
        notifyDataSetChanged();
    }

    /**
     * Example: connected users A (false) and B (true), and the new set holds only A. A becomes
     * true; B is removed from the list and the map, and the list is redrawn. A user still at false
     * and absent from the set stays listed. Flipping an entry to true does not redraw, because the
     * labels do not read the map. An empty connected list returns at once.
     */
    public void setConnectedUsersUid(HashSet connectedUsersUid){
        if (connectedUsers == null || connectedUsers.size() == 0){
            return;
        }
        boolean needNotify = false;
        Iterator<RoomUser> iterator = connectedUsers.iterator();
        while (iterator.hasNext()){
            RoomUser user = iterator.next();
            //上麦用户
            if (connectedUsersUid.contains(user.getUserId())){
                //上次已经上麦状态为false，此次为true
                connectedStateMap.put(user.getUserId(),true);
                continue;
            }
            //下麦用户
            if (connectedStateMap.get(user.getUserId()).equals(true)){
                iterator.remove();
                connectedStateMap.remove(user.getUserId());
                needNotify = true;
            }
        }

        if (needNotify){
            notifyDataSetChanged();
        }
    }

    /**
     * Moves a user from waiting to connected. Removal from waitingUsers uses RoomUser.equals, so
     * the argument must equal an element of that list for it to leave that section.
     */
    public void addConnectedUser(RoomUser user){
        if (user == null){
            return;
        }

        connectedUsers.add(user);
        //先将连线状态设为false以区别mike
        connectedStateMap.put(user.getUserId(),false);
        waitingUsers.remove(user);

        notifyDataSetChanged();
    }

    public void setIsAutoMikeAndSeatsFull(boolean b){
        autoMikeSeatsFull = b;
    }

    @Override
    public OnlineUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //加载视图
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio_dialog_user, parent, false);
        OnlineUserViewHolder holder = new OnlineUserViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final OnlineUserViewHolder holder, final int position) {

        // Rows below connectedCount are connected users. For example, 2 connected and 3 waiting
        // give 5 rows, and position 3 shows waitingUsers index 1.
        int connectedCount = CollectionUtil.empty(connectedUsers) ? 0 : connectedUsers.size();
        final RoomUser user;
        boolean isConnected;
        if (position < connectedCount){
            if (connectedUsers == null){
                return;
            }
            user = connectedUsers.get(position);
            isConnected = true;
        }else{
            if (waitingUsers == null || waitingUsers.size() == 0){
                return;
            }
            user = waitingUsers.get(position - connectedCount);
            isConnected = false;
        }


        //拿到这一项的相关数据
        holder.orderNumText.setText((position + 1) + "");
        holder.nicknameText.setText(user.getNickname());
        String smallHeadUrl = user.getSmallHeadUrl();
        if (!CollectionUtil.empty(smallHeadUrl)){
            ImageLoader2.loadBitmapWithSubImageView(smallHeadUrl,holder.avatar,R.drawable.default_head);
        }else{
            holder.avatar.setImageResource(R.drawable.default_head);
        }
        //加载官方
        if(UserConfig2.isUserFromOffical(user.getUserId()))
        {
            //是官方
            HuijiaoUtils.setOfficalMark(holder.ageContainer, holder.genderIcon, holder.ageText);
        }
        else
        {
            int age = user.getAge();
            int sex = user.getSex();
            HuijiaoUtils.setAgeTextViewBackgroundByAge(sex,age,holder.ageText,holder.ageContainer,holder.genderIcon);
        }

        // The hidden case uses INVISIBLE, so the row keeps the button's space.
        if (myRole == 3 && !autoMikeSeatsFull){

            holder.actionButton.setVisibility(View.VISIBLE);
            // Mode 3 uses the linking labels and any other mode uses the mic labels; connected
            // rows always get a disabled button.
            if (mode == 3){
                if (isConnected){
                    holder.actionButton.setText("已连线");
                    holder.actionButton.setEnabled(false);
                }else{
                    holder.actionButton.setText("连线");
                    holder.actionButton.setEnabled(true);
                }
            }else{
                if (isConnected){
                    holder.actionButton.setText("已上麦");
                    holder.actionButton.setEnabled(false);
                }else{
                    holder.actionButton.setText("上麦");
                    holder.actionButton.setEnabled(true);
                }
            }
        }else{
            holder.actionButton.setVisibility(View.INVISIBLE);
        }

        final RoomUser targetUser = user;
        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickCallback != null){
                    // The adapter changes its lists only through onSuccess; onFail leaves the row
                    // and both lists untouched.
                    itemClickCallback.onItemClick(targetUser, position, new ResultCallback() {
                        @Override
                        public void onSuccess() {
                            // Posting to the main thread keeps the view and list changes on the UI
                            // thread, whichever thread calls onSuccess.
                            TaskExecutor.postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // This holder's button is updated directly instead of
                                    // rebinding, so row order and numbering stay as drawn until
                                    // the next notify. The user is added with state false, for
                                    // setConnectedUsersUid to resolve later.
                                    if (myRole == 3) {
                                        holder.actionButton.setVisibility(View.VISIBLE);
                                        if (mode == 3) {
                                            holder.actionButton.setText("已连线");
                                        } else {
                                            holder.actionButton.setText("已上麦");
                                        }
                                        holder.actionButton.setEnabled(false);
                                    } else {
                                        holder.actionButton.setVisibility(View.INVISIBLE);
                                    }
                                    //上麦成功后设置
                                    connectedUsers.add(targetUser);
                                    connectedStateMap.put(targetUser.getUserId(), false);
                                    waitingUsers.remove(targetUser);
                                }
                            });
                        }

                        @Override
                        public void onFail(int i, String s) {
                        }
                    });
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        //添加已上麦的list长度
        int connectedSize = CollectionUtil.empty(connectedUsers) ? 0 : connectedUsers.size();
        // Waiting users count only when the list is set and non-empty.
        int wantToConnectSize = CollectionUtil.empty(waitingUsers) ? 0 : waitingUsers.size();
        return connectedSize + wantToConnectSize;
    }



    /**
     * The implementation runs the action for the tapped user and reports the outcome through the
     * given ResultCallback.
     */
    public interface OnlineItemClickCallback{
        void onItemClick(RoomUser user, int position, ResultCallback resultCallback);
    }
}
