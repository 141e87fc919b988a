/*
 * Holds the state of one big-expression item: its id, the EmotionConfig it came from, a local
 * image path and unzip folder, and result data kept both as one index and as a list of indexes.
 */
package com.zennorix.huijiao.hotline.room.bean;

import bilin.bigexpression.Bigexpression;

import java.util.ArrayList;
import java.util.List;

public class ExpressionInfo {

    private int id;
    /**
     * resultIndex and resultIndexes are independent, so setting one never updates the other.
     */
    private int resultIndex;
    /**
     * Starts as an empty list, so the getter returns a list until setResultIndexes is passed null.
     * The setter keeps the caller's list reference, and the getter hands out the internal one, so
     * changes on either side are shared.
     */
    private List<Integer> resultIndexes = new ArrayList<>();
    private Bigexpression.EmotionConfig mEmotionConfig;
    private String imageFilePath;
    private String unZipFolder;

    public Bigexpression.EmotionConfig getEmotionConfig() {
        return mEmotionConfig;
    }

    public void setEmotionConfig(Bigexpression.EmotionConfig mEmotionConfig) {
        this.mEmotionConfig = mEmotionConfig;
    }

    public String getImageFilePath() {
        return imageFilePath;
    }

    public void setImageFilePath(String imageFilePath) {
        this.imageFilePath = imageFilePath;
    }

    public String getUnZipFolder() {
        return unZipFolder;
    }

    public void setUnZipFolder(String unZipFolder) {
        this.unZipFolder = unZipFolder;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getResultIndex() {
        return resultIndex;
    }

    public void setResultIndex(int resultIndex) {
        this.resultIndex = resultIndex;
    }

    public List<Integer> getResultIndexes() {
        return resultIndexes;
    }

    public void setResultIndexes(List<Integer> resultIndexes) {
        this.resultIndexes = resultIndexes;
    }
}
