/*
 * Holds one heading string, shown as a section header row in the notice list.
 */
package com.zennorix.huijiao.ui.maintabs.live.notice;

public class LabelItem {
    private String label;

    public LabelItem(String label) {
        this.label = label;
    }

    public String getLabelStr(){
        return label;
    }
}
