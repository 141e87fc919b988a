/*
 * Builds a compound input row in code: a rounded horizontal strip holding a left icon, a 1px
 * divider, a weighted EditText and an optional down arrow. Styled attributes choose the icon, the
 * hint, picker mode and an inputType code. In picker mode the arrow shows, the field is not
 * focusable, and taps go to the listener set by setSexInterface. The inputType code also decides
 * how setText masks values. getText returns the trimmed field text, which after setText is the
 * masked form.
 */
package com.zennorix.huijiao.profit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.DensityUtil;
import com.zennorix.huijiao.utils.StringUtils;

public class WithdrawImageTextView extends LinearLayout {
    private EditText editText;
    private SexClickListener sexClickListener;
    /**
     * This is the inputType code from the attributes, or -1 when absent. It decides the keyboard
     * type in the constructor and the masking in setText.
     */
    private int inputType;


    public WithdrawImageTextView(Context context) {
        super(context);
    }


    public WithdrawImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);


        //获取自定义属性和默认值
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WithdrawImageTextView );
        int imgResId = typedArray.getResourceId(R.styleable.WithdrawImageTextView_ppWitv0Image, R.drawable.icon_withdraw_alipay);
        String hintText= typedArray.getString(R.styleable.WithdrawImageTextView_ppWitv2Hint);
        // Picker mode is off and the icon falls back to icon_withdraw_alipay when the attributes
        // are not given.
        boolean enableImageView=typedArray.getBoolean(R.styleable.WithdrawImageTextView_ppWitv3EnableImage,false);
        inputType=typedArray.getInteger(R.styleable.WithdrawImageTextView_ppWitv1InputType,-1);
        //创建布局
        LinearLayout layoutView = new LinearLayout(context);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The strip is 40dp high with 5dp side margins and 5dp side padding, and a rounded white
        // background.
        int height = DensityUtil.dip2px(context,40f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.setMargins(DensityUtil.dip2px(context,5f), 0, DensityUtil.dip2px(context,5f), 0);
        layoutView.setPadding(DensityUtil.dip2px(context,5f), 0, DensityUtil.dip2px(context,5f), 0);
        layoutView.setLayoutParams(params);
        layoutView.setBackgroundResource(R.drawable.shape_white_radius_20dp);
        layoutView.setGravity(Gravity.CENTER_VERTICAL);
        layoutView.setOrientation(LinearLayout.HORIZONTAL);


        //左侧图片
        ImageView leftImg = new ImageView(context);
        leftImg.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(context,21), DensityUtil.dip2px(context,25)));
        leftImg.setImageResource(imgResId);


        //中间那条线
        View lineVew=new View(context);
        lineVew.setBackgroundColor(context.getResources().getColor(R.color.revenue_gray_ecedf3));
        // The divider is 1px wide and as tall as the row, inset by its margins from the icon and
        // the field.
        LinearLayout.LayoutParams lineParams=new LayoutParams(1,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lineParams.setMargins(DensityUtil.dip2px(context,10f), DensityUtil.dip2px(context,5f), DensityUtil.dip2px(context,8f), DensityUtil.dip2px(context,5f));
        lineVew.setLayoutParams(lineParams);
        //输入框
        editText = new EditText(context);
        // WRAP_CONTENT width with weight 1 lets the field take whatever width the icon, divider
        // and arrow leave.
        editText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
        editText.setBackgroundColor(getResources().getColor(R.color.alpha));
        editText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        editText.setHint(hintText);
        editText.setTextColor(getResources().getColor(R.color.revenue_black_565656));
        editText.setHintTextColor(getResources().getColor(R.color.revenue_gray_c0c1ca));
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_16));
        // Only code 3 switches to a numeric keyboard. Every other code keeps the EditText's
        // default input type.
        switch (inputType){
            case 3:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            default:
                break;
        }

        //右侧选择箭头
        ImageView rightImg =new ImageView(context);
        rightImg.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        rightImg.setImageResource(R.drawable.icon_widthdraw_arrow_down);

        // In picker mode the field cannot take focus, so a tap reaches the click listener, which
        // calls sexClickListener.
        if(enableImageView){
            rightImg.setVisibility(View.VISIBLE);
            editText.setFocusable(false);
            editText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View view) {
                    sexClickListener.onClickSex();
                }
            });
        }else{
            rightImg.setVisibility(View.GONE);
        }
        // The strip is the row's only direct child, and its children are added left to right in
        // display order.
        addView(layoutView);
        layoutView.addView(leftImg);
        layoutView.addView(lineVew);
        layoutView.addView(editText);
        layoutView.addView(rightImg);

        // The TypedArray is recycled only after every attribute has been read.
        typedArray.recycle();

    }


    public void setText(String str){
        AppLogUtil.i("WithdrawImageTextView","setText inputType"+inputType);
        switch (inputType){
            // Code 0 replaces the first character with "*", so "abc" becomes "*bc". Codes 2 and 3
            // share phone masking, and any other code shows the text unmasked.
            case 0:
                // 遮住首字
                StringBuilder sb = new StringBuilder(str);
                sb.replace(0,1,"*");
                editText.setText(sb.toString());
                break;
            case 1:
                editText.setText(WithdrawImageTextView.generateLockedIDNumber(str));
                break;
            case 2:
                editText.setText(WithdrawImageTextView.generateLockedPhoneNumber(str));
                break;
            case 3:
                editText.setText(WithdrawImageTextView.generateLockedPhoneNumber(str));
                break;
            default:
                editText.setText(str);
                break;

        }
    }

    public String getText(){
        return editText.getText().toString().trim();
    }

    @Override
    public void setEnabled(final boolean enabled) {
        // Only the inner EditText changes. super is not called, so the row's own enabled state
        // stays as it was.
        editText.setEnabled(enabled);
    }

    public void clear(){
        editText.getText().clear();
    }

    /**
     * Masks count characters from startIndex. count shrinks to the length for short strings, and
     * the start moves left so the masked window ends inside the string. Input that
     * StringUtils.isEmpty treats as empty is returned as is. Example with (3,4): "12345678901"
     * becomes "123****8901", while "12345" gets a start moved to 1 and becomes "1****".
     */
    private static String generateLockedText(String str,int startIndex, int count) {
        if(!StringUtils.isEmpty(str)){
            int length = str.length();
            if (length <= count) {
                count = length;
            }
            int maxStartIndex = length - count;
            if (startIndex > maxStartIndex) {
                startIndex = maxStartIndex;
            }
            char[] chars = str.toCharArray();
            while (count != 0) {
                chars[startIndex] = '*';
                startIndex++;
                count--;
            }
            AppLogUtil.i("WithdrawImageTextView", "generateLocked = " + String.valueOf(chars));
            return String.valueOf(chars);
        }
        return str;
    }

    public interface SexClickListener {
        void onClickSex();
    }

    public static String generateLockedIDNumber(String IDNumber) {
        // For 18 characters, the maximum start is 18 - 8 = 10, so indices 10 to 17, the last eight
        // characters, become "*".
        return generateLockedText(IDNumber,10, 8);
    }

    public static String generateLockedPhoneNumber(String phoneNumber) {
        return generateLockedText(phoneNumber,3,4);
    }


    /**
     * This must be set before a tap in picker mode, because the click handler calls the listener
     * without a null check.
     */
    public void setSexInterface(SexClickListener sexInterface) {
        this.sexClickListener = sexInterface;
    }


}
