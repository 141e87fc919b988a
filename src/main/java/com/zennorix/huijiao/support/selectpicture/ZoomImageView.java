/*
 * An ImageView drawn through an explicit matrix, so a bitmap can be fitted to the display, zoomed
 * between a fit-to-screen minimum and a maximum, and kept centred or edge-aligned. The drawn
 * matrix is baseMatrix followed by suppMatrix. Zooms and pans here edit only suppMatrix and then
 * reapply the product with setImageMatrix. getScale reads the X scale of suppMatrix alone. Fit
 * scale and the centring bounds come from the display size reported by DisplayUtil, not from the
 * view's own size. Zoom and scroll animations post frames to a handler and work out progress from
 * elapsed wall-clock time.
 */
package com.zennorix.huijiao.support.selectpicture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.zennorix.huijiao.networkold.DisplayUtil;

public class ZoomImageView extends ImageView
{

	protected Matrix baseMatrix = new Matrix();
	protected Matrix suppMatrix = new Matrix();
	private final Matrix imageViewMatrix = new Matrix();
	/**
	 * Scratch buffer reused by getMatrixValue so reading a matrix entry does not allocate.
	 */
	private final float[] matrixValues = new float[9];

	protected Bitmap bitmap = null;
	private int imageWidth;
	private int imageHeight;

	private float scaleRate;//缩放的倍数  以适应屏幕 ,不是缩放因子

	int pendingIndex = -1;
	int pendingCount = -1;

	float maxScale = 4.0f;
	float minScale = 1.0f; //初始放大倍数

	private boolean pendingLayout = false;

	protected android.os.Handler handler = new android.os.Handler();

	public ZoomImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		initView();
	}

	public ZoomImageView(Context context)
	{
		super(context);

		initView();
	}

	public ZoomImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		initView();
	}

	@Override
	@SuppressWarnings("deprecation")
	public void setImageResource(int resId)
	{
		Drawable drawable = getResources().getDrawable(resId);
		setImageBitmap1(((BitmapDrawable) drawable).getBitmap());
	}

	private void computeFitScale()
	{
		// Example: on a 1080x1920 display, a 540x1280 image gives 2.0 across and 1.5 down. The
		// smaller value, 1.5, is kept so the whole image fits.
		float scaleWidth = (float) DisplayUtil.getDisWidth() / (float) imageWidth;
		float scaleHeight = (float) DisplayUtil.getDisHight() / (float) imageHeight;
		scaleRate = scaleWidth < scaleHeight ? scaleWidth : scaleHeight;
		minScale = scaleRate;
		// maxScale only ever grows here, so the clamp range in scaleAt never inverts when the fit
		// scale exceeds 4.
		maxScale = Math.max(minScale, maxScale);
	}

	public float getScaleRate()
	{
		return scaleRate;
	}

	public float getMaxScale()
	{
		return maxScale;
	}

	public int getImageWidth()
	{
		return imageWidth;
	}

	public void setImageWidth(int imageWidth)
	{
		this.imageWidth = imageWidth;
	}

	public int getImageHeight()
	{
		return imageHeight;
	}

	public void setImageHeight(int imageHeight)
	{
		this.imageHeight = imageHeight;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Tracking the first back press lets onKeyUp claim it when the image is zoomed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			event.startTracking();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking()
				&& !event.isCanceled())
		{
			// When zoomed above 1.0, back zooms out around the view centre and consumes the key.
			// scaleAt still clamps to minScale, so the final scale may not be 1.
			if (getScale() > 1.0f)
			{
				this.scaleToCenter(1.0f);
				return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void setImageBitmap(Bitmap bm)
	{
		// setImageMatrix only takes effect while the scale type is MATRIX.
		setScaleType(ScaleType.MATRIX);

		super.setImageBitmap(bm);

		bitmap = bm;

		if (bitmap == null)
		{
			return;
		}
		imageHeight = bitmap.getHeight();
		imageWidth = bitmap.getWidth();
		computeFitScale();  //缩放到屏幕大小
		// The pivot sits near the top-left corner, for example (5.4, 9.6) on a 1080x1920 display.
		// Centring is then applied by layoutToCenter.
		scaleAt(scaleRate, (float) DisplayUtil.getDisWidth() / 200, (float) DisplayUtil.getDisHight() / 200);
		layoutToCenter();
	}

	public void setImageBitmapCenter(Bitmap bm)
	{
		setScaleType(ScaleType.MATRIX);

		super.setImageBitmap(bm);

		if (bm == null)
		{
			return;
		}
		bitmap = bm;
		imageWidth = bitmap.getWidth();
		imageHeight = bitmap.getHeight();
		computeFitScale();
		// Example: with the current scale at 2 and a fit of 1.5, the factor is 0.75, bringing the
		// suppMatrix scale to 1.5. The translations then move the image centre towards the display
		// centre.
		float scale = getScale();
		float scaleX = scaleRate / scale;
		suppMatrix.postScale(scaleX, scaleX);
		suppMatrix.preTranslate(-imageWidth / 2, -imageHeight / 2);
		suppMatrix.postTranslate(DisplayUtil.getDisWidth() / 2.0f, DisplayUtil.getDisHight() / 2.0f);
		setImageMatrix(getImageViewMatrix());
	}

	public void setImageBitmapWithScaleType(Bitmap bm)
	{
		// The framework fits the image itself here. bitmap, the stored sizes and the matrices are
		// left untouched.
		setScaleType(ScaleType.FIT_CENTER);
		super.setImageBitmap(bm);
	}

	public void setImageBitmap1(Bitmap bm)
	{
		// Unlike setImageBitmap, this leaves the scale type as it is. It finishes with
		// limitTranslation instead of layoutToCenter.
		super.setImageBitmap(bm);

		bitmap = bm;

		if (bitmap == null)
		{
			return;
		}
		imageHeight = bitmap.getHeight();
		imageWidth = bitmap.getWidth();
		computeFitScale();  //缩放到屏幕大小
		scaleAt(scaleRate, DisplayUtil.getDisWidth() / 200.0f, DisplayUtil.getDisHight() / 200.0f);
		limitTranslation(true, true);
	}

	public void clearCache()
	{
		if (bitmap != null)
		{
			// Recycles the last bitmap stored by the setters and drops the reference. As a result,
			// limitTranslation and the refresh in scaleAt skip their bitmap-dependent work.
			bitmap.recycle();
			bitmap = null;
		}
	}

	// 图片小于屏幕时居中，否则将边缘贴齐屏幕
	protected void limitTranslation(boolean limitHorizontal, boolean limitVertical)
	{
		if (bitmap == null)
		{
			return;
		}
		float xTrans = 0.0f;
		float yTrans = 0.0f;
		Matrix matrix = getImageViewMatrix();
		RectF rect = new RectF(0, 0, bitmap.getWidth(),
				bitmap.getHeight());
		// Mapping the bitmap bounds through the full matrix gives the image's current on-screen
		// rectangle.
		matrix.mapRect(rect);
		float height = rect.height();
		float width = rect.width();

		// limitVertical governs the vertical axis and limitHorizontal the horizontal one.
		if (limitVertical)
		{
			float disHeight = (float) DisplayUtil.getDisHight();
			// Example: on a 1920 display, a 1000-high image with its top at 100 shifts by 360,
			// landing at 460. A taller image with its top at 50 shifts by -50 so its top edge
			// meets the screen.
			if (height < disHeight)
			{
				yTrans = (disHeight - height) / 2 - rect.top;
			}
			else if (rect.top > 0)
			{
				yTrans = -rect.top;
			}
			else if (rect.bottom < disHeight)
			{
				yTrans = disHeight - rect.bottom;
			}
		}

		if (limitHorizontal)
		{
			float disWidth = (float) DisplayUtil.getDisWidth();
			if (width < disWidth)
			{
				xTrans = (disWidth - width) / 2 - rect.left;
			}
			else if (rect.left > 0)
			{
				xTrans = -rect.left;
			}
			else if (rect.right < disWidth)
			{
				xTrans = disWidth - rect.right;
			}
		}
		// Both axis corrections go in as one translation.
		postTranslate(xTrans, yTrans);
		setImageMatrix(getImageViewMatrix());
	}

	private void initView()
	{
		setScaleType(ScaleType.MATRIX);
	}

	public void layoutToCenter()
	{
		// Uses the suppMatrix scale only. The computed shift is added to the existing translation
		// rather than replacing it.
		float w = (imageWidth * getScale());
		float h = (imageHeight * getScale());

		float xTrans = (float) DisplayUtil.getDisWidth() - w;
		float yTrans = (float) DisplayUtil.getDisHight() - h;

		// A negative gap means the image is larger than the display on that axis, so no shift is
		// made.
		xTrans = xTrans > 0 ? xTrans / 2 : 0;
		yTrans = yTrans > 0 ? yTrans / 2 : 0;

		postTranslate(xTrans, yTrans);
		setImageMatrix(getImageViewMatrix());
	}

	protected float getMatrixValue(Matrix m, int whichValue)
	{
		m.getValues(matrixValues);
		return matrixValues[whichValue];
	}

	protected float getMatrixScale(Matrix m)
	{
		return getMatrixValue(m, Matrix.MSCALE_X);
	}

	public float getScale()
	{
		return getMatrixScale(suppMatrix);
	}

	protected Matrix getImageViewMatrix()
	{
		imageViewMatrix.set(baseMatrix);
		imageViewMatrix.postConcat(suppMatrix);
		return imageViewMatrix;
	}

	protected void scaleAt(float scale, float centerX,
			float centerY)
	{
		// Each call first refreshes the image size, fit scale and centring, then clamps the
		// request to the range between minScale and maxScale.
		setScaleType(ScaleType.MATRIX);
		if (bitmap != null)
		{
			imageHeight = bitmap.getHeight();
			imageWidth = bitmap.getWidth();
			computeFitScale();  //缩放到屏幕大小
			layoutToCenter();
		}

		if (scale > maxScale)
		{
			scale = maxScale;
		}
		else if (scale < minScale)
		{
			scale = minScale;
		}
		// Example: at a current scale of 1.5 and a request of 3, f is 2, doubling the scale around
		// the pivot.
		float f = scale / getScale();
		suppMatrix.postScale(f, f, centerX, centerY);
		setImageMatrix(getImageViewMatrix());

		limitTranslation(true, true);
	}

	public void zoomTo(float scale, float centerX, float centerY, float duration)
	{

		// The rate is per millisecond. For example, 1.5 to 3 over 300 ms gives 0.005 per ms, so a
		// frame at 120 ms asks for 2.1. Elapsed time is capped at duration, so the last frame
		// lands on the target.
		final float deltaScale = (scale - getScale()) / duration;
		final float oldScale = getScale();
		final float fCenterX = centerX;
		final float fCenterY = centerY;
		final float fDuration = duration;
		final long startTime = System.currentTimeMillis();

		handler.post(new Runnable()
		{
			public void run()
			{
				long now = System.currentTimeMillis();
				float currentMs = Math.min(fDuration, now - startTime);
				float newScale = oldScale + (currentMs * deltaScale);
				scaleAt(newScale, fCenterX, fCenterY);
				if (currentMs < fDuration)
				{
					handler.post(this);
				}
			}
		});
	}

	protected void scaleToCenter(float scale)
	{
		// Pivots on the view's own centre, not on a point derived from the display size.
		scaleAt(scale, getWidth() / 2.0f, getHeight() / 2.0f);
	}

	public void postTranslate(float dx, float dy)
	{
		suppMatrix.postTranslate(dx, dy);
		setImageMatrix(getImageViewMatrix());
	}

	float translateOffset = 0;

	/**
	 * distance is the total distance and durationMs the duration in ms. translateOffset holds
	 * the distance already applied, so each frame posts only the increment.
	 */
	protected void animateScrollY(float distance, float durationMs)
	{
		translateOffset = 0;
		final float speed = distance / durationMs;
		final float duration = durationMs;
		final long startTime = System.currentTimeMillis();

		handler.post(new Runnable()
		{
			public void run()
			{
				long now = System.currentTimeMillis();
				float currentMs = Math.min(duration, now - startTime);
				// Only the increment since the last frame is posted. For example, 300 over 150 ms
				// moves 100 at 50 ms and then 140 more at 120 ms. The final frame adds the
				// remaining 60.
				float dy = (currentMs * speed) - translateOffset;
				postTranslate(0.0f, dy);
				translateOffset = (currentMs * speed);
				if (currentMs < duration)
				{
					handler.post(this);
				}
			}
		});
	}


}
