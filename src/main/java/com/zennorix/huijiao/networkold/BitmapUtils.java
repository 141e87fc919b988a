/*
 * Decodes bitmaps from files, streams and byte arrays with a down-sampling factor, reads EXIF
 * orientation, and crops bitmaps to a square with rounded or circular corners. Each decoding
 * method passes an OptionsFilter callback that decodes the same source. createSampleOptions or
 * createSmallSampleOptions calls it once in bounds-only mode, computes inSampleSize from
 * outWidth/outHeight, then clears inJustDecodeBounds so the caller's second decode returns pixels.
 * The two corner methods share one drawing sequence: clear the canvas, paint an opaque rounded
 * rect, then draw the source with SRC_IN so only pixels inside that shape remain.
 */
package com.zennorix.huijiao.networkold;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;

import com.zennorix.huijiao.utils.AppLogUtil;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
    /**
     * Decodes the caller's source into the given options. The options builders call it only with
     * inJustDecodeBounds set, so it fills outWidth/outHeight without allocating pixels.
     */
    interface OptionsFilter{
        void filt(BitmapFactory.Options op);
    }
	
	/**
	 * Crops a square and masks it with a corner radius of half its side, which gives a circle.
	 * Portrait or square input keeps the top w×w square. Landscape input is centred horizontally:
	 * 300×200 gives clip 50, src (50,0,250,200), a 200×200 output and radius 100.
	 */
	public static Bitmap getRoundedBitmap(Bitmap bitmap)
	{
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		
		float roundPx;
		float left,top,right,bottom,dst_left,dst_top,dst_right,dst_bottom;
		if (w <= h) {
			// Integer division: an odd width such as 201 gives a radius of 100.
			roundPx = w / 2;
			top = 0;
			bottom = w;
			left = 0;
			right = w;
			h = w;
			dst_left = 0;
			dst_top = 0;
			dst_right = w;
			dst_bottom = w;
		} else {
			// When w-h is odd the crop is one pixel wider than the output: 301×200 gives src
			// 50..251 (201 px), which is scaled into 200 px.
			int clip = (w - h) / 2;
			roundPx = h / 2;
			top = 0;
			bottom = h;
			left = clip;
			right = w - clip;
			w = h;
			dst_left = 0;
			dst_top = 0;
			dst_right = h;
			dst_bottom = h;
		}

		Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG));

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
		final Rect dst = new Rect((int) dst_left, (int)dst_top, (int) dst_right, (int)dst_bottom);
		final RectF rectF = new RectF(dst);

		paint.setAntiAlias(true);

		// Clears the new bitmap to transparent, so everything outside the rounded rect stays
		// transparent after SRC_IN.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN keeps source pixels only where the rounded rect was drawn; the grey colour's only
		// role is to be fully opaque.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}
	
	/**
	 * Reads the file twice: first for bounds inside createSampleOptions, then for pixels with the
	 * computed inSampleSize. A MaxHeight of 0 or less means "fit to the screen".
	 */
	public static Bitmap bitmapFromPath(final String path, int MaxWidth, int MaxHeight) {
		return BitmapFactory.decodeFile(path, createSampleOptions(MaxHeight, MaxWidth, new OptionsFilter() {
                    @Override
                    public void filt(BitmapFactory.Options op) {
                        BitmapFactory.decodeFile(path, op);
                    }
                }));
	}
	/**
	 * Same two-pass decode as bitmapFromPath, but the sample size comes from
	 * createSmallSampleOptions, which triples it.
	 */
	public static Bitmap getSmallBitmapFromPath(final String path, int MaxWidth, int MaxHeight) {
        return BitmapFactory.decodeFile(path, createSmallSampleOptions(MaxHeight, MaxWidth, new OptionsFilter() {
                    @Override
                    public void filt(BitmapFactory.Options op) {
                        BitmapFactory.decodeFile(path, op);
                    }
                }));
    }
	/**
	 * 获得圆角bitmap
	 */
	public static Bitmap getCornerBitmap(Bitmap bitmap){
		// Radius is 1/18 of the shorter side, e.g. 360×540 gives 20. This overload is the only one
		// that returns null for a null bitmap.
		if(bitmap == null){
			return null;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int roundPx;
		if (w <= h) {
			roundPx = w/18;
		} else {
			roundPx = h/18;
		}
		return getCornerBitmap(bitmap,roundPx);
	}
	/**
	 * Same top or centre square crop and SRC_IN mask as getRoundedBitmap, but with a
	 * caller-supplied corner radius.
	 */
	public static Bitmap getCornerBitmap(Bitmap bitmap,float roundPx){
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		float left,top,right,bottom,dst_left,dst_top,dst_right,dst_bottom;
		if (w <= h) {
			top = 0;
			bottom = w;
			left = 0;
			right = w;
			h = w;
			dst_left = 0;
			dst_top = 0;
			dst_right = w;
			dst_bottom = w;
		} else {
			int clip = (w - h) / 2;
			top = 0;
			bottom = h;
			left = clip;
			right = w - clip;
			w = h;
			dst_left = 0;
			dst_top = 0;
			dst_right = h;
			dst_bottom = h;
		}

		Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG));

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
		final Rect dst = new Rect((int) dst_left, (int)dst_top, (int) dst_right, (int)dst_bottom);
		final RectF rectF = new RectF(dst);

		paint.setAntiAlias(true);

		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}
	public static Bitmap bitmapFromStream(final InputStream stream, int MaxWidth, int MaxHeight) throws IOException {
		// The bounds pass consumes bytes, so the stream must be rewindable. Streams without mark
		// support are wrapped in a BufferedInputStream. mark(Integer.MAX_VALUE) keeps the mark
		// valid however much the bounds pass reads.
		final InputStream in = stream.markSupported() ? stream : new BufferedInputStream(stream);
		in.mark(Integer.MAX_VALUE);
		BitmapFactory.Options options = createSampleOptions(MaxHeight, MaxWidth, new OptionsFilter() {
                    @Override
                    public void filt(BitmapFactory.Options op) {
                        BitmapFactory.decodeStream(in, null, op);
                    }
                });
		// Rewinds to the mark so the pixel decode starts from the first byte again.
		in.reset();
		return BitmapFactory.decodeStream(in, null, options);
	}
	public static Bitmap bitmapFromByte(final byte[] data, int MaxWidth, int MaxHeight) throws IOException {
		// An empty array returns null without decoding.
		if(data.length==0)return null;
		return BitmapFactory.decodeByteArray(data, 0, data.length, createSampleOptions(MaxHeight, MaxWidth, new OptionsFilter() {
                    @Override
                    public void filt(BitmapFactory.Options op) {
                        BitmapFactory.decodeByteArray(data, 0, data.length, op);
                    }
                }));
	}
	/**
	 * Returns {width, height} as the image appears after its EXIF rotation, reading bounds only.
	 * 90° and 270° swap the dimensions (a 4000×3000 file tagged ROTATE_90 gives {3000, 4000});
	 * 180° and every other value keep them. If the EXIF data cannot be read, the raw sizes are
	 * returned.
	 */
	public static int[] getImageHight(String path) {
	     BitmapFactory.Options options = new BitmapFactory.Options();
	     options.inJustDecodeBounds = true;
	     BitmapFactory.decodeFile(path, options);
	     ExifInterface exif=null;
	     try {
			 exif = new ExifInterface(path);
		 } catch (IOException e) {
			 e.printStackTrace();
		 }
	     if(exif!=null){
		     int orientation = exif.getAttributeInt(  
		             ExifInterface.TAG_ORIENTATION, 0);
		     switch (orientation) {  
	         case ExifInterface.ORIENTATION_ROTATE_270:  
	         case ExifInterface.ORIENTATION_ROTATE_90:  
	        	 return new int[]{options.outHeight,options.outWidth};
	         case ExifInterface.ORIENTATION_ROTATE_180:  
	        	 return new int[]{options.outWidth,options.outHeight};
	         default:
		        	 break;
	     
		     }  
	     }
        return new int[]{options.outWidth,options.outHeight};
	}
	/*
	 * 返回option
	 */
	private static BitmapFactory.Options createSampleOptions(int MaxHeight, int MaxWidth, OptionsFilter filter){
		// Each ratio is ceil(source/limit). If one ratio exceeds 2.5 times the other, half of it
		// is used, so very elongated images are sampled less; 1000×9000 against 1000×1000 gives 9
		// vs 1, so 4. Otherwise the larger ratio is used when above 1: 4000×3000 gives 3 vs 4, so
		// 4. When both are 1, inSampleSize keeps its default.
		int heightRadio;
		int widthRadio;
		BitmapFactory.Options op = new BitmapFactory.Options();
		if(MaxHeight>0){
			op.inJustDecodeBounds = true;
			filter.filt(op);
			heightRadio = (int) Math.ceil(op.outHeight / (float)MaxHeight);//获得高度方向上的压缩
			widthRadio = (int) Math.ceil(op.outWidth / (float)MaxWidth);//获得宽度方向上的压缩
		}else{
			op.inJustDecodeBounds = true;
			filter.filt(op);
			// With MaxHeight ≤ 0, MaxWidth is ignored and the screen size from DisplayUtil is the
			// limit.
			heightRadio = (int) Math.ceil(op.outHeight / (float)DisplayUtil.getDisHight());//获得高度方向上的压缩
			widthRadio = (int) Math.ceil(op.outWidth / (float)DisplayUtil.getDisWidth());//获得宽度方向上的压缩
		}
		if(heightRadio>widthRadio*2.5){
			op.inSampleSize = heightRadio/2;
		}else if(heightRadio*2.5 < widthRadio){
			op.inSampleSize = widthRadio/2;
		}else{
			if(heightRadio > 1 || widthRadio > 1){
				if(heightRadio > widthRadio){
					op.inSampleSize = heightRadio;
				}else{
					op.inSampleSize = widthRadio;
				}
			}	
		}
		// Must be cleared, or the caller's decode with these options would again return bounds
		// only.
		op.inJustDecodeBounds = false;
		op.inPreferredConfig = Bitmap.Config.ARGB_8888;
		return op;
	}
    /*
     * 返回small模式下的option
     */
    private static BitmapFactory.Options createSmallSampleOptions(int MaxHeight, int MaxWidth, OptionsFilter filter){
        // Ratios as in createSampleOptions, but the chosen ratio is multiplied by 3 in every
        // branch: 4000×3000 against 1000×1000 gives 12, and 3 vs 1 (elongated) gives 9. When
        // neither ratio exceeds 1 and the image isn't elongated, inSampleSize stays at its default
        // rather than 3.
        int heightRadio;
        int widthRadio;
        BitmapFactory.Options op = new BitmapFactory.Options();

        op.inPurgeable = true;//节省内存

        if(MaxHeight>0){
            op.inJustDecodeBounds = true;
            filter.filt(op);
            heightRadio = (int) Math.ceil(op.outHeight / (float)MaxHeight);//获得高度方向上的压缩
            widthRadio = (int) Math.ceil(op.outWidth / (float)MaxWidth);//获得宽度方向上的压缩
        }else{
            op.inJustDecodeBounds = true;
            filter.filt(op);
            heightRadio = (int) Math.ceil(op.outHeight / (float)DisplayUtil.getDisHight());//获得高度方向上的压缩
            widthRadio = (int) Math.ceil(op.outWidth / (float)DisplayUtil.getDisWidth());//获得宽度方向上的压缩
        }
        AppLogUtil.debug("FFImageUtil", "small mode heightRadio:" +heightRadio + ", widthRadio:" + widthRadio);
        if(heightRadio>widthRadio*2.5){
            op.inSampleSize = heightRadio * 3;
        }else if(heightRadio*2.5 < widthRadio){
            op.inSampleSize = widthRadio * 3;
        }else{
            if(heightRadio > 1 || widthRadio > 1){
                if(heightRadio > widthRadio){
                    op.inSampleSize = heightRadio * 3;
                }else{
                    op.inSampleSize = widthRadio * 3;
                }
            }
        }
        AppLogUtil.debug("FFImageUtil", "small mode 压缩比:" + op.inSampleSize);
        AppLogUtil.debug("FFImageUtil", "small mode 屏幕宽*高:" + DisplayUtil.getDisWidth() + "*" + DisplayUtil.getDisHight());
        AppLogUtil.debug("FFImageUtil", "small mode 原图宽*高:" + op.outWidth + "*" + op.outHeight);

        op.inJustDecodeBounds = false;
        op.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return op;
    }
	/**
	 * Rotates an already decoded bitmap by the EXIF orientation of the file at path. If the tag is
	 * absent or unreadable, or is anything but 90/180/270, the same instance is returned.
	 */
	public static Bitmap loadBitmap(String path, Bitmap bitmap) {
		//判断图片旋转角度
    	ExifInterface exif=null;
		try {
			 exif = new ExifInterface(path);
		 } catch (IOException e) {
			 e.printStackTrace();
		 }
		int angle = 0;
	     if(exif!=null){
		     int orientation = exif.getAttributeInt(  
		             ExifInterface.TAG_ORIENTATION, 0);
		     switch (orientation) {  
		         case ExifInterface.ORIENTATION_ROTATE_270:  
		             angle = 270;break;
		         case ExifInterface.ORIENTATION_ROTATE_180:  
		        	 angle  = 180;break;
		         case ExifInterface.ORIENTATION_ROTATE_90:  
		             angle = 90;break; 
		         default:
		        	 break;
		     
		     }  
	     }
	     //按原来旋转角度旋转一下
	     if(angle!=0){
			// createBitmap with this matrix and filtering builds a new rotated bitmap; for 90° and
			// 270° its width and height are swapped.
			Matrix m = new Matrix();
			m.postRotate(angle);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), m, true);
	     }
	     return bitmap;
	}
}
