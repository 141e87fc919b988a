/*
 * Mutable data holder for one hotline category. It is read and written through plain getters and
 * setters that do no checks.
 */
package com.zennorix.huijiao.hotline.bean;

/**
 * A hotline category; selected marks the one chosen in the creation screen.
 */
public class HotlineDirectType {
    /**
     * Defaults to 0 until set, and nothing here keeps ids unique.
     */
    private int typeId;
    private String typeName;
    private boolean selected;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
