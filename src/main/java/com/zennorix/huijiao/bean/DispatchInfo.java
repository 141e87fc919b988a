/*
 * DispatchInfo is a Serializable holder of public fields describing one dispatched item: its
 * content, background image, target type and URL, button label and display timing and mode.
 */
package com.zennorix.huijiao.bean;

import java.io.Serializable;

public class DispatchInfo implements Serializable {
    public int id;
    public int showTime;
    public int showMode;
    public String backgroudUrl;
    public int targetType;
    public String targetUrl;
    public String buttonName;
    public String remark;
    public String content;

    /**
     * Starts with the bare id and leaves out remark.
     */
    public String toString() {
        return id + " content:" + content + " backgroupUrl:" + backgroudUrl + " targetType:" + targetType
                + " targetUrl:" + targetUrl + " buttonName:" + buttonName + " showTime:" + showTime + " showMode:"
                + showMode;
    }
}
