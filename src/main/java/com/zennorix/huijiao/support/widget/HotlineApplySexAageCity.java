package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;

/**
 * Age and city of a user applying to join the stage, on a background that tells the sex
 * (0 girl, otherwise boy).
 */
public class HotlineApplySexAageCity extends TextView {

    public HotlineApplySexAageCity(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSexAgeCity(int sex, int age, String city) {
        setBackgroundResource(sex == 0 ? R.drawable.shape_bg_sex_girl : R.drawable.shape_bg_sex_boy);
        setText(TextUtils.isEmpty(city) ? String.valueOf(age) : age + " " + city);
    }
}
