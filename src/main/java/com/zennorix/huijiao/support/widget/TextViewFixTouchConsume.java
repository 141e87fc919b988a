/*
 * A TextView that adds emoji spans to any text it is given. While fixTouchConsume is on, it
 * reports a touch as handled only when the touch lands on a link, so taps elsewhere reach a parent
 * list or scroll view. The nested LinkTouchMovementMethod and the view share the package-visible
 * consumeTouch flag. onTouchEvent clears the flag and then calls super, which hands the event to
 * the movement method, and the movement method sets the flag on a link hit. This only works when
 * LinkTouchMovementMethod is set as the view's movement method.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.support.emojicon.EmojiconHandler;

/**
 * 描述：解决TextView setMovementMethod后 导致ListView和ScrollView 中item点击效果失效的问题 <br/>
 * <p/>
 * 解决方案:在这个textview中控制TextView是否自己处理touch事件<br/>
 * 主要在ontouchEvent里面判断<br/>
 * 如果是点击在文本可用的地方，那么点击事件继续让textview处理,消耗点击<br/>
 * 反之，返回false，点击事件向上传递给父ViewGroup去处理<br/>
 */
public class TextViewFixTouchConsume extends TextView
{
    /**
     * Emoji size in pixels. It is still 0 while TextView's own constructor sets the initial text,
     * which is why init applies the current text again once the size is known.
     */
    private int emojiconSize;

    boolean fixTouchConsume = true;
    boolean consumeTouch; // 标记是否让textview处理处理此次触摸事件

    public TextViewFixTouchConsume(Context context)
    {
        super(context);
        init(null);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs){

        if (attrs == null){
            emojiconSize = (int)getTextSize();
            setText(getText());
        }
        else{
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Emojicon);
            // Falls back to the current text size when the attribute is absent.
            emojiconSize = (int)a.getDimension(R.styleable.Emojicon_emojicon_a_size, getTextSize());
            a.recycle();
            setText(getText());
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type)
    {
        // Null skips emoji processing and goes straight to TextView.
        if (text == null){
            super.setText(text, type);
            return;
        }
        // A copy is made so spans can be added without changing the caller's CharSequence.
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);

        // The last flag is true only when this view's id is emojicon_icon.
        EmojiconHandler.addEmojis(getContext(), spannable, emojiconSize, getId() == R.id.emojicon_icon);
        super.setText(spannable, type);
    }

    /**
     * Only affects later setText calls; the text already shown is not re-processed.
     */
    public void setEmojiconSize(int pixels)
    {
        emojiconSize = pixels;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Cleared before delegating, so a link hit from an earlier event cannot mark this one as
        // consumed.
        consumeTouch = false;

        boolean result = super.onTouchEvent(event);

        if (fixTouchConsume) // 如果开启了修改最后返回值设置
        {
            return consumeTouch;
        }
        else
            return result;
    }

    /**
     * 使textView内的html文字生效<br/>
     */
    public void setTextViewHTML(String text)
    {
        CharSequence sequence = Html.fromHtml(text);
        SpannableStringBuilder buffer = new SpannableStringBuilder(sequence);
        setText(buffer);
    }

    /**
     * Reporting no focusable content keeps a containing ListView from treating the row as holding
     * a focusable child, so row clicks still work.
     */
    @Override
    public boolean hasFocusable() {
        return false;
    }

    static public class LinkTouchMovementMethod extends LinkMovementMethod
    {
        /**
         * Created lazily without synchronization, so it is meant to be requested on the UI thread.
         */
        static LinkTouchMovementMethod instance;

        public static LinkTouchMovementMethod getInstance()
        {
            if (instance == null)
                instance = new LinkTouchMovementMethod();
            return instance;
        }


        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event)
        {
            int action = event.getAction();

            // Only down and up are hit-tested against links; other actions go straight to Touch
            // for scrolling.
            if (action == MotionEvent.ACTION_UP ||
                    action == MotionEvent.ACTION_DOWN)
            {
                int x = (int)event.getX();
                int y = (int)event.getY();

                // Converts the touch point into layout coordinates by removing padding and adding
                // the current scroll offset.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // A zero-width range returns spans that cover that character offset; only the
                // first one is used.
                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                if (link.length != 0)
                {
                    // Up fires the click, while down only selects the span's range to highlight
                    // it.
                    if (action == MotionEvent.ACTION_UP)
                    {
                        link[0].onClick(widget);
                    }
                    else if (action == MotionEvent.ACTION_DOWN)
                    {
                        Selection.setSelection(buffer,
                                buffer.getSpanStart(link[0]),
                                buffer.getSpanEnd(link[0]));
                    }

                    // 如果textView有可点击属性，一定要在这设置为true 使textview消耗处理此次点击事件

                    if (widget instanceof TextViewFixTouchConsume)
                    {
                        ((TextViewFixTouchConsume) widget).consumeTouch = true;
                    }
                    return true;
                }
                else
                {
                    // On a miss, the selection is cleared and Touch still scrolls, but false is
                    // returned so the event can go to the parent.
                    Selection.removeSelection(buffer);
                    Touch.onTouchEvent(widget, buffer, event);
                    return false;
                }
            }
            return Touch.onTouchEvent(widget, buffer, event);
        }
    }

}
