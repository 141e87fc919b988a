package com.zennorix.huijiao.hotline.videoroom.game.entity;

/**
 * One entry of the room's game/more panel. code says what it does (14 = an H5 game plugin, whose
 * plugin id is then in sortOrder and whose icon URL is subLabel); iconRes is a local icon or 0.
 */
public class GameMenuItem {
    public int code;
    public int iconRes;
    public String label;
    public String subLabel;
    public boolean enabled;
    public int sortOrder;

    public GameMenuItem(int code, int iconRes, String label, boolean enabled) {
        this.code = code;
        this.iconRes = iconRes;
        this.label = label;
        this.enabled = enabled;
    }

    public GameMenuItem(int sortOrder, int code, String subLabel, String label, boolean enabled) {
        this(code, 0, label, enabled);
        this.sortOrder = sortOrder;
        this.subLabel = subLabel;
    }
}
