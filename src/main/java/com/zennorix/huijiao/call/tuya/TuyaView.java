/*
 * Custom view that records the local user's strokes and shows the other party's strokes on one
 * offscreen ARGB_4444 bitmap. A touch down starts a Stroke with a new id and the current paint;
 * moves extend its path with smoothed curves; lifting the finger draws the stroke into the bitmap,
 * saves it, and hands its encoded points to the PathListener. savedStrokes holds everything on the
 * canvas in drawing order, with local undos moved to redoStrokes and remote undos to
 * pendingStrokes. Undo, redo and clear rebuild the bitmap by replaying savedStrokes, except when
 * undoing a background marker. Points are sent relative to the view's centre and divided by its
 * width, so each side can map them to its own size.
 */
package com.zennorix.huijiao.call.tuya;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.DensityUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 涂鸦view
 * 1. 记录当前画笔：粗细、颜色、橡皮
 * 2. 画线时记录点信息，抬笔后通过回调发送
 * 3. bitmap作为画面内容存储器，canvas作为内容绘制工具
 * 4. 支持撤销、重做、清除，内容变化时按顺序重绘保存的笔画
 */
public class TuyaView extends View {

    /**
     * 画笔画出到内存bitmap
     */
    private Bitmap bitmap;

    /**
     * 画布
     */
    private Canvas canvas;

    /**
     * 当前路径
     */
    private Path path;

    /**
     * Draws the offscreen bitmap onto the screen canvas in onDraw.
     */
    private Paint bitmapPaint;
    // 画笔
    private Paint penPaint;
    /**
     * 上次点
     */
    private float lastX;
    private float lastY;

    /**
     * 当前绘制的笔画
     */
    private Stroke currentStroke;

    /**
     * 保存每笔的集合
     */
    private List<Stroke> savedStrokes = new ArrayList<Stroke>();
    // 重做涂鸦集合
    private List<Stroke> redoStrokes = new ArrayList<Stroke>();
    // 对方笔迹的重做集合
    private List<Stroke> pendingStrokes = new ArrayList<Stroke>();

    /**
     * Set once by initBuffers; show ignores strokes until then.
     */
    private boolean initialized = false;


    /**
     * 上次记录的画笔颜色、宽度
     */
    private int lastColor = 0xff000000;
    /**
     * Compared with paintWidth by getCurrentPaint to decide whether penPaint must be rebuilt.
     */
    private float lastWidth = 20;
    private boolean lastErase = false;
    /**
     * 画笔颜色、宽度、是否为橡皮
     */
    private int paintColor = 0xff000000;
    /**
     * Set to 5 dp by initBuffers and later by the controller's changePaintWidth.
     */
    private float paintWidth;
    private boolean eraseMode = false;
    /**
     * 上次的尺寸
     */
    private int viewWidth, viewHeight;

    /**
     * 点信息，只有用户才采集信息，因此在这里生成，并且编码
     */
    private ByteArrayOutputStream pointBuffer;

    public TuyaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPaintColor(int color) {
        this.paintColor = color;
    }

    public void setPaintWidth(float width) {
        this.paintWidth = width;
    }

    public void setErase(boolean erase) {
        this.eraseMode = erase;
    }

    /**
     * Records every non-zero size, but builds the bitmap, canvas and paints only once. Later size
     * changes affect rebuildCanvas, which allocates at the recorded size.
     */
    private void initBuffers(int w, int h) {

        // A zero width or height would make Bitmap.createBitmap throw, so such sizes are skipped.
        if (hasZeroSize(w, h)) {
            return;
        }
        viewWidth = w;
        viewHeight = h;

        if (initialized) {
            return;
        }
        bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444);
        canvas = new Canvas(bitmap);
        //图纸的画笔
        bitmapPaint = new Paint(Paint.DITHER_FLAG);

        //初始化画笔
        penPaint = new Paint();
        penPaint.setAntiAlias(true);
        penPaint.setDither(true);
        penPaint.setColor(lastColor);
        penPaint.setStyle(Paint.Style.STROKE);
        penPaint.setStrokeJoin(Paint.Join.ROUND);
        penPaint.setStrokeCap(Paint.Cap.ROUND);
        // 5 dp converted to pixels, so a fresh view draws 10 pixels at density 2.
        lastWidth = 5 * (DensityUtil.getCurrentDPDensity(getContext()));
        paintWidth = 5 * (DensityUtil.getCurrentDPDensity(getContext()));
        penPaint.setStrokeWidth(lastWidth);
        penPaint.setXfermode(null);

        initialized = true;
    }

    public Paint getCurrentPaint() {
        // Returns the same instance while color, width and eraser mode are unchanged.
        if (paintColor == lastColor && paintWidth == lastWidth && lastErase == eraseMode) {
            return penPaint;
        }
        // A new Paint is built rather than the old one changed, because saved strokes keep a
        // reference to the paint they were drawn with and must replay unchanged.
        penPaint = new Paint();
        penPaint.setAntiAlias(true);
        penPaint.setDither(true);
        penPaint.setColor(paintColor);
        penPaint.setStyle(Paint.Style.STROKE);
        penPaint.setStrokeJoin(Paint.Join.ROUND);
        penPaint.setStrokeCap(Paint.Cap.ROUND);
        penPaint.setStrokeWidth(paintWidth);
        if (eraseMode) {
            penPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            penPaint.setXfermode(null);
            // Restores full opacity for normal strokes whatever alpha paintColor carries.
            penPaint.setAlpha(0xff);
        }
        lastColor = paintColor;
        lastWidth = paintWidth;
        lastErase = eraseMode;
        return penPaint;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Sizes are recorded before density is initialized, so the first initBuffers uses whatever
        // density DensityUtil already holds.
        initBuffers(w, h);
        if (ContextUtil.isContextValid(getContext())) {
            DensityUtil.initDensity(getContext());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Transparent fill, so the background image view behind this view shows through.
        canvas.drawColor(0x00ffffff);
        //分层次画
        //图纸
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        //画笔
        if (path != null && getCurrentPaint().getXfermode() == null) {
            // Eraser paths are not previewed here; extendStroke applies them straight to the
            // bitmap.
            canvas.drawPath(path, getCurrentPaint());
        }
    }

    private void startStroke(float x, float y) {
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
        // Starts a fresh point buffer with the first point.
        downXY(x, y);
    }

    /**
     * In pixels: a move shorter than 1 on both axes is ignored, so (10,10) to (10.5,10.4) adds
     * nothing.
     */
    private static final float TOUCH_TOLERANCE = 1;

    private void endStroke() {
        // Closes the curve, which ends at a midpoint, onto the last recorded point.
        path.lineTo(lastX, lastY);
        canvas.drawPath(path, getCurrentPaint());
        savedStrokes.add(currentStroke);
        // A new stroke makes the local redo history unreachable, so it is dropped.
        redoStrokes.clear();

        // Nulling the path stops onDraw from previewing a stroke already in the bitmap.
        path = null;
        // Writes the last point again, then sends the buffer to the listener.
        upXY(lastX, lastY);

    }

    private void extendStroke(float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(lastY - y);
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            //记录点信息
            path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            lastX = x;
            lastY = y;
            moveXY(x, y);
            // In eraser mode the growing path is redrawn into the bitmap on every move, so erasing
            // shows while the finger moves.
            if (null != getCurrentPaint().getXfermode()) {
                canvas.drawPath(path, penPaint);
            }
        }
    }

    /**
     * 落笔
     */
    public void downXY(float x, float y) {
        pointBuffer = new ByteArrayOutputStream();
        moveXY(x, y);
    }

    /**
     * 移动坐标点
     */
    public void moveXY(float x, float y) {
        // Each point adds 8 bytes, x then y, as little-endian float bits in the layout
        // PointCodec.getFloat reads.
        byte[] x_bytes = PointCodec.int2bytes(Float.floatToIntBits(normalizeX(x)));
        byte[] y_bytes = PointCodec.int2bytes(Float.floatToIntBits(normalizeY(y)));
        try {
            pointBuffer.write(x_bytes);
            pointBuffer.write(y_bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 抬笔
     */
    public void upXY(float x, float y) {
        moveXY(x, y);
        byte[] strBytes = pointBuffer.toByteArray();
        if (pathListener != null) {
            // Passes the raw point bytes, the paint at lift time, and the stroke's command id.
            pathListener.onDrawPath(strBytes, penPaint, currentStroke.seq);
        }
        try {
            pointBuffer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 把点映射到当前view
     */
    public void turn2View(List<Point2> points) {
        // Mutates the given points rather than returning new ones.
        for (int i = 0, count = points.size(); i < count; i++) {
            Point2 point2 = points.get(i);
            point2.setX(denormalizeX(point2.getX()));
            point2.setY(denormalizeY(point2.getY()));
        }
    }

    /**
     * 标准化触摸点
     */
    private float normalizeX(float x) {
        // Centre-relative over width; for a width of 1000, x = 750 gives 0.25.
        return (x - (getWidth() >> 1)) / getWidth();
    }

    /**
     * 标准化触摸点
     */
    private float normalizeY(float y) {
        // Divided by width, not height, so both axes share one scale. For a 1000x2000 view, y =
        // 1500 gives (1500 - 1000) / 1000 = 0.5.
        return (y - (getHeight() >> 1)) / getWidth();
    }

    private float denormalizeX(float x) {
        // Inverse of normalizeX using this view's own width.
        return x * getWidth() + (getWidth() >> 1);
    }

    private float denormalizeY(float y) {
        // Inverse of normalizeY: 0.5 on a 1000x2000 view gives 0.5 * 1000 + 1000 = 1500.
        return y * getWidth() + (getHeight() >> 1);
    }

    /**
     * 显示别人画的画
     *
     * @param s 笔画
     */
    public void show(Stroke s) {

        if (!initialized) {
            return;
        }
        AppLogUtil.info("TuyaView", "show " + s.seq + "/" + s.undoable);

        // Drawn straight into the bitmap without a full rebuild, because it goes on top of
        // existing content.
        canvas.drawPath(s.path, s.paint);
        savedStrokes.add(s);
        invalidate();
    }

    /**
     * 是否可撤销
     */
    public boolean isUndoAble() {
        // True if any saved entry, stroke or background marker, is undoable.
        if (savedStrokes != null && savedStrokes.size() > 0) {
            for (int i = savedStrokes.size() - 1; i >= 0; i--) {
                if (savedStrokes.get(i).undoable) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 撤销我的笔迹
     */
    public void undo() {
        if (savedStrokes != null && savedStrokes.size() > 0) {
            // Scans from the newest entry so the latest local item is undone first.
            for (int i = savedStrokes.size() - 1; i >= 0; i--) {
                Stroke stroke = savedStrokes.get(i);
                if (stroke.undoable) {
                    savedStrokes.remove(i);
                    redoStrokes.add(stroke);
                    if (pathListener != null) {
                        pathListener.onUndo(true, stroke.seq, stroke.isBackground);
                    }
                    // A background marker has no pixels in the bitmap, so undoing one only
                    // notifies the listener.
                    if (!stroke.isBackground) {
                        rebuildCanvas();
                    }
                    return;
                }
            }
        }
    }

    /**
     * 撤销操作
     *
     * @param pendingUndoSeq 要撤销的命令id
     */
    public void undo(int pendingUndoSeq) {
        int count = 0;
        if (savedStrokes != null && (count = savedStrokes.size()) > 0) {
            for (int i = count - 1; i >= 0; i--) {
                Stroke stroke = savedStrokes.get(i);
                // Only remote, non-undoable entries match, so a local stroke with the same id is
                // never removed here.
                if (!stroke.undoable) {
                    if (stroke.seq == pendingUndoSeq) {
                        savedStrokes.remove(i);
                        pendingStrokes.add(stroke);
                        if (pathListener != null) {
                            pathListener.onUndo(false, stroke.seq, stroke.isBackground);
                        }
                        if (!stroke.isBackground) {
                            rebuildCanvas();
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * 重做我的上一笔
     */
    public void redo() {
        int count = 0;
        if ((count = redoStrokes.size()) > 0) {
            // Takes the most recently undone local item and appends it to the end of savedStrokes,
            // so it now replays on top.
            Stroke stroke = redoStrokes.remove(count - 1);
            savedStrokes.add(stroke);
            rebuildCanvas();
            if (pathListener != null) {
                pathListener.onRedo(stroke.seq);
            }
        }
    }

    /**
     * 重做（还原）别人的笔迹
     */
    public void redo(int seq) {
        int count = 0;
        if ((count = pendingStrokes.size()) > 0) {
            for (int i = 0; i < count; i++) {
                Stroke s = pendingStrokes.get(i);
                if (s.seq == seq) {
                    // The first matching pending stroke is restored; the listener is not notified.
                    pendingStrokes.remove(i);
                    savedStrokes.add(s);
                    rebuildCanvas();
                    return;
                }
            }
        }
    }

    /**
     * 清除涂鸦，fromUser 交给监听回调
     */
    public void clear(boolean fromUser) {
        // The listener is notified only when something was actually removed.
        if (savedStrokes != null && savedStrokes.size() > 0) {
            savedStrokes.clear();
            rebuildCanvas();
            if (pathListener != null) {
                pathListener.onClear(fromUser);
            }
        }
        // Local redo history is always dropped; pendingStrokes is kept.
        redoStrokes.clear();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();


        // 不考虑调用performClick
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path = new Path();
                currentStroke = new Stroke();
                // A new command id per stroke; later undo and redo messages refer to it.
                currentStroke.seq = CommandIdGenerator.getOneId();
                currentStroke.path = path;
                // The paint is fixed at touch down; setting changes during the stroke do not
                // affect it.
                currentStroke.paint = getCurrentPaint();
                currentStroke.undoable = true;
                startStroke(x, y);

                invalidate();
                if (pathListener != null) {
                    pathListener.onDrawStart();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                extendStroke(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                endStroke();
                invalidate();
                break;
        }
        // Returning true keeps move and up events coming for this gesture.
        return true;
    }


    /**
     * 是否已经初始化
     */
    public boolean isInit() {
        // Based on recorded sizes rather than the initialized flag; the two become true together
        // in initBuffers.
        return viewWidth > 0 && viewHeight > 0;
    }

    /**
     * 获取涂鸦图片
     *
     * @see Bitmap#recycle() 调用次方法回收，做结果保存到本地
     */
    public Bitmap getTuyaBitmap(Bitmap bg) {
        // ARGB_8888 with a white fill gives an opaque image, unlike the ARGB_4444 working bitmap.
        Bitmap bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        WeakReference<Bitmap> bitmapWeakReference = new WeakReference<Bitmap>(bitmap);
        if (null != bitmapWeakReference.get()) {
            Canvas mCanvas = new Canvas(bitmapWeakReference.get());
            mCanvas.drawColor(0xffffffff);

            if (bg != null) {
                // Centres the background. For example, a 1080x1440 image in a 1080x1920 view is
                // drawn at top 240.
                mCanvas.drawBitmap(bg, (viewWidth - bg.getWidth()) / 2, (viewHeight - bg.getHeight()) / 2, null);
            }
            //画笔
            int layer = mCanvas.saveLayer(null, null);
            for (Stroke s : savedStrokes) {
                if (s.isBackground) {
                    if (pathListener != null) {
                        pathListener.onDrawBg();
                    }
                } else {
                    mCanvas.drawPath(s.path, s.paint);
                }
            }
            mCanvas.restoreToCount(layer);
        }
        return bitmapWeakReference.get();
    }

    /**
     * Throws away the current bitmap and replays savedStrokes in order onto a blank one.
     * Background markers call onDrawBg instead of drawing.
     */
    private void rebuildCanvas() {
        // A non-zero recorded size implies initBuffers has created the canvas.
        if (hasZeroSize(viewWidth, viewHeight)) {
            return;
        }
        if (bitmap != null) {
            bitmap.recycle();
        }
        bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444);
        // The existing Canvas is pointed at the new bitmap, so references to it stay valid.
        canvas.setBitmap(bitmap);
        for (Stroke s : savedStrokes) {
            if (s.isBackground) {
                if (pathListener != null) {
                    pathListener.onDrawBg();
                }
            } else {
                canvas.drawPath(s.path, s.paint);
            }
        }
        invalidate();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }


    /*回调接口*/
    PathListener pathListener;

    /**
     * Callbacks for the owner: drawing starts and ends, clears, undos and redos, plus a call for
     * each background marker met during a repaint.
     */
    public interface PathListener {
        /**
         * 准备画笔
         */
        void onDrawStart();

        /**
         * 绘制命令
         *
         * @param strBytes 编码后的点信息
         * @param penPaint 画笔
         * @param seq      命令id
         */
        void onDrawPath(byte[] strBytes, Paint penPaint, int seq);

        /**
         * 清空涂鸦
         */
        void onClear(boolean fromUser);

        /**
         * 重绘时遇到背景项
         */
        void onDrawBg();

        /**
         * 撤销
         *
         * @param fromUser 是否撤销自己的笔迹
         */
        void onUndo(boolean fromUser, int originSeq, boolean isBackground);

        /**
         * 恢复
         *
         * @param originSeq 命令id
         */
        void onRedo(int originSeq);
    }

    /**
     * Only one listener is kept; setting another replaces it.
     */
    public void setOnPathListener(PathListener pathListener) {
        this.pathListener = pathListener;
    }

    /**
     * Returns the live list; TuyaController appends background markers to it directly.
     */
    public List<Stroke> getSavePath() {
        return savedStrokes;
    }

    private boolean hasZeroSize(int w, int h) {
        return w == 0 || h == 0;
    }
}
