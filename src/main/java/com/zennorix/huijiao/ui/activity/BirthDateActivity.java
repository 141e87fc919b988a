/*
 * Edits a birthday held as a year-month-day string. The value arrives through the birthday extra,
 * and the screen shows the age and constellation derived from it. Tapping the age row opens a date
 * wheel; the date picked there replaces the birthday and refreshes the display. Whenever the
 * screen closes with a non-empty birthday, it is set as a RESULT_OK result under the same key, for
 * the caller that launched it through skipTo's startActivityForResult.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.support.widget.DateWheelDialog;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.RecordAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class BirthDateActivity extends BaseActivity {

    private final String TAG = "BirthDateActivity";
    private String birthday;
    private int age;

    private RelativeLayout ageLayout;
    private TextView ageView, constellationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avtivity_birth_date);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        RecordAgent.onPageResume(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        RecordAgent.onPagePause(TAG);
    }

    /**
     * The result has to be set before super.finish(), because it is delivered as the activity
     * finishes. With no birthday nothing is set, and the caller gets the default canceled result.
     */
    @Override
    public void finish() {
        if (!TextUtils.isEmpty(birthday))
            saveResult();
        super.finish();
    }

    /**
     * The default back handling finishes the activity, so saveResult runs again from finish with
     * the same value and the result does not change.
     */
    @Override
    public void onBackPressed() {
        if (!TextUtils.isEmpty(birthday))
            saveResult();
        super.onBackPressed();
    }

    private void saveResult() {
        Intent intent = new Intent();
        intent.putExtra("birthday", birthday);
        setResult(RESULT_OK, intent);
    }

    private void initViews() {
        birthday = getIntent().getStringExtra("birthday");
        age = HuijiaoUtils.getAge(birthday);

        ageLayout = (RelativeLayout) findViewById(R.id.rl_age);
        ageLayout.setOnClickListener(new BirthdayClickListener());

        ageView = (TextView) findViewById(R.id.tv_age);
        constellationView = (TextView) findViewById(R.id.tv_constellation);

        setTitle("出生日期");

        refreshDisplay();
    }

    /**
     * An empty birthday is displayed as 1990-2-14, but the birthday field itself stays empty, so
     * nothing is returned until the user picks a date.
     */
    private void refreshDisplay() {
        String shown = birthday;
        if (TextUtils.isEmpty(shown)) {
            shown = "1990-2-14";
        }
        age = HuijiaoUtils.getAge(shown);

        if (!TextUtils.isEmpty(shown)) {
            ageView.setText("" + age);
            constellationView.setText(getAstro(shown));
        }

    }

    /**
     * 选择生日
     */
    public void showBirthdaySelectDialog() {
        String initial = birthday;
        if (TextUtils.isEmpty(initial)) {
            initial = "1990-2-14";
        }
        // This pattern also parses the unpadded form: 1990-2-14 gives a Calendar month of 1, which
        // the +1 below turns into 2. If parsing fails, the calendar keeps the current date.
        SimpleDateFormat inDateformat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

        Calendar mycalendar = Calendar.getInstance();

        try {
            mycalendar.setTime(inDateformat.parse(initial));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        int year = mycalendar.get(Calendar.YEAR);
        int month = mycalendar.get(Calendar.MONTH) + 1;
        int monthDay = mycalendar.get(Calendar.DAY_OF_MONTH);

        DateWheelDialog dialog = new DateWheelDialog(this,
                "选择生日",
                year, month, monthDay,
                "确定", "取消",

                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        // Kept unpadded, so 2001, 3, 5 becomes 2001-3-5: the same shape as the
                        // default value and the one getAstro splits.
                        birthday = year + "-" + monthOfYear + "-" + dayOfMonth;
                        refreshDisplay();
                    }
                },

                null

        );

        dialog.show();
    }

    class BirthdayClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            showBirthdaySelectDialog();
        }

    }

    /**
     * Splits on dashes and reads parts 1 and 2 as the month and day, so 1990-2-14 gives 2 and 14.
     * Null or empty input returns null, and a string without three numeric parts throws.
     */
    public String getAstro(String birthday) {
        String constellation = null;
        if (null != birthday && birthday.length() > 0) {
            String[] _arr = birthday.split("-");
            int month = Integer.parseInt(_arr[1]);
            int day = Integer.parseInt(_arr[2]);
            constellation = HuijiaoUtils.getAstro(month, day);
        }
        return constellation;
    }

    /**
     * @param activity : who want to skip to birth date page
     * @param birthday : birthday
     */
    public static void skipTo(Activity activity, String birthday, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, BirthDateActivity.class);
        intent.putExtra("birthday", birthday);
        activity.startActivityForResult(intent, requestCode);
    }
}
