/*
 * Process-wide singleton that links the doodle view to the call's message packets and to the
 * background image. init must run first: until it sets the view, incoming packets and most pen
 * commands do nothing, and over releases the view, the background bitmap and the cache. Pen
 * packets are assembled, decoded into points, mapped into view coordinates, and posted to the
 * Handler as strokes; undo, redo and clear packets are posted as the matching view calls. Each
 * background goes both into bgCache, whose last entry drawBg shows, and into the view's saved
 * strokes as a marker so that undo can reach it.
 */
package com.zennorix.huijiao.call.tuya;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.networkold.BaseActivity2;
import com.zennorix.huijiao.networkold.ImageLoader2;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.BitmapUtils;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.DensityUtil;
import com.zennorix.huijiao.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 涂鸦控制器
 *
 * 1. 处理SipMsgPkg涂鸦指令：画笔、撤销、重做、清除
 * 2. 控制TuyaView的画笔、撤销、重做、清除
 * 3. 管理涂鸦背景
 * 4. 保存涂鸦图片
 */
public class TuyaController {

    /**
     * Created eagerly, so the Handler below is built when this class is first loaded.
     */
    private static TuyaController instance = new TuyaController();

    /**
     * Collects pen packets; addTuyaDataPkg acts only when it returns an assembled packet.
     */
    private SipMsgAssembler penAssembler = new SipMsgAssembler();
    /**
     * Remote stroke, undo, redo and clear actions are posted here, so they run on this Handler's
     * thread rather than the caller's.
     */
    private Handler handler = new Handler();


    private TuyaController() {

    }

    public static TuyaController getInstance() {
        return instance;
    }


    private Context context;
    private TuyaView view;
    private ImageView bgImageView;
    private String lastBgUrl;
    /**
     * Local pen-width multiplier, kept in the range 1 to maxPaintWidth by changePaintWidth.
     */
    private float paintScale;
    /**
     * Stays 0 until setMaxPaintWidth is called, in which case changePaintWidth always settles on
     * 1.
     */
    private float maxPaintWidth;

    /**
     * Background entries; drawBg shows the last one. Created by init and set to null by over.
     */
    private List<BackgroundItem> bgCache;

    // 当前背景图
    private Bitmap bgBitmap;

    /**
     * 初始化涂鸦控制
     */
    public void init(Context context, TuyaView view, ImageView bgImageView) {
        // Re-running init replaces the view and starts a new empty background cache.
        AppLogUtil.info("TuyaController", "initView");
        this.context = context;
        this.view = view;
        this.bgImageView = bgImageView;
        bgCache = new ArrayList<BackgroundItem>();

        // Resets the width multiplier, so a new session starts at the thinnest width.
        paintScale = 1;
    }

    /**
     * 结束，资源回收
     */
    public void over() {
        // Everything that init set up is released only when a view is present, which makes a
        // second call harmless.
        if (view != null) {
            // Passes false, so listeners see the clear as not coming from the user.
            view.clear(false);
            view = null;
            if (bgBitmap != null && !bgBitmap.isRecycled()) {
                bgBitmap.recycle();
                bgBitmap = null;
            }
            bgCache.clear();
            bgCache = null;
            bgImageView.setImageBitmap(null);
            bgImageView = null;
        }
        // The assembler is cleared even without a view, so partial pen packets never carry into
        // the next session.
        penAssembler.clear();
        context = null;
    }


    /**
     * 添加sip数据包
     */
    public void addTuyaDataPkg(SipMsgPkg pkg) {
        // Packets arriving before init or after over are dropped.
        if (view == null) {
            return;
        }

        int command_type = pkg.getCommand_type();
        AppLogUtil.info("TuyaController", "sip收到了一个涂鸦包:" + command_type);
        if (command_type == 11) {
            // A null result means nothing is drawn for this packet yet.
            SipMsgPkg assembledPkg = penAssembler.addOnePenPkg(pkg);
            if (assembledPkg != null) {
                List<Point2> points;
                try {
                    points = PointCodec.string2xys(assembledPkg.getCommand_packet_content());
                } catch (IllegalArgumentException e) {
                    AppLogUtil.error("TuyaController", e);
                    return;
                }
                // An empty list would make points.get(0) below throw, so such packets are skipped.
                if (points.isEmpty()) {
                    return;
                }
                // Rewrites the normalized points in place into this view's pixel coordinates.
                view.turn2View(points);
                final Stroke s = new Stroke();
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setDither(true);
                paint.setColor(assembledPkg.getDrawing_line_color());
                //画笔的线宽需要根据屏幕大小重新设置
                // 画笔宽度应该除以2
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeCap(Paint.Cap.ROUND);
                // The received width is halved and scaled by screen density; for example, width 8
                // at density 2 gives 8 pixels.
                paint.setStrokeWidth((assembledPkg.getDrawing_line_width() / 2.0F) * (DensityUtil.getCurrentDPDensity(view.getContext())));
                // 对方橡皮擦，实现橡皮差
                if ("CLEAR".equals(assembledPkg.getDrawing_blend_mode())) {
                    // The sender's eraser is reproduced with CLEAR, which wipes pixels from the
                    // view's bitmap.
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                } else {
                    paint.setXfermode(null);
                }

                Path path = new Path();
                Point2 p0 = points.get(0);
                path.moveTo(p0.getX(), p0.getY());
                int xySize = points.size();
                // Smooths the line by using each previous point as the control and the midpoint to
                // the next point as the end. For example, points (0,0), (10,0) and (10,10) give
                // curves ending at (5,0) and (10,5).
                for (int i = 1; i < xySize; i++) {
                    Point2 p1 = points.get(i - 1);
                    Point2 p2 = points.get(i);
                    path.quadTo(p1.getX(), p1.getY(), (p1.getX() + p2.getX()) / 2, (p1.getY() + p2.getY()) / 2);
                }
                // The curves stop at a midpoint, so a final straight segment reaches the true last
                // point; a single point produces only this line.
                Point2 p3 = points.get(xySize - 1);
                path.lineTo(p3.getX(), p3.getY());

                // The sender's command id, which later remote undo and redo packets match against.
                s.seq = assembledPkg.getCommand_seq();
                s.paint = paint;
                s.path = path;
                // Not undoable here: local undo() skips it, while undo(int) only removes strokes
                // marked this way.
                s.undoable = false;
                // The view is re-checked inside the task because over may have cleared it before
                // the task runs.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            view.show(s);
                        }
                    }
                });
            }
        } else if (command_type == 13) {
            final int seq;
            try {
                // Integer.valueOf throws NumberFormatException for null or non-numeric content,
                // which drops the packet.
                seq = Integer.valueOf(pkg.getCommand_packet_content());
            } catch (NumberFormatException e) {
                AppLogUtil.error("TuyaController", e);
                return;
            }
            // The seq is matched against remote strokes in TuyaView.undo(int).
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AppLogUtil.info("TuyaController", "undo " + seq);
                    if (view != null) {
                        view.undo(seq);
                    }
                }
            });
        } else if (command_type == 14) {
            final int seq;
            try {
                seq = Integer.valueOf(pkg.getCommand_packet_content());
            } catch (NumberFormatException e) {
                AppLogUtil.error("TuyaController", e);
                return;
            }
            // Restores the first pending remote stroke whose seq matches.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AppLogUtil.info("TuyaController", "redo " + seq);
                    if (view != null) {
                        view.redo(seq);
                    }
                }
            });
        } else if (command_type == 12) {
            // 清除涂鸦
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AppLogUtil.info("TuyaController", "clear ");
                    if (view != null) {
                        view.clear(false);
                    }
                }
            });
        }
    }

    /**
     * 设置涂鸦底图
     *
     * @param url       图片地址|静态照片
     * @param commandId 命令id
     */
    public void setCanvasBg(final String url, int commandId, long timeStamp) {
        // Blank or missing locations are ignored, so no marker or cache entry is created for them.
        if (url == null || url.trim().equals("")) {
            return;
        }

        // A marker stroke with no path or paint; repaints skip drawing it and call onDrawBg
        // instead.
        final Stroke s = new Stroke();
        s.seq = commandId;

        BackgroundItem item = new BackgroundItem();
        item.setUrl(url);
        // A location that passes the URL check counts as the other party's background; anything
        // else is treated as a local image.
        if (NetworkUtil.urlValidCheck(url)) {
            //用户无权限撤销对方发过来的背景
            s.undoable = false;
            //用来区分是否是自己的背景
            item.setMine(false);
        } else {
            s.undoable = true;
            item.setMine(true);
        }
        s.isBackground = true;
        // The marker is appended directly to the view's live stroke list, so it takes part in undo
        // ordering without being drawn.
        if (view != null) {
            List<Stroke> list = view.getSavePath();
            if (null != list) {
                list.add(s);
            }
        }
        item.setTimeStamp(timeStamp);

        if (bgCache != null) {
            //按时间戳排序，时间戳大的在后
            if (bgCache.isEmpty()) {
                bgCache.add(item);
            } else {
                // Compares only with the current last entry: if that entry is newer, the new item
                // goes just before it. For example, timestamps [5, 9] plus 7 become [5, 7, 9].
                if (bgCache.get(bgCache.size() - 1).getTimeStamp() > timeStamp) {
                    bgCache.add(bgCache.size() - 1, item);
                } else {
                    bgCache.add(item);
                }

            }
        }
        // Shows whichever entry is now last, which may not be the one just added.
        drawBg();
    }

    public void setPaintColor(int currentColor) {
        if (view != null) {
            view.setPaintColor(currentColor);
        }
    }

    /**
     * Adds factory to the multiplier, clamps it, and applies it scaled by density. For example, 1
     * + 2 with a maximum of 5 gives 3, or 6 pixels at density 2.
     */
    public void changePaintWidth(float factory) {
        if (view != null) {
            paintScale += factory;
            // The upper clamp runs first, so a maximum below 1 is then raised to 1 by the lower
            // clamp.
            if (paintScale > maxPaintWidth) {
                paintScale = maxPaintWidth;
            }
            if (paintScale < 1) {
                paintScale = 1;
            }
            view.setPaintWidth(paintScale * (DensityUtil.getCurrentDPDensity(view.getContext())));
        }
    }


    public void setEraseEnable(boolean isInEreasureMode) {
        if (view != null) {
            view.setErase(isInEreasureMode);
        }
    }

    /**
     * @return 是否存在上一个操作，默认false
     */
    public boolean isUndoAble() {
        // Without a view nothing can be undone, so this reports false.
        if (view != null) {
            return view.isUndoAble();
        }
        return false;
    }

    /**
     * 撤销指令
     */
    public void undo() {
        if (view != null) {
            view.undo();
        }
    }

    /**
     * Undoes the remote stroke with this command id, if present.
     */
    public void undo(int seqid) {
        if (view != null) {
            view.undo(seqid);
        }
    }


    /**
     * 重做指令
     */
    public void redo() {
        if (view != null) {
            view.redo();
        }
    }

    /**
     * Restores the remote stroke with this command id from the pending list.
     */
    public void redo(int seqid) {
        if (view != null) {
            view.redo(seqid);
        }
    }

    /**
     * 清空涂鸦
     */
    public void clear(boolean fromUser) {
        if (view != null) {
            view.clear(fromUser);
        }
    }

    public String saveBitmap() {
        // Returns null until the view has received a non-zero size.
        if (view == null || (!view.isInit())) {
            return null;
        }

        Bitmap bg = null;
        if (bgImageView != null) {
            try {
                // Captures the background view as shown; a failure is logged and the doodle is
                // saved without a background.
                bg = BitmapUtils.getBitmapFromLayoutView(bgImageView);
            } catch (Exception e) {
                AppLogUtil.error("TuyaController", e);
            }
        }
        // Composes the strokes over white and the centred background.
        Bitmap bitmap = view.getTuyaBitmap(bg);
        if (bgImageView != null) {
            // Turns off the drawing cache on the background view after the capture.
            bgImageView.setDrawingCacheEnabled(false);
        }

        // 根据屏幕大小处理
        View shareTuyaView = LayoutInflater.from(view.getContext()).inflate(R.layout.share_tuya_layout, null);
        ImageView imageView = (ImageView) shareTuyaView.findViewById(R.id.share_image_content);
        imageView.setImageBitmap(bitmap);
        DisplayMetrics dm = view.getContext().getResources().getDisplayMetrics();
        // Lays the share layout out at full screen size and renders it to a bitmap.
        Bitmap tuya = BitmapUtils.getBitmapViewByMeasure(shareTuyaView, dm.widthPixels, dm.heightPixels);

        // Always the same file name in the temp cache directory, so each save replaces the
        // previous image.
        String tuyaPath = ContextUtil.getTempCacheDir().getAbsolutePath() + "/share_my_canvas";
        if (tuya != null) {
            BitmapUtils.saveBitmap(tuya, 90, tuyaPath);
        }
        // The path is returned whether or not the bitmap was written.
        return tuyaPath;
    }

    public void setMaxPaintWidth(float maxPaintWidth) {
        this.maxPaintWidth = maxPaintWidth;
    }

    public void drawBg() {
        // With no entries, the image view is emptied and lastBgUrl reset, so the next background
        // always loads.
        if (bgCache == null || bgCache.isEmpty()) {
            if (bgImageView != null) {
                bgImageView.setImageBitmap(null);
            }
            lastBgUrl = null;
            return;
        }

        // The newest entry is the last one in the list.
        final String url = bgCache.get(bgCache.size() - 1).getUrl();
        // Reloading is skipped when the same location is already shown.
        if (lastBgUrl == null || !lastBgUrl.equals(url)) {
            if (NetworkUtil.urlValidCheck(url)) {
                // Remote images go through the image loader, which requires context to be a
                // BaseActivity2 or the cast throws.
                ImageLoader2.load_base((BaseActivity2) context, url, bgImageView, true,
                        -1, -1, 0, false, null);
            } else {
                // The previous local bitmap is recycled before a replacement is decoded.
                if (bgBitmap != null && (!bgBitmap.isRecycled())) {
                    bgBitmap.recycle();
                }

                bgBitmap = com.zennorix.huijiao.networkold.BitmapUtils.loadBitmap(url,
                        com.zennorix.huijiao.networkold.BitmapUtils.getSmallBitmapFromPath(url, 0, 0));
                bgImageView.setImageBitmap(bgBitmap);
            }
            // Recorded only after a load was started, for the comparison above.
            lastBgUrl = url;
        }
    }

    /**
     * Returns the live list, not a copy, so callers can change the cache.
     */
    public List<BackgroundItem> getBgCache() {
        return bgCache;
    }
}
