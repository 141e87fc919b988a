/*
 * Describes one image (id, name, path, size and a selection flag) and can pass through Android
 * Parcels. writeToParcel and the Parcel constructor share one field order: long, string, string,
 * long.
 */
package com.zennorix.huijiao.dynamic.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Photo implements Parcelable {
    private long id;
    private String name;
    private String path;
    /**
     * This flag is not written to the parcel, so a Photo read back from a Parcel always starts
     * unselected.
     */
    private boolean selected;
    private long size;

    public Photo() {
    }

    /**
     * Leaves selected false; use setIsSelected to mark the photo.
     */
    public Photo(long id, String name, String path, long size) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.size = size;
    }

    /**
     * This order must match writeToParcel exactly; a mismatch shifts every later read.
     */
    protected Photo(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.path = in.readString();
        this.size = in.readLong();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setIsSelected(boolean isSelected) {
        this.selected = isSelected;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.path);
        dest.writeLong(this.size);
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
