/*
 * Wraps a SeekBar inflated from layout_simple_seek_bar and can draw tick marks over it. The
 * constructor inflates first and reads attributes afterwards, because max and progress are applied
 * to that inner SeekBar. The inner bar's change listener updates the public tracking flag and
 * forwards each event to the optional OnSimpleSeekBarChangeListener, with this wrapper as the
 * source. It also invalidates on each progress change so onDraw recolours the ticks.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.utils.DensityUtil;

/**
 * 简单的SeekBar,只显示SeekBar
 */
public class SimpleSeekBar extends RelativeLayout {

    public boolean tracking = false;
    private SeekBar seekBar;
    private OnSimpleSeekBarChangeListener changeListener;
    private int defaultMax = 10;
    private int defaultProgress = 0;
    private int attrMode = 0;
    private boolean showTicks = false;// 是否需要画刻度
    private int tickCount = 10;
    private float tickWidth = 5;
    private float tickHeight = 15;

    public SimpleSeekBar(Context context) {
    	this(context, null);
    }
    
    public SimpleSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SimpleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        readAttributes(attrs);
    }


    private void readAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        TypedArray attr = getContext().obtainStyledAttributes(attrs, R.styleable.SimpleSeekBar);

        int max = attr.getInteger(R.styleable.SimpleSeekBar_ssb_b_max, -1);
        // Only positive values are applied: a missing attribute reads as -1, and 0 leaves the
        // SeekBar's own value in place.
        if (max > 0) {
            seekBar.setMax(max);
        }

        int progress = attr.getInteger(R.styleable.SimpleSeekBar_ssb_c_progress, -1);
        if (progress > 0) {
            seekBar.setProgress(progress);
        }
        showTicks = attr.getBoolean(R.styleable.SimpleSeekBar_ssb_e_show_ticks, false);
        if (showTicks) {
        	// ViewGroups skip onDraw by default, so clearing willNotDraw is what lets the tick
        	// drawing run. Tick count and size are only read when ticks are shown.
        	setWillNotDraw(false);
        	tickCount = attr.getInteger(R.styleable.SimpleSeekBar_ssb_a_tick_count, 10);
        	tickWidth = attr.getDimension(R.styleable.SimpleSeekBar_ssb_g_tick_width, 5.0f);
        	tickHeight = attr.getDimension(R.styleable.SimpleSeekBar_ssb_f_tick_height, 15.0f);
        } 
        attrMode = attr.getInt(R.styleable.SimpleSeekBar_ssb_d_mode, 0);
        attr.recycle();
    }

    private void initView() {
        tracking = false;

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.layout_simple_seek_bar, this, true);
        seekBar = (SeekBar) this.findViewById(R.id.skb_adjust);

        seekBar.setOnSeekBarChangeListener(trackingListener);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showTicks) {
            float leftPosition = seekBar.getLeft();
            float rightPosition = seekBar.getRight();
            // Ticks span the seek bar from its left to its right edge in tickCount equal gaps,
            // giving tickCount + 1 positions in all. Each tick rises tickHeight from a base 7dp
            // above the bar's bottom.
            float triangleRelativeY = seekBar.getBottom() - DensityUtil.dip2px(getContext(), 7);
            float intervalWidth = (rightPosition - leftPosition)/tickCount;
            // 各项所占像素宽度
            int progress = seekBar.getProgress();
            // Index of the first tick at or past the progress. For example, max 100, 10 ticks and
            // progress 25 give ceil(2.5) = 3, so ticks 0 to 2 are drawn yellow.
            int progressIndex = (int) Math.ceil(tickCount * progress / (double) seekBar.getMax());
            Paint paint = new Paint();
            paint.setStrokeWidth(tickWidth);
            paint.setColor(Color.parseColor("#ffdd00"));
            drawTickRange(intervalWidth, 0, progressIndex, canvas, leftPosition, triangleRelativeY, paint);
            paint.setColor(Color.parseColor("#514d4b"));
            // If tick progressIndex lies past the progress, it is drawn grey with the rest: 100 ×
            // 3 / 10 = 30 > 25, so ticks 3 to 10 are grey. If it sits exactly on the progress, it
            // is skipped: max 10 and progress 3 give index 3, with ticks 0 to 2 yellow, 4 to 10
            // grey, and tick 3 not drawn.
            if ((double) (seekBar.getMax() * progressIndex) / tickCount > progress) {
            	drawTickRange(intervalWidth, progressIndex, tickCount + 1, canvas, leftPosition, triangleRelativeY, paint);
            } else {
            	drawTickRange(intervalWidth, progressIndex + 1, tickCount + 1, canvas, leftPosition, triangleRelativeY, paint);
            }
        }
    }

    /**
     * 绘制范围内的Tick
     */
    private void drawTickRange(float intervalWidth, int start, int end, Canvas canvas, 
    		float leftPosition, float triangleRelativeY, Paint paint) {
		// end is exclusive, so passing tickCount + 1 reaches the last tick at the right edge.
		for (int index = start; index < end; index++) {
			canvas.drawLine(leftPosition + intervalWidth * index, triangleRelativeY, 
					leftPosition + intervalWidth * index, triangleRelativeY - tickHeight, paint);
		}
	}
    
    public void setOnSimpleSeekBarChangeListener(OnSimpleSeekBarChangeListener changeListener) {
		this.changeListener = changeListener;
	}

    public SeekBar getSeekBar() {
        return seekBar;
    }

    private SeekBar.OnSeekBarChangeListener trackingListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        	if (changeListener != null) {
				changeListener.onProgressChanged(SimpleSeekBar.this, progress, fromUser);
			}
        	 // Redraws the wrapper so tick colours follow every progress change, whether the user
        	 // made it or not.
        	 invalidate();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            tracking = true;
            if (changeListener != null) {
				changeListener.onStartTrackingTouch(SimpleSeekBar.this);
			}
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            tracking = false;
            if (changeListener != null) {
				changeListener.onStopTrackingTouch(SimpleSeekBar.this);
			}
        }
    };

    public interface OnSimpleSeekBarChangeListener {
        void onProgressChanged(SimpleSeekBar seekBar, int progress, boolean fromUser);
        
        void onStartTrackingTouch(SimpleSeekBar seekBar);
        
        void onStopTrackingTouch(SimpleSeekBar seekBar);
    }
    
}
