/*
 * Shows a bottom sheet that lists karaoke songs, with a placeholder shown when the list is empty.
 * All of its data comes from the listener: updateUI pulls the caller's role and the song list into
 * the adapter and then switches between list and placeholder. Song row taps are forwarded to the
 * listener together with the ResultCallback that the adapter supplies. The choose-song button
 * sends the listener the role read at tap time. updateUI is public so the owner can refresh an
 * open dialog.
 */
package com.zennorix.huijiao.hotline.room.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import bilin.Push;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.room.bean.RoleStatusWrapper;
import com.zennorix.huijiao.hotline.room.view.adapter.KaraokeAdapter;
import com.zennorix.huijiao.support.widget.BaseDialog;
import com.zennorix.huijiao.utils.DensityUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class KaraokeDialog extends BaseDialog {
    private RecyclerView recyclerView;
    private RelativeLayout emptyLayout;
    private Button chooseSongButton;

    private KaraokeAdapter adapter;

    private WeakReference<Context> contextRef;
    /**
     * Must not be null: it is called without checks, and the constructor already calls updateUI
     * through setupViews.
     */
    private KaraokeListener listener;

    public interface KaraokeListener {
        void onItemClick(@NonNull Push.KaraokeSongInfo song, int position, ResultCallback callback);
        List<Push.KaraokeSongInfo> getKaraokeSongs();
        void onChooseSongClickListener(int role);
        RoleStatusWrapper getMyRoleStatusWrapper();
    }

    public KaraokeDialog(@NonNull Context context, KaraokeListener listener) {
        super(context, R.style.dialog_fullscreen_pop);
        contextRef = new WeakReference<>(context);
        this.listener = listener;

        setupViews();
    }

    private void setupViews() {
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.karaoke_panel_dialog, null);
        setContentView(dialogView);
        bindViews(dialogView);

        setCanceledOnTouchOutside(true);
        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        WindowManager windowManager = w.getWindowManager();
        Display d = windowManager.getDefaultDisplay();
        lp.width = d.getWidth();
        lp.height = getDialogHeight();
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.select_popup_bottom;
        w.setAttributes(lp);
    }

    private void bindViews(View dialogView) {
        recyclerView = (RecyclerView) dialogView.findViewById(R.id.rv_karaokedialog);
        emptyLayout = (RelativeLayout) dialogView.findViewById(R.id.rl_empty_karaokedialog);
        chooseSongButton = (Button) dialogView.findViewById(R.id.btn_karaoke_dialog_choose_song);
        chooseSongButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The role is read at click time, so it reflects any role change made while the
                // dialog is open.
                int role = listener.getMyRoleStatusWrapper().getRoleWrapper().getRole();
                listener.onChooseSongClickListener(role);
            }
        });

        RecyclerView.LayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        KaraokeAdapter.ItemClickListener itemListener = new KaraokeAdapter.ItemClickListener() {
            @Override
            public void onItemClick(Push.KaraokeSongInfo song, int position, ResultCallback callback) {
                KaraokeDialog.this.listener.onItemClick(song, position, callback);
            }
        };
        adapter = new KaraokeAdapter(itemListener, getContext());
        recyclerView.setAdapter(adapter);

        // The first fill happens during construction, so the listener must already return usable
        // data at that point.
        updateUI();
    }

    public void updateUI() {
        // Both the role and the song list are read from the listener again on every call, rather
        // than being cached in the dialog.
        int role = listener.getMyRoleStatusWrapper().getRoleWrapper().getRole();
        List<Push.KaraokeSongInfo> songListData = listener.getKaraokeSongs();
        adapter.setMyRole(role);
        adapter.setKaraokeSongs(songListData);
        updateEmptyState();
    }

    private void updateEmptyState() {
        // Based on the adapter's count after setKaraokeSongs: a count of zero shows the
        // placeholder and hides the list.
        if (adapter.getItemCount() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private int getDialogHeight() {
        // Fixed height of 400dp converted to pixels, whatever the number of songs.
        return DensityUtil.dip2px(getContext(), 400f);
    }

}
