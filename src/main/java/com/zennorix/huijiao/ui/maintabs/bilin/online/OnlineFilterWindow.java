/*
 * Shows a full-screen popup where the user picks a sex filter and a city filter for the online
 * list. The choice is kept per account in SharedPreferences and reported through FilterListener.
 * The constructor inflates the layout, routes every click to onClick, restores the saved filter
 * and highlights the matching buttons. Each button press updates currentSex or currentCity,
 * restyles its button group, writes the value at once and then calls onFilter with both current
 * values. The filterChanged flag gates onFilter and is cleared when the popup is dismissed, which
 * also fires the listener's dimiss callback.
 */
package com.zennorix.huijiao.ui.maintabs.bilin.online;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.support.widget.PopupUtils;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.CityUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.UserConfig2;

import java.util.ArrayList;
import java.util.List;

public class OnlineFilterWindow implements View.OnClickListener{
    private PopupWindow popupWindow; // 全屏popWindow
    private Context context;
    private View popupContent; // 背景触摸响应
    private TextView sexAllButton; // 男女全部
    private TextView menButton; // 只看男
    private TextView womanButton; // 只看女
    private TextView areaAllButton; // 全地区
    private TextView localCityButton;  // 只看本城
    /**
     * Ordered all, men, women; the position in this list is the index that selectSexTab
     * highlights.
     */
    private List<TextView> sexButtons = new ArrayList<>();

    private FilterListener filterListener;
    /**
     * Set by any filter button and cleared only on dismiss, so once a choice has been made every
     * later click inside the open window calls onFilter again.
     */
    private boolean filterChanged = false;
    /**
     * -1 means both sexes, 1 goes with the men button and 0 with the women button.
     */
    private int currentSex = -1; // 当前性别筛选条件
    /**
     * -1 means all areas; any other value is a city code from CityUtil.
     */
    private int currentCity = -1; // 当前城市筛选条件
    private int userCity = -1; // 用户资料中的城市
    private int locationCity = -1; // 百度地图定位的城市

    public OnlineFilterWindow(Context context) {
        this.context = context;
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_filter_user, null);
        bindViews(view);
        // restoreFilter runs before any setCityNameByBaiduLocation call can happen, so
        // locationCity is still -1 here and the default city comes from the profile city.
        restoreFilter();
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.anim.pop_in);
        // A background drawable lets the full-screen PopupWindow react to outside touches and the
        // back key on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the flag means the next opening sends no filter until a button is
                // pressed.
                filterChanged = false;
                if (filterListener != null) {
                    filterListener.dimiss();
                }
            }
        });
    }

    public void setFilterListener(FilterListener listener) {
        this.filterListener = listener;
    }

    /**
     * The resulting code is preferred over the profile city by later presses of the local-city
     * button.
     */
    public void setCityNameByBaiduLocation(String cityName) {
        locationCity = CityUtil.getLocationMsgForCity(cityName);
    }

    private void bindViews(View view) {
        popupContent = view.findViewById(R.id.LinearLayout_pop);
        sexAllButton = (TextView) view.findViewById(R.id.bt_sex_all);
        menButton = (TextView) view.findViewById(R.id.bt_men);
        womanButton = (TextView) view.findViewById(R.id.bt_woman);
        areaAllButton = (TextView) view.findViewById(R.id.bt_area_all);
        localCityButton = (TextView) view.findViewById(R.id.bt_local_city);

        popupContent.setOnClickListener(this);
        sexAllButton.setOnClickListener(this);
        menButton.setOnClickListener(this);
        womanButton.setOnClickListener(this);
        areaAllButton.setOnClickListener(this);
        localCityButton.setOnClickListener(this);

        // These containers take clicks without acting on them, so taps inside the panel do not
        // reach the background view that dismisses the window.
        view.findViewById(R.id.ll_sex_type_container).setOnClickListener(this);
        view.findViewById(R.id.ll_area_container).setOnClickListener(this);

        sexButtons.add(sexAllButton);
        sexButtons.add(menButton);
        sexButtons.add(womanButton);
    }

    /**
     * Highlights one button by selected state and bold type and resets the others; an index
     * outside 0 to 2 leaves all three plain.
     */
    private void selectSexTab(int index) {
        int size = sexButtons.size();
        for (int i = 0; i < size; i++) {
            TextView textView = sexButtons.get(i);
            if (i == index) {
                textView.setSelected(true);
                textView.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                textView.setSelected(false);
                textView.setTypeface(Typeface.DEFAULT);
            }
        }
    }

    private void selectCityTab(boolean isAllAreaSelected) {
        if (isAllAreaSelected) {
            areaAllButton.setSelected(true);
            localCityButton.setSelected(false);
            areaAllButton.setTypeface(Typeface.DEFAULT_BOLD);
            localCityButton.setTypeface(Typeface.DEFAULT);
        } else {
            areaAllButton.setSelected(false);
            localCityButton.setSelected(true);
            areaAllButton.setTypeface(Typeface.DEFAULT);
            localCityButton.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    /**
     * The key is prefixed with the user id so each account keeps its own filter, and commit writes
     * synchronously.
     */
    private void saveSexFilter(){
        SharedPreferences.Editor sharedPreferenceEditor = ContextUtil.getSPEditor();
        sharedPreferenceEditor.putInt(UserConfig2.getMyUserId() + "CONDITION_SEX_MODE",
                currentSex);
        sharedPreferenceEditor.commit();
        AppLogUtil.d("OnlineFilterWindow", "-------------------savefilterUserSex currentSex:" + currentSex + ";currentCity:" + currentCity);
    }

    private void saveCityFilter(){
        SharedPreferences.Editor sharedPreferenceEditor = ContextUtil.getSPEditor();
        sharedPreferenceEditor.putInt(UserConfig2.getMyUserId() + "CONDITION_CITY_MODE",
                currentCity);
        sharedPreferenceEditor.commit();
        AppLogUtil.d("OnlineFilterWindow", "--------------------saveFilterUserCity currentSex:" + currentSex + ";currentCity:" + currentCity);
    }

    /**
     * Reads the saved filters, falling back to the opposite of the logged-in user's sex (profile
     * sex 1 gives 0, anything else gives 1) and to the located or profile city. Example: no saved
     * sex and profile sex 1 gives currentSex 0, which highlights the women button at index 2.
     * Without a logged-in user both defaults stay -1.
     */
    private void restoreFilter(){
        SharedPreferences sharedPreferenceEditor = ContextUtil.getSP();
        String myUserId = UserConfig2.getMyUserId();
        int defaultSex = -1;

        User user = UserManager.getInstance().getCurrentLoginUser();
        if (user != null) {
            //表示搜的是异性
            defaultSex = "1".equals(String.valueOf(user.getSex())) ? 0 : 1;
            userCity = CityUtil.getLocationMsgForCity(user.getCity());
        }

        currentSex = sharedPreferenceEditor.getInt(myUserId + "CONDITION_SEX_MODE", defaultSex);
        currentCity = sharedPreferenceEditor.getInt(myUserId + "CONDITION_CITY_MODE", locationCity > -1 ? locationCity : userCity);

        // Maps the stored sex value to its button index; a value other than -1, 0 or 1 selects no
        // sex button here.
        switch (currentSex) {
            case -1:
                selectSexTab(0);
                break;
            case 0:
                selectSexTab(2);
                break;
            case 1:
                selectSexTab(1);
                break;
        }

        // Any stored city other than -1 lights the local-city button.
        if (currentCity != -1) {
            selectCityTab(false);
        } else {
            selectCityTab(true);
        }
    }

    public void showAsDropDown(View anchor, int offset) {
        // Focus and outside touch are enabled before showing so that taps outside close the popup.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        PopupUtils.showAsDropDown(popupWindow, anchor, offset);
    }

    public void dismiss() {
        if(popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Does nothing until a filter button has been pressed since the last dismiss.
     */
    public void refreshDataByFilter() {
        if (filterListener != null && filterChanged) {
            filterListener.onFilter(currentSex, currentCity);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the full-screen background closes the popup.
            case R.id.LinearLayout_pop:
                popupWindow.dismiss();
                break;
            case R.id.bt_sex_all: // 保存性别筛选条件 全部
                filterChanged = true;
                this.currentSex = -1;
                selectSexTab(0);
                saveSexFilter();
                break;
            case R.id.bt_men:
                filterChanged = true;
                this.currentSex = 1;
                selectSexTab(1);
                saveSexFilter();
                break;
            case R.id.bt_woman:
                filterChanged = true;
                this.currentSex = 0;
                selectSexTab(2); //用户选择只看女 保持按钮高亮状态，直到用户选择其他选项
                saveSexFilter();
                break;
            case R.id.bt_area_all: //保存城市筛选条件 全地区
                filterChanged = true;
                this.currentCity = -1; //全地区为-1
                selectCityTab(true); //用户选择全地区 保持按钮高亮状态，直到用户选择其他按钮
                saveCityFilter();
                break;
            case R.id.bt_local_city: //保存城市筛选条件 只看本地区
                filterChanged = true;
                // Uses the located city when one is known, else the profile city. With neither,
                // the value is -1, the same as all areas.
                this.currentCity = locationCity > -1 ? locationCity : userCity;
                selectCityTab(false);//用户选择只看本城 保持按钮高亮状态，直到用户选择其他按钮
                saveCityFilter();
                break;
        }
        // Runs for every click, including background and container taps, and filterChanged decides
        // whether onFilter fires.
        refreshDataByFilter();
    }

    public interface FilterListener {
        /**
         * Receives sex and city in the same codes as currentSex and currentCity.
         */
        void onFilter(int sex, int city);
        void dimiss();
    }
}
