/*
 * Binds a list of karaoke song entries to RecyclerView rows, each showing a position label, the
 * song name, a singer line and up to five action buttons. The caller supplies the list through
 * setKaraokeSongs and a role number through setMyRole, and onBindViewHolder reads both on every
 * bind. Which buttons are visible depends on the role, the song's status value, the row position
 * and, for role 2, whether the song's user id equals the current user's id. Each button click is
 * forwarded to the ItemClickListener with the bound song and a fixed type number.
 */
package com.zennorix.huijiao.hotline.room.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bilin.Push;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.room.view.ResultCallback;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

import java.util.LinkedList;
import java.util.List;

public class KaraokeAdapter extends RecyclerView.Adapter<KaraokeAdapter.KaraokeViewHolder> {
    /**
     * Starts as an empty list and is replaced as a whole by setKaraokeSongs; it can become null if
     * a caller passes null, which onBindViewHolder checks for.
     */
    private List<Push.KaraokeSongInfo> songs = new LinkedList<>();
    /**
     * Receives every button click; when it is null, clicks do nothing.
     */
    private KaraokeAdapter.ItemClickListener itemClickListener;
    /**
     * Used during binding to resolve the row colours and the singer format string.
     */
    private Context context;
    /**
     * Role number read in onBindViewHolder: 1, 2 and 3 each pick a visibility scheme, and any
     * other value, including the default 0, leaves the buttons' visibility as it already is.
     */
    private int myRole;

    public KaraokeAdapter(KaraokeAdapter.ItemClickListener itemClickListener, Context context) {
        this.itemClickListener = itemClickListener;
        this.context = context;
    }

    /**
     * Only stores the value, so visible rows show the new role only after they are bound again,
     * for example through setKaraokeSongs.
     */
    public void setMyRole(int myRole) {
        this.myRole = myRole;
    }

    /**
     * Keeps the given list object itself rather than a copy, so later edits by the caller reach
     * the screen only after another notify; this full-refresh notify rebinds every visible row.
     */
    public void setKaraokeSongs(List<Push.KaraokeSongInfo> songs){
        this.songs = songs;
        KaraokeAdapter.this.notifyDataSetChanged();
    }


    /**
     * Caches the eight child views of an item_karaoke_dialog row so binding does not repeat the
     * view lookups.
     */
    public class KaraokeViewHolder extends RecyclerView.ViewHolder {
        private TextView orderNumView;
        private TextView songNameView;
        private TextView singerView;
        private ImageView startButton;
        private ImageView pauseButton;
        private ImageView deleteButton;
        private ImageView topButton;
        private ImageView stopButton;

        public KaraokeViewHolder(View itemView) {
            super(itemView);
            orderNumView = itemView.findViewById(R.id.tv_item_karaoke_dialog_ordernum);
            songNameView = itemView.findViewById(R.id.tv_karaokedialog_songname);
            singerView = itemView.findViewById(R.id.tv_karaokedialog_singer);
            startButton = itemView.findViewById(R.id.btn_item_karaokedialog_start);
            pauseButton = itemView.findViewById(R.id.btn_item_karaokedialog_pause);
            deleteButton = itemView.findViewById(R.id.btn_item_karaokedialog_delete);
            topButton = itemView.findViewById(R.id.btn_item_karaokedialog_top);
            stopButton = itemView.findViewById(R.id.btn_item_karaokedialog_stop);
        }
    }

    @Override
    public KaraokeAdapter.KaraokeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_karaoke_dialog,
                parent, false);
        return new KaraokeAdapter.KaraokeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(KaraokeAdapter.KaraokeViewHolder holder, final int position) {
        // A null list binds nothing, and the row keeps whatever content it had before; null
        // entries below are skipped the same way.
        if (songs == null) {
            return;
        }
        final Push.KaraokeSongInfo songInfo = songs.get(position);
        if (songInfo == null) {
            return;
        }

        // The first row gets a fixed string and a distinct colour instead of a number; the other
        // rows show a 1-based index, so position 2 shows "3".
        if (position == 0) {
            holder.orderNumView.setText(R.string.dialog_item_karaoke_current);
            holder.orderNumView.setTextColor(context.getResources().getColor(R.color.karaoke_panel_item_first));
        } else {
            holder.orderNumView.setText((position + 1) + "");
            holder.orderNumView.setTextColor(context.getResources().getColor(R.color.karaoke_panel_item));
        }
        holder.songNameView.setText(songInfo.getSongName());
        Push.UserInfo2 userInfo2 = songInfo.getUserinfo();
        // The singer line is empty when there is no user info or no nickname; otherwise the
        // nickname is inserted into the dialog_item_karaoke_singer format string.
        if (userInfo2 != null) {
            holder.singerView.setText(userInfo2.getNick() == null ? "" :
                    String.format(context.getString(R.string.dialog_item_karaoke_singer), userInfo2.getNick()));
        } else {
            holder.singerView.setText("");
        }
        int status = songInfo.getStatusValue();

        // Visibility by role: role 1 hides all five buttons, role 2 offers controls only on the
        // current user's own songs, and role 3 offers controls on every song.
        switch (myRole) {
            case 1:
                holder.startButton.setVisibility(View.GONE);
                holder.pauseButton.setVisibility(View.GONE);
                holder.stopButton.setVisibility(View.GONE);
                holder.topButton.setVisibility(View.GONE);
                holder.deleteButton.setVisibility(View.GONE);
                break;
            case 2:
                // Compares the song's user id with UserConfig2.getMyUserIdInt(); role 2 always
                // hides the top button, and songs of other users get no buttons at all.
                if (userInfo2 != null && userInfo2.getUserid() == UserConfig2.getMyUserIdInt()) {
                    holder.topButton.setVisibility(View.GONE);
                    // Status 0 offers delete only, status 2 offers start and stop, and status 1
                    // offers pause and stop.
                    if (status == 0) {
                        holder.startButton.setVisibility(View.GONE);
                        holder.pauseButton.setVisibility(View.GONE);
                        holder.stopButton.setVisibility(View.GONE);
                        holder.deleteButton.setVisibility(View.VISIBLE);
                    } else if (status == 2) {
                        holder.startButton.setVisibility(View.VISIBLE);
                        holder.pauseButton.setVisibility(View.GONE);
                        holder.stopButton.setVisibility(View.VISIBLE);
                        holder.deleteButton.setVisibility(View.GONE);
                    } else if (status == 1) {
                        holder.startButton.setVisibility(View.GONE);
                        holder.pauseButton.setVisibility(View.VISIBLE);
                        holder.stopButton.setVisibility(View.VISIBLE);
                        holder.deleteButton.setVisibility(View.GONE);
                    }
                } else {
                    holder.startButton.setVisibility(View.GONE);
                    holder.pauseButton.setVisibility(View.GONE);
                    holder.stopButton.setVisibility(View.GONE);
                    holder.topButton.setVisibility(View.GONE);
                    holder.deleteButton.setVisibility(View.GONE);
                }

                break;
            case 3:
                // With status 0, start appears only on the first row and top only on later rows,
                // so for three songs with status 0, row 0 shows start plus delete and rows 1 and 2
                // show top plus delete.
                if (status == 0) {
                    if (position == 0) {
                        holder.startButton.setVisibility(View.VISIBLE);
                        holder.topButton.setVisibility(View.GONE);
                    } else {
                        holder.startButton.setVisibility(View.GONE);
                        holder.topButton.setVisibility(View.VISIBLE);
                    }
                    holder.pauseButton.setVisibility(View.GONE);
                    holder.stopButton.setVisibility(View.GONE);
                    holder.deleteButton.setVisibility(View.VISIBLE);
                } else if (status == 2) {
                    holder.startButton.setVisibility(View.VISIBLE);
                    holder.pauseButton.setVisibility(View.GONE);
                    holder.stopButton.setVisibility(View.VISIBLE);
                    holder.topButton.setVisibility(View.GONE);
                    holder.deleteButton.setVisibility(View.GONE);
                } else if (status == 1) {
                    holder.startButton.setVisibility(View.GONE);
                    holder.pauseButton.setVisibility(View.VISIBLE);
                    holder.stopButton.setVisibility(View.VISIBLE);
                    holder.topButton.setVisibility(View.GONE);
                    holder.deleteButton.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }

        // Listeners are replaced on every bind and capture this bind's songInfo, so a recycled row
        // always reports the song it currently shows; start sends type 1, pause 2, stop 5, top 4
        // and delete 3.
        holder.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (KaraokeAdapter.this.itemClickListener != null) {
                    KaraokeAdapter.this.itemClickListener.onItemClick(songInfo, 1, new ResultCallback() {
                        @Override
                        public void onSuccess() {
                            TaskExecutor.postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }

                        @Override
                        public void onFail(int errCode, String message) {

                        }
                    });
                }
            }
        });

        holder.pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (KaraokeAdapter.this.itemClickListener != null) {
                    KaraokeAdapter.this.itemClickListener.onItemClick(songInfo, 2, new ResultCallback() {
                        @Override
                        public void onSuccess() {
                            TaskExecutor.postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }

                        @Override
                        public void onFail(int errCode, String message) {

                        }
                    });
                }
            }
        });

        holder.stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (KaraokeAdapter.this.itemClickListener != null) {
                    KaraokeAdapter.this.itemClickListener.onItemClick(songInfo, 5, new ResultCallback() {
                        @Override
                        public void onSuccess() {
                            TaskExecutor.postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }

                        @Override
                        public void onFail(int errCode, String message) {

                        }
                    });
                }
            }
        });
        holder.topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (KaraokeAdapter.this.itemClickListener != null) {
                    KaraokeAdapter.this.itemClickListener.onItemClick(songInfo, 4, new ResultCallback() {
                        @Override
                        public void onSuccess() {
                            TaskExecutor.postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }

                        @Override
                        public void onFail(int errCode, String message) {

                        }
                    });
                }
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (KaraokeAdapter.this.itemClickListener != null) {
                    KaraokeAdapter.this.itemClickListener.onItemClick(songInfo, 3, new ResultCallback() {
                        @Override
                        public void onSuccess() {
                            TaskExecutor.postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }

                        @Override
                        public void onFail(int errCode, String message) {

                        }
                    });
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Zero when CollectionUtil.empty reports the list as empty, otherwise the list size.
        return CollectionUtil.empty(songs) ? 0 : songs.size();
    }


    /**
     * The type argument carries the button's number (1 start, 2 pause, 3 delete, 4 top, 5 stop),
     * and resultCallback lets the implementer report success, or failure with an error code and
     * message.
     */
    public interface ItemClickListener{
        void onItemClick(Push.KaraokeSongInfo info, int type, ResultCallback resultCallback);
    }

}
