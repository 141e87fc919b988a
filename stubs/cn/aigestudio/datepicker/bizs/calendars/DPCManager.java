// Stand-in for DatePicker's DPCManager: the shared set of days ("yyyy-M-d") that get a background
// decoration.
package cn.aigestudio.datepicker.bizs.calendars;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DPCManager {
    private static final DPCManager instance = new DPCManager();
    private final Set<String> decorBG = new HashSet<>();

    public static DPCManager getInstance() {
        return instance;
    }

    public synchronized void setDecorBG(List<String> dates) {
        if (dates != null) {
            decorBG.addAll(dates);
        }
    }

    /** Month views read the set when they draw; nothing is cached per month here. */
    public void invalidateDPInfo(int year, int month) {
    }

    public synchronized void clearAll() {
        decorBG.clear();
    }

    public synchronized boolean isDecorBG(String date) {
        return decorBG.contains(date);
    }
}
