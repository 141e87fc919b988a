/*
 * Shows the in-room feature menu as a five-column grid and rebuilds its entries from the room
 * type, the user's role, room state in RoomData and the optional plugin config. The items list is
 * created with the fragment and handed to GameAdapter in initView. Each build method clears and
 * refills that same list, and refreshAdapter passes it to the adapter again. Taps from the adapter
 * go to the listener set from outside. setGamePluginConfigInfo only stores the config, so it must
 * come before setRoomTypeRole for plugin entries to appear.
 */
package com.zennorix.huijiao.hotline.videoroom.game;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bilin.Push;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.room.bean.GamePluginConfigInfo;
import com.zennorix.huijiao.hotline.videoroom.game.adapter.GameAdapter;
import com.zennorix.huijiao.hotline.videoroom.game.entity.GameMenuItem;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.utils.RedPointUtil;
import com.zennorix.huijiao.utils.restart.RestartAppWhileRestoreFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间内玩法
 */
public class GamePanelFragment extends RestartAppWhileRestoreFragment {

    /**
     * Receives the menu entry the user tapped; it is set through setOnGameItemClickListener.
     */
    public interface OnGameItemClickListener{
        void onClick(final GameMenuItem item);
    }

    /**
     * Shared with the adapter; the build methods change this list in place instead of replacing
     * it, unless it is null.
     */
    List<GameMenuItem> items = new ArrayList<GameMenuItem>();

    private GameAdapter gameAdapter;
    private RecyclerView recyclerView;
    private OnGameItemClickListener listener; //菜单的点击事件

    private int roomType;  //房间类型
    private int roleType;  //身份类型
    private GamePluginConfigInfo pluginConfigInfo;//动态插件


    public void setOnGameItemClickListener(OnGameItemClickListener item){
        this.listener = item;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.view_audio_room_game,container,false);
        initView(view);
        return view;
    }

    private void initView(View view){
        recyclerView = (RecyclerView) view.findViewById(R.id.game_recyeler_view);
        // Five entries per row, scrolling vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(view.getContext(),5,GridLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives the current items, so entries built by setRoomTypeRole before the
        // view existed still show.
        gameAdapter = new GameAdapter(getContext(),items,itemClickListener);
        recyclerView.setAdapter(gameAdapter);
    }

    /**
     * Picks the menu. Role 3 gets the entertainment menu in room type 3 and the limited menu in
     * any other room type. Roles 1 and 2 get the limited menu in room types 1 and 2 and the audio
     * menu in room type 3. Any other role or room type leaves the previous entries unchanged,
     * though the adapter is refreshed either way.
     */
    public void setRoomTypeRole(int roomType, int roleType){
        this.roomType = roomType;
        this.roleType = roleType;
        if (this.roleType == 3){
            if (roomType == 3){
                buildEntertainmentMenu();
            }else{
                buildLimitedMenu();
            }
        }else if (roleType == 1 || roleType == 2){
            switch (roomType){
                case 1:
                    buildLimitedMenu();
                    break;
                case 2:
                    buildLimitedMenu();
                    break;
                case 3:
                    buildAudioMenu();
                    break;
                default:
                    break;
            }
        }
        refreshAdapter();
    }

    public void setGamePluginConfigInfo(GamePluginConfigInfo info){
        // Only stored; plugin entries appear on the next setRoomTypeRole call.
        this.pluginConfigInfo = info;
    }

    /**
     * Full menu for room type 3. Entries built with id 0 and icon 0 carry only a title and split
     * the list into two groups. In a lovers room the mode, share, broadcast, lock and couple
     * entries are left out.
     */
    private void buildAudioMenu(){
        boolean isLoversRoom = RoomData.getInstance().getRoomSubType1() == Push.BaseRoomInfo.ROOMSUBTYPE.LOVERSROOM;

        if (items == null){
            items = new ArrayList<>();
        }
        items.clear();

        items.add(new GameMenuItem(0,0,BLHJApplication.instance.getString(R.string.audioroom_more_base_set), true));
        if (!isLoversRoom) {
            items.add(new GameMenuItem(5, R.drawable.ic_botton_radiomodel, BLHJApplication.instance.getString(R.string.audioroom_more_audio_mode), true));
            items.add(new GameMenuItem(6, R.drawable.ic_botton_share, BLHJApplication.instance.getString(R.string.audioroom_more_share), true));
        }
        // Entry 4 appears only while the room is unlocked (lock status 0) and it is not a lovers
        // room; its red-dot flag comes from RedPointUtil.
        if (RoomData.getInstance().getLockStatus() == 0 && !isLoversRoom){ //房间未上锁
            items.add(new GameMenuItem(4, R.drawable.ic_xygb, BLHJApplication.instance.getString(R.string.audioroom_more_xygb), RedPointUtil.getRedPointStatus("GET_FRIEND_BOARDCAST_RED_DOT_STATUS")));
        }

        // Lock entry 9 when the room is unlocked and unlock entry 10 otherwise, both only when the
        // audio-live room type is not 1 and it is not a lovers room.
        if (RoomData.getInstance().getRoomTypeOfAudioLive() != 1 && !isLoversRoom){
            if (RoomData.getInstance().getLockStatus() == 0){
                items.add(new GameMenuItem(9, R.drawable.room_lock,BLHJApplication.instance.getString(R.string.audioroom_more_room_lock),true));
            }else{
                items.add(new GameMenuItem(10, R.drawable.room_unlock,BLHJApplication.instance.getString(R.string.audioroom_more_room_unlock),true));
            }
        }
        items.add(new GameMenuItem(11, R.drawable.ic_toolbars_expression_big,BLHJApplication.instance.getString(R.string.audioroom_more_room_expression),true));
        if (!isLoversRoom) {
            items.add(new GameMenuItem(13, R.drawable.ic_couple_room, BLHJApplication.instance.getString(R.string.audioroom_more_room_couple), true));
        }
        items.add(new GameMenuItem(12, R.drawable.ic_bounty, BLHJApplication.instance.getString(R.string.share_gift_setting), true));
        items.add(new GameMenuItem(0, 0, BLHJApplication.instance.getString(R.string.audioroom_more_interact_game), true));

        items.add(new GameMenuItem(7, R.drawable.ic_botton_redpackage, BLHJApplication.instance.getString(R.string.audioroom_more_redpackage), true));
        items.add(new GameMenuItem(1, R.drawable.ic_zxh, BLHJApplication.instance.getString(R.string.audioroom_more_true_word), true));
        items.add(new GameMenuItem(2, R.drawable.ic_dmx, BLHJApplication.instance.getString(R.string.audioroom_more_risk), true));
        items.add(new GameMenuItem(3, R.drawable.ic_dice, BLHJApplication.instance.getString(R.string.audioroom_more_dice), true));
        // Karaoke entry 8 needs the music switch open; its label is the open one when the karaoke
        // switch is 0 and the close one otherwise.
        if (RoomData.getInstance().isMusicSwitchOpen()){
            if (RoomData.getInstance().getKaraokeswitch() == 0){ //卡拉OK开关关闭
                items.add(new GameMenuItem(8, R.drawable.ic_karaoke, BLHJApplication.instance.getString(R.string.audioroom_more_karaoke), true));
            }else {
                items.add(new GameMenuItem(8, R.drawable.ic_karaoke, BLHJApplication.instance.getString(R.string.audioroom_more_close_karaoke), true));
            }
        }

        //------------------------------------------动态插件 start ---------------------------------
        if (pluginConfigInfo != null && pluginConfigInfo.data != null){
            // Each enabled plugin adds one entry, after all fixed entries, with its plugin id, its
            // icon and a label chosen by status: pluginName when status is 0, closeName otherwise.
            // Disabled plugins are skipped.
            for (GamePluginConfigInfo.Data data : pluginConfigInfo.data){
                if (data.enable){ //该插件显示
                    final String name = data.status == 0 ? data.pluginName : data.closeName;
                    items.add(new GameMenuItem(data.pluginId,14,data.icon,name,true));
                }
            }
        }
        //------------------------------------------动态插件 end -----------------------------------
    }

    /**
     * Same order as buildAudioMenu, but with the entertainment mode label and without the
     * broadcast, expression and dice entries.
     */
    private void buildEntertainmentMenu(){
        boolean isLoversRoom = RoomData.getInstance().getRoomSubType1() == Push.BaseRoomInfo.ROOMSUBTYPE.LOVERSROOM;

        if (items == null){
            items = new ArrayList<>();
        }
        items.clear();

        items.add(new GameMenuItem(0,0,BLHJApplication.instance.getString(R.string.audioroom_more_base_set), true));
        if (!isLoversRoom) {
            items.add(new GameMenuItem(5, R.drawable.ic_botton_entermodel, BLHJApplication.instance.getString(R.string.audioroom_more_entertainment_mode), true));
            items.add(new GameMenuItem(6, R.drawable.ic_botton_share, BLHJApplication.instance.getString(R.string.audioroom_more_share), true));
        }
        if (RoomData.getInstance().getRoomTypeOfAudioLive() != 1 && !isLoversRoom){
            if (RoomData.getInstance().getLockStatus() == 0){
                items.add(new GameMenuItem(9, R.drawable.room_lock,BLHJApplication.instance.getString(R.string.audioroom_more_room_lock),true));
            }else{
                items.add(new GameMenuItem(10, R.drawable.room_unlock,BLHJApplication.instance.getString(R.string.audioroom_more_room_unlock),true));
            }
        }
        if (!isLoversRoom) {
            items.add(new GameMenuItem(13, R.drawable.ic_couple_room, BLHJApplication.instance.getString(R.string.audioroom_more_room_couple), true));
        }
        items.add(new GameMenuItem(12, R.drawable.ic_bounty, BLHJApplication.instance.getString(R.string.share_gift_setting), true));
        items.add(new GameMenuItem(0, 0, BLHJApplication.instance.getString(R.string.audioroom_more_interact_game), true));
        items.add(new GameMenuItem(7, R.drawable.ic_botton_redpackage, BLHJApplication.instance.getString(R.string.audioroom_more_redpackage), true));
        items.add(new GameMenuItem(1, R.drawable.ic_zxh, BLHJApplication.instance.getString(R.string.audioroom_more_true_word), true));
        items.add(new GameMenuItem(2, R.drawable.ic_dmx, BLHJApplication.instance.getString(R.string.audioroom_more_risk), true));
        if (RoomData.getInstance().isMusicSwitchOpen()){
            if (RoomData.getInstance().getKaraokeswitch() == 0){ //卡拉OK开关关闭
                items.add(new GameMenuItem(8, R.drawable.ic_karaoke, BLHJApplication.instance.getString(R.string.audioroom_more_karaoke), true));
            }else {
                items.add(new GameMenuItem(8, R.drawable.ic_karaoke, BLHJApplication.instance.getString(R.string.audioroom_more_close_karaoke), true));
            }
        }

        //------------------------------------------动态插件 start ---------------------------------
        if (pluginConfigInfo != null && pluginConfigInfo.data != null){
            for (GamePluginConfigInfo.Data data : pluginConfigInfo.data){
                if (data.enable){ //该插件显示
                    final String name = data.status == 0 ? data.pluginName : data.closeName;
                    items.add(new GameMenuItem(data.pluginId,14,data.icon,name,true));
                }
            }
        }
        //------------------------------------------动态插件 end -----------------------------------
    }

    /**
     * 创建有限权限的菜单
     */
    private void buildLimitedMenu(){
        // Only share (outside lovers rooms) and red package are offered, and no plugin entries are
        // added.
        boolean isLoversRoom = RoomData.getInstance().getRoomSubType1() == Push.BaseRoomInfo.ROOMSUBTYPE.LOVERSROOM;

        if (items == null){
            items = new ArrayList<>();
        }
        items.clear();
        if (!isLoversRoom) {
            items.add(new GameMenuItem(6, R.drawable.ic_botton_share, BLHJApplication.instance.getString(R.string.audioroom_more_share), true));
        }

        items.add(new GameMenuItem(7, R.drawable.ic_botton_redpackage, BLHJApplication.instance.getString(R.string.audioroom_more_redpackage), true));

    }

    /**
     * Created with the fragment, so it exists before initView hands it to the adapter; taps are
     * dropped while no outer listener is set.
     */
    private GameAdapter.OnGameClickListener itemClickListener = new GameAdapter.OnGameClickListener() {
        @Override
        public void onClick(GameMenuItem item) {
            if (listener != null){
                listener.onClick(item);
            }
        }
    };

    private void refreshAdapter(){
        // gameAdapter is null until onCreateView, so a menu built earlier reaches the adapter only
        // through initView.
        if (gameAdapter != null){
            gameAdapter.setData(items);
        }
    }

    /**
     * Returns null before onCreateView has run.
     */
    public GameAdapter getGameAdapter(){
        return gameAdapter;
    }
}
