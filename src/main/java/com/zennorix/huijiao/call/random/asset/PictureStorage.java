/*
 * Saves images into a fixed lottie folder on external storage and reshapes bitmaps. savePicture
 * loads an image by URL through Glide on TaskExecutor and passes the bitmap to saveBitmap.
 * saveBitmap writes a PNG into the folder given by getMyIconSavePath and sets the
 * RANDOM_CALL_RANDOM_AVARTA config flag. getMyIconFile looks up img_0.png in that folder, and
 * saveFileToSD writes raw bytes there. resizeBitmap and makeRoundCorner only return new bitmaps;
 * saveBitmap and saveFileToSD write nothing unless external storage is mounted.
 */
package com.zennorix.huijiao.call.random.asset;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

/**
 * 描述：下载图片的帮助类
 */

public class PictureStorage {

    /**
     * 存图片
     */
    public static void savePicture(final String fileName, final String url, final int width, final int height) {

        // Glide's get() blocks, so it runs on the executor thread; width and height are only
        // logged, and failures are printed with nothing saved.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AppLogUtil.debug("DownloadHelper", "fileName=" + fileName + ", url=" + url + ", width=" + width + ", height=" + height);
                    // Integer.MIN_VALUE 表示按原图尺寸加载
                    Bitmap bitmap = Glide.with(BLHJApplication.getContextObject()).load(url).asBitmap().into(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                    PictureStorage.saveBitmap(fileName, bitmap);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 将byte[]保存为文档
     * @param fileName      文件名
     * @param data          byte[]
     */
    public static void saveFileToSD(String fileName, byte[] data) throws Exception {
        // Unlike saveBitmap, this lets path and write exceptions reach the caller; when storage is
        // not mounted it returns without writing.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String saveDir = Environment.getExternalStorageDirectory().getCanonicalPath() + "/Bilin/lottie";

            File dir = new File(saveDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            String fileFullName = saveDir + "/" + fileName;

            FileOutputStream output = new FileOutputStream(fileFullName);
            try {
                output.write(data);
            } finally {
                output.close();
            }
        }
    }

    /**
     * 缩放图片
     */
    public static Bitmap resizeBitmap(Bitmap bitmap,int width,int height) {
        // 获得图片的宽高
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) width / srcWidth);
        float scaleHeight = ((float) height / srcHeight);
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        // Width and height scale separately, so the aspect ratio is not kept: a 200x100 source
        // asked for 100x100 gets factors 0.5 and 1.0 and comes out 100x100.
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, srcWidth, srcHeight, matrix, true);

        return newBitmap;
    }

    /**
     * 保存bitmap为图片
     */
    public static void saveBitmap(String fileName, Bitmap bitmap) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            FileOutputStream fos = null;

            try {
                // This is null if the path lookup failed; new File(null) then throws a
                // NullPointerException, which the catch below absorbs.
                String saveDir = getMyIconSavePath();

                File dir = new File(saveDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                String fileFullName = saveDir + "/" + fileName;
                fos = new FileOutputStream(fileFullName);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                // The flag is set only after the PNG is written and flushed without an exception.
                ContextUtil.setBooleanConfig("RANDOM_CALL_RANDOM_AVARTA", true);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * 设置将原图变成圆角图
     */
    public static Bitmap makeRoundCorner(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // 在原图中间取正方形区域画圆，输出图保持原尺寸
        float roundPx = height / 2;
        int left, top, right, bottom;
        // A wide 300x200 image gives clip 50, rect (50,0,250,200) and radius 100, which is a full
        // circle of diameter 200; the output stays 300x200 with transparent sides.
        if (width > height) {
            int clip = (width - height) / 2;
            left = clip;
            right = clip + height;
            top = 0;
            bottom = height;
        } else if (height > width) {
            int clip = (height - width) / 2;
            top = clip;
            roundPx = width / 2;
            bottom = clip + width;
            left = 0;
            right = width;
        } else {
            left = 0;
            top = 0;
            right = width;
            bottom = height;
        }
        AppLogUtil.info("DownloadHelper", "ps:" + left + ", " + top + ", " + right + ", " + bottom);
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(left, top, right, bottom);
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);

        // Clearing to fully transparent means only the round shape drawn next will hold pixels.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps source pixels only where the gray shape was drawn, so that colour acts
        // purely as a mask and never shows.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Using the same rect for source and destination copies the pixels in place with no
        // scaling.
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * 获得头像保存路径
     */
    public static String getMyIconSavePath() {
        // Returns null when the canonical path cannot be read, so callers must check for null.
        String myIconSavePath = null;
        try {
            myIconSavePath = Environment.getExternalStorageDirectory().getCanonicalPath() + "/Bilin/lottie";
        } catch (Exception ex) {
            AppLogUtil.error("DownloadHelper", ex);
        }
        return myIconSavePath;
    }

    /**
     * 获得我的头像文件
     */
    public static File getMyIconFile() {
        // Returns null when the folder path is unavailable or img_0.png does not exist; otherwise
        // it returns an existing file.
        File myIcon = null;
        String filePath = getMyIconSavePath();
        if (filePath != null) {
            filePath += "/img_0.png";
            myIcon = new File(filePath);
            if (!myIcon.exists()) {
                myIcon = null;
            }
        }
        return myIcon;
    }


}
