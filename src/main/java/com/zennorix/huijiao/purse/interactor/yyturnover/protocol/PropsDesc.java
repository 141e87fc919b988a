/*
 * Holds a prop's description text and the address of its static icon; both stay null until their
 * setters run.
 */
package com.zennorix.huijiao.purse.interactor.yyturnover.protocol;

public class PropsDesc {

    private String description;
    private String staticIcon;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStaticIcon() {
        return staticIcon;
    }

    public void setStaticIcon(String staticIcon) {
        this.staticIcon = staticIcon;
    }
}
