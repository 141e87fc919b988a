// Stand-in for DatePicker's DPTManager: the shared theme month views draw with.
package cn.aigestudio.datepicker.bizs.themes;

public class DPTManager {
    private static final DPTManager instance = new DPTManager();
    private DPTheme theme = new DPTheme();

    public static DPTManager getInstance() {
        return instance;
    }

    public void initCalendar(DPTheme theme) {
        this.theme = theme;
    }

    public DPTheme getTheme() {
        return theme;
    }
}
