// Stand-in for DatePicker's DPLManager: week-day titles (Sunday first) in the device language.
package cn.aigestudio.datepicker.bizs.languages;

import java.util.Locale;

public class DPLManager {
    private static DPLManager instance;
    private final String[] titleWeek;

    private DPLManager(String[] titleWeek) {
        this.titleWeek = titleWeek;
    }

    public static synchronized DPLManager getInstance() {
        if (instance == null) {
            boolean chinese = "zh".equals(Locale.getDefault().getLanguage());
            instance = new DPLManager(chinese
                    ? new String[] {"日", "一", "二", "三", "四", "五", "六"}
                    : new String[] {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"});
        }
        return instance;
    }

    public String[] titleWeek() {
        return titleWeek;
    }
}
