/*
 * Backs the sign-in history list and plays a record's audio from it. Rows use two view types: 0
 * for records with audio (duration bar, play button and progress) and 1 for text-only records, and
 * both show the sign-in time and a "not consecutive" marker. Tapping an audio row fetches a
 * download URL and hands it, with the record, to the shared MediaPlayerManager, with this adapter
 * set as the player listener. playingHolder marks the row that the playback callbacks repaint.
 * When rows are rebound, getView compares the record held by the player against each row's record
 * by identity to decide which row shows as playing.
 */
package com.zennorix.huijiao.signin.mine.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.player.MediaPlayerManager;
import com.zennorix.huijiao.player.YMediaPlayerListener;
import com.zennorix.huijiao.service.view.NavBarUtil;
import com.zennorix.huijiao.signin.model.SignAudio;
import com.zennorix.huijiao.signin.model.SignInHistoryRes;
import com.zennorix.huijiao.upload.Bs2UploadManager;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的签到记录列表适配器
 */

public class MySignInAdapter extends BaseAdapter implements YMediaPlayerListener{

    private Activity activity;
    /**
     * Holders are reused by recycled rows, so this can end up pointing at a view that now shows
     * another record; getView reassigns or clears it on each bind.
     */
    private ViewHolder playingHolder;//正在播放实例
    private List<SignInHistoryRes> records = new ArrayList<>();
    /**
     * -1 means the width has not been measured yet. Any other value, including 0 or less, is kept
     * and never measured again.
     */
    private int maxBarWidth = -1;

    public MySignInAdapter(Activity activity) {
        this.activity = activity;
    }

    public void destroy(){
        MediaPlayerManager.getInstance().setYMediaPlayerListener(null);
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so the list has no stable ids.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A null record or a record without audio gets type 1.
        SignInHistoryRes res = records.get(position);
        if (res != null && res.getAudio() != null){
            return 0;
        }
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover both types so ListView recycles views by type; a convertView handed to
        // getView then always carries the holder built for the same type.
        return 2;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppLogUtil.d("MySignInAdapter", "getView pos " +position + " convertView:"+ convertView);

        final int type = getItemViewType(position);
        AppLogUtil.d("debug_type","type:"+type+",index:"+position);
        View rowView = null;
        final SignInHistoryRes record = records.get(position);
        long signTime = record.getSignInTime();
        ViewHolder holder = null;

        if (convertView == null) {
            if (type == 0){
                rowView = View.inflate(activity, R.layout.item_my_sign_in_record, null);
                holder = new ViewHolder();
                holder.container = rowView.findViewById(R.id.layout_my_sign_in_record);
                holder.recordLayout = rowView.findViewById(R.id.layout_record);
                holder.playButton = rowView.findViewById(R.id.iv_play_btn);
                holder.durationText = rowView.findViewById(R.id.tv_duration);
                holder.progressBar = rowView.findViewById(R.id.pb_record);
                holder.dateText = rowView.findViewById(R.id.tv_date);
                holder.notContinuedLayout = rowView.findViewById(R.id.layout_not_continued_sign);
                rowView.setTag(holder);
            } else if (type == 1){
                rowView = View.inflate(activity,R.layout.item_my_sign_in_text,null);
                holder = new ViewHolder();
                holder.dateText = rowView.findViewById(R.id.tv_date);
                holder.notContinuedLayout = rowView.findViewById(R.id.layout_not_continued_sign);
                rowView.setTag(holder);
            }
        } else {
            if (type == 0) {
                rowView = convertView;
                holder = (ViewHolder) rowView.getTag();
            } else if (type == 1) {
                rowView = convertView;
                holder = (ViewHolder)rowView.getTag();

            }
        }
        if (type == 0){
            final SignAudio audio = record.getAudio();
            // Milliseconds become whole seconds, truncated: 12500 becomes 12 and is shown as
            // "12s".
            long duration = audio.getDuration() / 1000;
            holder.durationText.setText(duration+"s");
            updateBarLayout(holder.recordLayout, duration);
            //时间戳转成 年月日   时分秒；
            if (signTime > 0) {
                holder.dateText.setText(TimeUtil.getStrFromStamp("yyyy-MM-dd HH:mm:ss",signTime));
            }else {
                holder.dateText.setText("");
            }


            holder.playButton.setImageResource(R.drawable.ic_music_play);
            // A consecutive count of 1 shows the marker, except on the last loaded row when the
            // page it came from has no next page. For example, with hasNext 0 and 10 rows, row 9
            // hides the marker while row 3 shows it.
            if (record.getConsecutiveTimes() == 1) {
                if (record.getHasNext() > 0) {//展示“不连续签到”这句文字
                    holder.notContinuedLayout.setVisibility(View.VISIBLE);
                } else {
                    if (position != records.size() - 1) {
                        holder.notContinuedLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.notContinuedLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.notContinuedLayout.setVisibility(View.GONE);
            }
            // A final copy, so the click listener can compare and store this exact holder.
            final ViewHolder cliclHolder = holder;
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the record that is playing stops it. Any other tap starts this
                    // record, even while another one is playing.
                    if (MediaPlayerManager.getInstance().isPlaying() && isPlayingRecord(record)) {
                        MediaPlayerManager.getInstance().stop();
                    } else {
                        // Set before the URL is resolved, so onPlayStart and onProgress repaint
                        // this row.
                        playingHolder = cliclHolder;
                        MediaPlayerManager.getInstance().setYMediaPlayerListener(MySignInAdapter.this);
                        Bs2UploadManager.getInstance().getDownloadUrl(audio.getType(), audio.getFileName(), new Bs2UploadManager.DownloadUrlCallback() {
                            @Override
                            public void onGetDownloadUrl(@Nullable String downloadUrl) {
                                // With an empty URL nothing is played, and playingHolder still
                                // points at this row.
                                if (!StringUtils.isEmpty(downloadUrl)) {
                                    // The record is handed to the player as its object;
                                    // isPlayingRecord later reads it back from getObjects()[0].
                                    MediaPlayerManager.getInstance().playUrl(downloadUrl, record);
                                }
                            }
                        }, false);
                    }
                }
            });
            // When this row is bound while its record plays, it shows pause and the current
            // progress and takes over playingHolder, since the holder may belong to a different
            // row now.
            if (MediaPlayerManager.getInstance().isPlaying()) {
                if (isPlayingRecord(record)) {
                    AppLogUtil.d("MySignInAdapter", "isPlayingItem pos " +position);
                    holder.playButton.setImageResource(R.drawable.ic_music_pause);
                    holder.progressBar.setProgress(MediaPlayerManager.getInstance().getProgress());
                    playingHolder = holder;
                } else if (playingHolder != null && playingHolder == cliclHolder) {
                    playingHolder = null;
                    holder.playButton.setImageResource(R.drawable.ic_music_play);
                    holder.progressBar.setProgress(0);
                } else {
                    holder.playButton.setImageResource(R.drawable.ic_music_play);
                    holder.progressBar.setProgress(0);
                }
            } else {
                holder.playButton.setImageResource(R.drawable.ic_music_play);
                holder.progressBar.setProgress(0);
            }
        } else if (type == 1){
            if (signTime > 0) {
                holder.dateText.setText(TimeUtil.getStrFromStamp("yyyy-MM-dd HH:mm:ss",signTime));
            }else {
                holder.dateText.setText("");
            }

            if (record.getConsecutiveTimes() == 1) {
                if (record.getHasNext() > 0) {//展示“不连续签到”这句文字
                    holder.notContinuedLayout.setVisibility(View.VISIBLE);
                } else {
                    if (position != records.size() - 1) {
                        holder.notContinuedLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.notContinuedLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.notContinuedLayout.setVisibility(View.GONE);
            }
        }

        return rowView;
    }

    /**
     * Compares by reference, so a record from a newly loaded list with equal content does not
     * count as playing.
     */
    private boolean isPlayingRecord(SignInHistoryRes item) {
        Object[] objs = MediaPlayerManager.getInstance().getObjects();
        Object obj = null;
        if (objs != null && objs.length > 0) {
            obj = objs[0];
        }
        if (obj != null && obj instanceof SignInHistoryRes) {
            return ((SignInHistoryRes) obj) == item;
        }
        return false;
    }

    public void addData(List<SignInHistoryRes> data, int hasNext){
        if (data != null && data.size() > 0) {
            for (SignInHistoryRes res : data){
                // Each record is stamped with the hasNext value of its own page. Records from
                // earlier pages keep the value they had when they were added, and getView reads it
                // for the marker.
                res.setHasNext(hasNext);
            }
            records.addAll(data);
        }
        // Notifies even when data is empty or null.
        notifyDataSetChanged();
    }

    public void clearData(){
        records.clear();
    }

    public List<SignInHistoryRes> getData() {
        // Returns the live list, not a copy; the activity reads its size and uses it as the cursor
        // source.
        return records;
    }


    @Override
    public void onPlayStart() {
        // Only the icon changes here; progress comes through onProgress.
        if (playingHolder != null) {
            playingHolder.playButton.setImageResource(R.drawable.ic_music_pause);
        }
    }

    @Override
    public void onPlayStop() {
        AppLogUtil.i("MySignInAdapter", "onPlayStop " + playingHolder);

        if (playingHolder != null) {
            playingHolder.playButton.setImageResource(R.drawable.ic_music_play);
            playingHolder.progressBar.setProgress(0);
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {

    }


    @Override
    public void onCompletion() {
        // Completion resets the row the same way onPlayStop does.
        if (playingHolder != null) {
            playingHolder.playButton.setImageResource(R.drawable.ic_music_play);
            playingHolder.progressBar.setProgress(0);
        }
    }

    @Override
    public void onError(int what, int extra) {

    }

    @Override
    public void onInfo(int what, int extra) {

    }

    @Override
    public void onSeekComplete() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onProgress(String bsLink, boolean isPlaying, int duration, int buffer, int progress) {
        AppLogUtil.d("MySignInAdapter","onProgress viewholder "+playingHolder);
        if (playingHolder != null) {
            playingHolder.progressBar.setProgress(progress);
        }
    }

    /**
     * Bar width is duration/60 of the usable width, at least 70dp. Example: a 1080px screen at
     * density 3 gives 990px; 20s gives 330px, 5s gives 82px raised to 210px. Over 60s the full
     * width is used; with no width, the current params are left as they are.
     */
    private void updateBarLayout(FrameLayout frameLayout, long duration) {

        if (maxBarWidth == -1) {
            // Measured on the first call only; 30dp is taken from the screen width.
            maxBarWidth = NavBarUtil.getScreenWidth(activity);
            if (maxBarWidth > 0) {
                maxBarWidth -= NavBarUtil.dip2px(activity, 30);
            }
        }

        if (maxBarWidth <= 0) {
            return;
        }
        long parsentWidth = maxBarWidth * Math.min(duration, 60)/60;
        if (parsentWidth < NavBarUtil.dip2px(activity,70)) {
            parsentWidth = NavBarUtil.dip2px(activity,70);
        }
        // Replaces the bar's layout params each time: 38dp high, placed below the date text with
        // an 8dp top margin.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                (int)parsentWidth,
                NavBarUtil.dip2px(activity, 38));
        params.addRule(RelativeLayout.BELOW, R.id.tv_date);
        params.setMargins(0, NavBarUtil.dip2px(activity, 8), 0, 0);
        frameLayout.setLayoutParams(params);
    }

    /**
     * Type 1 rows fill only dateText and notContinuedLayout; their other fields stay null.
     */
    private class ViewHolder{

        RelativeLayout container;
        FrameLayout recordLayout;
        ImageView playButton;
        TextView durationText;
        ProgressBar progressBar;
        TextView dateText;
        RelativeLayout notContinuedLayout;
    }
}
