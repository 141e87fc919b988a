/*
 * Carries one topic entry (an int id, content text, a background URL string and a long creation
 * value) and moves it across Android Parcels. The Parcel constructor must read the fields in the
 * same order that writeToParcel writes them (int, string, string, long), and CREATOR calls that
 * constructor to rebuild each instance.
 */
package com.zennorix.huijiao.dynamic.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DynamicTopicListBean implements Parcelable {

    private int dynamicTopicId;
    private String dynamicTopicContent;
    private String backgroudUrl;
    private long dynamicTopicCreateOn;

    public DynamicTopicListBean() {
    }

    /**
     * Leaves backgroudUrl null and dynamicTopicCreateOn at 0; only the id and content are set.
     */
    public DynamicTopicListBean(int dynamicTopicId, String dynamicTopicContent) {
        this.dynamicTopicId = dynamicTopicId;
        this.dynamicTopicContent = dynamicTopicContent;
    }

    /**
     * Reads must follow writeToParcel exactly. Reordering or adding a field on one side only
     * shifts every later read, so values land in the wrong fields or the read fails.
     */
    protected DynamicTopicListBean(Parcel in) {
        this.dynamicTopicId = in.readInt();
        this.dynamicTopicContent = in.readString();
        this.backgroudUrl = in.readString();
        this.dynamicTopicCreateOn = in.readLong();
    }

    public int getDynamicTopicId() {
        return dynamicTopicId;
    }

    public void setDynamicTopicId(int dynamicTopicId) {
        this.dynamicTopicId = dynamicTopicId;
    }

    public String getDynamicTopicContent() {
        return dynamicTopicContent;
    }

    public void setDynamicTopicContent(String dynamicTopicContent) {
        this.dynamicTopicContent = dynamicTopicContent;
    }

    public String getBackgroudUrl() {
        return backgroudUrl;
    }

    public void setBackgroudUrl(String backgroudUrl) {
        this.backgroudUrl = backgroudUrl;
    }

    public long getDynamicTopicCreateOn() {
        return dynamicTopicCreateOn;
    }

    public void setDynamicTopicCreateOn(long dynamicTopicCreateOn) {
        this.dynamicTopicCreateOn = dynamicTopicCreateOn;
    }

    @Override
    public String toString() {
        // The int id is printed inside quotes, for example id 7 prints as dynamicTopicId='7'.
        return "DynamicTopicListBean{" +
                "dynamicTopicId='" + dynamicTopicId + '\'' +
                ", dynamicTopicContent='" + dynamicTopicContent + '\'' +
                ", backgroudUrl='" + backgroudUrl + '\'' +
                ", dynamicTopicCreateOn=" + dynamicTopicCreateOn +
                '}';
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel; newArray
     * serves typed arrays of them.
     */
    public static final Creator<DynamicTopicListBean> CREATOR = new Creator<DynamicTopicListBean>() {
        @Override
        public DynamicTopicListBean createFromParcel(Parcel in) {
            return new DynamicTopicListBean(in);
        }

        @Override
        public DynamicTopicListBean[] newArray(int size) {
            return new DynamicTopicListBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.dynamicTopicId);
        dest.writeString(this.dynamicTopicContent);
        dest.writeString(this.backgroudUrl);
        dest.writeLong(this.dynamicTopicCreateOn);
    }
}
