/*
 * Describes one badge, and its @DatabaseField members are stored by ORMLite. collectedNum and
 * badgeDescs carry no annotation, so they are kept only in memory and must be filled in again
 * after a badge is loaded from the database.
 */
package com.zennorix.huijiao.bean;

import com.j256.ormlite.field.DatabaseField;

import java.util.List;

/**
 * 勋章
 */
public class Badge {

    /**
     * Equals the name of the badgeId field, which ORMLite uses as the column name by default, so
     * it can name that column in queries.
     */
    public static final String BADGE_ID = "badgeId";

    /**
     * 获得人物个数
     */
    private int collectedNum;

    /**
     * 勋章ID
     */
    @DatabaseField(id = true,uniqueIndex = true)
    private int badgeId;

    /**
     * 勋章名称
     */
    @DatabaseField
    private String badgeName;

    /**
     * 人物图片url
     */
    @DatabaseField
    private String characterImgUrl;

    /**
     * 勋章图片url
     */
    @DatabaseField
    private String badgeImgUrl;

    /**
     * 人物
     */
    @DatabaseField
    private String character;

    /**
     * 勋章描述
     */
    private List<BadgeDesc> badgeDescs;


    public int getBadgeId() {
        return badgeId;
    }

    public void setBadgeId(int badgeId) {
        this.badgeId = badgeId;
    }

    public String getBadgeImgUrl() {
        return badgeImgUrl;
    }

    public void setBadgeImgUrl(String badgeImgUrl) {
        this.badgeImgUrl = badgeImgUrl;
    }

    public String getBadgeName() {
        return badgeName;
    }

    public void setBadgeName(String badgeName) {
        this.badgeName = badgeName;
    }

    public String getCharacter() {
        return character;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public String getCharacterImgUrl() {
        return characterImgUrl;
    }

    public void setCharacterImgUrl(String characterImgUrl) {
        this.characterImgUrl = characterImgUrl;
    }

    public int getCollectedNum() {
        return collectedNum;
    }

    public void setCollectedNum(int collectedNum) {
        this.collectedNum = collectedNum;
    }

    public List<BadgeDesc> getBadgeDescs() {
        return badgeDescs;
    }

    public void setBadgeDescs(List<BadgeDesc> badgeDescs) {
        this.badgeDescs = badgeDescs;
    }
}
