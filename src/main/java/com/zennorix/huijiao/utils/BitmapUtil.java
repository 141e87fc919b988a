/*
 * Static helpers that decode images from resources or files, crop and scale them, apply EXIF
 * rotation, encode bitmaps as JPEG Base64 or PNG bytes, and read raw bytes from a URL, a stream or
 * a byte range of a file. The methods share no state beyond the log tag. They call each other only
 * where loadBitmapFromSource's overloads delegate and getHtmlByteArray hands its response stream
 * to inputStreamToByte. The file decoders use a two-pass BitmapFactory pattern: a bounds-only
 * decode learns the dimensions, then a sampled full decode allocates pixels.
 */
package com.zennorix.huijiao.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.util.Base64;

import com.zennorix.huijiao.networkold.DisplayUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class BitmapUtil {

    private static final String TAG = "BitmapUtil";

    /**
     * 从资源文件加载Bitmap
     *
     * @param context Context
     * @param id      资源id
     * @return Bitmap对象。如果加载失败，返回null。
     */
    public static Bitmap loadBitmapFromSource(Context context, int id) {
        return loadBitmapFromSource(context, id, null);
    }

    /**
     * Null options means default decoding; BitmapFactory yields null when the resource cannot be
     * decoded, and that null is passed straight back.
     */
    public static Bitmap loadBitmapFromSource(Context context, int id, BitmapFactory.Options options) {
        Bitmap bitmap = null;

        Resources res = context.getResources();
        bitmap = BitmapFactory.decodeResource(res, id, options);

        return bitmap;
    }

    /**
     * 从源Bitmap剪切恰好填充指定大小（width， height）的内容，
     * 并进行缩放，生成新的Bitmap
     *
     * @param bitmap   源Bitmap
     * @param width    期望宽度
     * @param height   期望高度
     * @param rotation 缩放系数
     * @param fixed    未使用
     * @return 新Bitmap
     */
    public static Bitmap getScaledBitmap(Bitmap bitmap,
                                         int width, int height, float rotation, boolean fixed) {
        // Takes the centred part of the source whose aspect ratio equals width:height, then scales
        // it. Example with rotation 1: a 400x200 source and a 100x100 target give sz 2 > dz 1, so
        // cw = 200 and src = [100,0,300,200]; ratio = 100/200 = 0.5, dst = 200x200, and the matrix
        // scale of 0.5 yields a 100x100 output.
        int sw, sh;
        float dw, dh;
        Matrix matrix = null;
        Canvas canvas = null;
        Paint paint = null;
        Bitmap obj = null;

        sw = bitmap.getWidth();
        sh = bitmap.getHeight();
        dw = sw;
        dh = sh;

        float sz = (float) sw / (float) sh;
        float dz = (float) width / (float) height;
        Rect src = new Rect();
        RectF dst = new RectF();

        dst.left = 0;
        dst.top = 0;

        float ratio;
        // Source is relatively wider than the target, so its full height is kept and equal strips
        // are cut from the left and right.
        if (sz > dz) {
            // width zoomed automatically

            ratio = (float) height / dh;
            ratio *= rotation;

            // clip for width
            src.top = 0;
            src.bottom = sh;
            int cw = (int) ((float) sh * dz);
            src.left = (sw - cw) / 2;
            src.right = src.left + cw;

        } else if (sz < dz) {
            // height zoomed automatically

            ratio = (float) width / dw;
            ratio *= rotation;

            // clip for height
            src.left = 0;
            src.right = sw;
            int ch = (int) ((float) sw / dz);
            src.top = (sh - ch) / 2;
            src.bottom = src.top + ch;

        } else {
            // src has the same aspect ratio as dst

            ratio = (float) width / dw;
            ratio *= rotation;
            src.left = 0;
            src.top = 0;
            src.right = sw;
            src.bottom = sh;
        }

        // dst is the target size divided by ratio, so the matrix scale brings it back near width x
        // height; the src rect is stretched into this rect when drawn.
        dst.bottom = (float) height / ratio;
        dst.right = (float) width / ratio;

        matrix = new Matrix();
        matrix.postScale(ratio * rotation, ratio * rotation);

        canvas = new Canvas();
        paint = new Paint();

        RectF NewRF = new RectF();
        // The mapped rect gives the output size after scaling; because dst starts at 0,0 and the
        // matrix only scales, its left and top stay 0.
        matrix.mapRect(NewRF, dst);

        // RGB_565 has no alpha channel, so transparent source pixels are not kept transparent in
        // the result.
        obj = Bitmap.createBitmap(
                Math.round(NewRF.width()), Math.round(NewRF.height()),
                Bitmap.Config.RGB_565);

        // Matrix and translation must be set after setBitmap attaches the target, because
        // setBitmap resets the canvas matrix.
        canvas.setBitmap(obj);
        canvas.translate(-NewRF.left, -NewRF.top);
        canvas.concat(matrix);

        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);

        // Drawing goes through the canvas matrix, so the src region is first fitted to dst and
        // then scaled by the matrix into the output bitmap.
        canvas.drawBitmap(bitmap, src, dst, paint);
        AppLogUtil.i(TAG, "get scaled bitmap");

        return obj;
    }

    /**
     * 加载本地图片
     */
    public static Bitmap loadLocalBitmap(String partFileName, int maxPicWidth) {
        BitmapFactory.Options option = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth without allocating pixels.
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(partFileName, option);
        int picWidth = option.outWidth;

        int intScaling;
        if (maxPicWidth > 0) {
            // The factor is ceil(picWidth / limit), using the display width from DisplayUtil when
            // maxPicWidth is not positive, then halved by integer division. Example: 4000 px
            // against 1000 gives 4, halved to 2; 3000 px gives 3, halved to 1. BitmapFactory
            // treats values below 1 as 1 and rounds others down to a power of two.
            intScaling = (int) Math.ceil((float) picWidth / maxPicWidth);

        } else {
            intScaling = (int) Math.ceil((float) picWidth / DisplayUtil.getDisWidth());
        }
        intScaling /= 2;

        AppLogUtil.i(TAG, "压缩比" + intScaling);
        option.inSampleSize = intScaling;
        option.inJustDecodeBounds = false;
        option.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeFile(partFileName, option);
        //实例化一个ExifInterface类

        ExifInterface exifInterface = null;

        try {
            // If EXIF cannot be read, degrees stays 0 and the decoded bitmap is returned
            // unrotated.
            exifInterface = new ExifInterface(partFileName);
        } catch (IOException e) {
            AppLogUtil.e(TAG, "create ExifInterface error", e);
        }
        int degrees = 0; //记录旋转的角度

        if (exifInterface != null) {
            //旋转角度

            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            // Only the three pure rotations are mapped; mirrored, normal and undefined
            // orientations leave degrees at 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
            }
        }

        //旋转方法
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            //实际旋转方法
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        }
        return bitmap;
    }

    /**
     * 图片-》base64
     */
    public static String bitmapToBase64WithCompress(final Bitmap bitmap) {
        // Null input returns null, and an IOException also leaves the result null.
        if (bitmap == null) return null;
        String result = null;
        ByteArrayOutputStream baos = null;
        try {

            baos = new ByteArrayOutputStream();

            // First encodes at quality 100; while the result exceeds 1000 KB (integer KB), it
            // re-encodes at 80, 60, 40, 20 and finally 0. After the quality 0 attempt options
            // becomes -20 and the loop ends even if the data is still above the limit.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            int options = 80;

            // 循环判断如果压缩后图片是否大于1兆，大于继续压缩
            while (baos.toByteArray().length / 1024 > 1000 && options >= 0) {

                // Reset discards the previous attempt so the buffer holds only the latest
                // encoding.
                baos.reset();//重置baos即清空baos

                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中

                options -= 20;
            }

            // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the data
            // afterwards.
            baos.flush();
            baos.close();

            // NO_WRAP produces a single line with no inserted line breaks.
            result = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            try {

                if (baos != null) {

                    baos.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    // 将Bitmap对象转化成byte数组
    public static byte[] bmpToByteArray(final Bitmap bmp,
                                        final boolean needRecycle) {
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        // A null or already recycled bitmap yields an empty array, not null. PNG is lossless, so
        // the quality argument is ignored. With needRecycle set, the caller must not use bmp after
        // this call.
        if (bmp != null && !bmp.isRecycled()) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
            if (needRecycle)
                bmp.recycle();
        }
        final byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // 读取网络url对应的html页面数据，以byte数组的形式返回
    public static byte[] getHtmlByteArray(final String url) {
        // Issues a default GET request; only a 200 response provides a stream. On any other status
        // or a connection error inStream stays null, inputStreamToByte then fails and returns
        // null, so the caller receives null.
        final byte[] data;
        URL htmlUrl;
        InputStream inStream = null;
        HttpURLConnection urlConnection = null;

        try {
            htmlUrl = new URL(url);
            urlConnection = (HttpURLConnection) htmlUrl.openConnection();
            int status = urlConnection.getResponseCode();
            if (status == HttpURLConnection.HTTP_OK) {
                inStream = urlConnection.getInputStream();
            }
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        data = inputStreamToByte(inStream);
        if (inStream != null) {
            try {
                inStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Disconnect runs after the stream is fully read and closed.
        if (urlConnection != null) {
            urlConnection.disconnect();
        }
        return data;
    }

    // 读取输入流inputstream中的byte数据，以byte数组的形式返回
    public static byte[] inputStreamToByte(final InputStream is) {
        try {
            final ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
            int ch;
            while ((ch = is.read()) != -1) {
                bytestream.write(ch);
            }
            byte imgdata[] = bytestream.toByteArray();
            bytestream.close();
            return imgdata;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 从文件指定偏移处读取指定长度的字节
     */
    public static byte[] readFromFile(String filePath, int offset, int len) {
        // A null path or a missing file returns null.
        if (null == filePath) {
            return null;
        }

        File aFile = new File(filePath);
        if (!aFile.exists()) {
            AppLogUtil.i(TAG, "readFromFile: file not found");
            return null;
        }

        // A len of -1 requests the whole file length, so it passes the range check below only with
        // offset 0. Example: a 100-byte file with offset 10 gives len 100 and end 110 > 100, which
        // returns null.
        if (-1 == len) {
            len = (int) aFile.length();
        }

        int fileLen = offset + len;
        AppLogUtil.d(TAG, "readFromFile : offset = " + offset + " len = " + len
                +" offset + len = " + fileLen);

        if (offset < 0) {
            AppLogUtil.e(TAG, "readFromFile invalid offset:" + offset);
            return null;
        }

        if (len <= 0) {
            AppLogUtil.e(TAG, "readFromFile invalid len:" + len);
            return null;
        }

        // Rejects ranges that run past the end of the file; the file length is cast to int for the
        // comparison.
        if (fileLen > (int) aFile.length()) {
            AppLogUtil.e(TAG, "readFromFile invalid file len:" + aFile.length());
            return null;
        }

        byte[] buffer = null;
        RandomAccessFile raf = null;

        try {
            raf = new RandomAccessFile(filePath, "r");
            buffer = new byte[len];
            raf.seek(offset);
            // readFully either fills the whole buffer or throws; any exception is logged and
            // turned into a null result.
            raf.readFully(buffer);

        } catch (Exception e) {
            AppLogUtil.e(TAG, "readFromFile : errMsg = " + e.getMessage());
            e.printStackTrace();
            buffer = null;
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return buffer;
    }

    /**
     * 把照片生成缩略图
     */
    @SuppressWarnings("deprecation")
    public static Bitmap extractThumbNail(final String path,
                                          int height, int width, final boolean crop) {
        // A null or empty path and non-positive sizes return null before any decoding.
        if (path == null || path.equals("") || height <= 0 || width <= 0) {
            return null;
        }

        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, decodeFile fills outWidth and outHeight and normally
            // returns null, so the recycle branch usually does not run.
            Bitmap tempSdown = BitmapFactory.decodeFile(path, options);
            if (tempSdown != null) {
                tempSdown.recycle();
            }

            AppLogUtil.d(TAG, "extractThumbNail: round=" + width + "x" + height
                    + ", crop=" + crop);
            // beX and beY are how many times the source exceeds the target on each axis. Crop
            // takes the smaller factor so the image still covers the box; fit takes the larger so
            // it fits inside. Example: 4000x3000 to 400x400 gives beX 10 and beY 7.5, so the
            // sample is 7 for crop and 10 for fit.
            final double beY = options.outHeight * 1.0 / height;
            final double beX = options.outWidth * 1.0 / width;
            AppLogUtil.d(TAG, "extractThumbNail: extract beX = " + beX
                    + ", beY = " + beY);
            options.inSampleSize = (crop ? (beY > beX ? (int) beX : (int) beY)
                    : (beY < beX ? (int) beX : (int) beY));
            if (options.inSampleSize <= 1) {
                options.inSampleSize = 1;
            }

            // Raises the sample until the source pixel count divided by inSampleSize is at most
            // 1440*1920.
            while ((options.outHeight * options.outWidth / options.inSampleSize) > (1440 * 1920)) {
                options.inSampleSize++;
            }

            int newHeight = height;
            int newWidth = width;
            // Keeps the aspect ratio by adjusting one side. Example, 4000x3000 to 400x400: crop
            // takes the else branch and gives width 533 by height 400, while fit takes the first
            // branch and gives 400 by 300.
            if (crop) {
                if (beY > beX) {
                    newHeight = (int) (newWidth * 1.0 * options.outHeight / options.outWidth);
                } else {
                    newWidth = (int) (newHeight * 1.0 * options.outWidth / options.outHeight);
                }
            } else {
                if (beY < beX) {
                    newHeight = (int) (newWidth * 1.0 * options.outHeight / options.outWidth);
                } else {
                    newWidth = (int) (newHeight * 1.0 * options.outWidth / options.outHeight);
                }
            }

            options.inJustDecodeBounds = false;

            AppLogUtil.i(TAG, "bitmap required size=" + newWidth + "x"
                    + newHeight + ", orig=" + options.outWidth + "x"
                    + options.outHeight + ", sample=" + options.inSampleSize);
            bitmap = BitmapFactory.decodeFile(path, options);

            if (bitmap == null) {
                AppLogUtil.e(TAG, "bitmap decode failed");
                return null;
            }

            AppLogUtil.i(TAG, "bitmap decoded size=" + bitmap.getWidth() + "x"
                    + bitmap.getHeight());
            // createScaledBitmap can return the same instance when the size already matches, so
            // the old bitmap is recycled only when a new one was made.
            final Bitmap bm = Bitmap.createScaledBitmap(bitmap, newWidth,
                    newHeight, true);
            if (null != bm && bm != bitmap) {
                bitmap.recycle();
                bitmap = bm;
            }

            if (crop) {
                // 从图中截取正中间的部分作为缩略图
                final Bitmap temp = Bitmap.createBitmap(bitmap,
                        bitmap.getWidth() - width >> 1,
                        bitmap.getHeight() - height >> 1, width, height);

                // A crop covering the whole bitmap can return the same instance, which must not be
                // recycled.
                if (null == temp || temp == bitmap) {
                    return bitmap;
                }

                bitmap.recycle();
                bitmap = temp;
                AppLogUtil.i(TAG, "bitmap croped size=" + bitmap.getWidth() + "x"
                        + bitmap.getHeight());
            }
        } catch (final OutOfMemoryError e) {
            AppLogUtil.e(TAG, "decode bitmap failed: " + e.getMessage());
            bitmap = null;
        }

        return bitmap;
    }
}
