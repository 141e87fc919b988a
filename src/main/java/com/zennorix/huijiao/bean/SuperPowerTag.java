/*
 * Describes one tag, part of it stored through ORMLite and part carried only in memory. Only
 * fields marked @DatabaseField map to columns. A tag loaded from the table therefore has its
 * great/normal/low/all counts, colors, shape id, score, sort, isHold, createOn and call-selection
 * flag at their defaults (0 or false), and the caller must set them again. Serialization carries
 * the unmapped fields too.
 */
package com.zennorix.huijiao.bean;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 超能力标签实例类
 */
public class SuperPowerTag implements Serializable
{
	/**
	 * TAG_ID常量
	 */
	public static final String TAG_ID = "tagId";
	
	/**
	 * The fixed serialVersionUID lets serialized copies be read back after compatible class
	 * changes; altering it makes earlier serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = 1033553239304006262L;

	/**
	 * tagId is the primary key (id = true), so two tags with the same tagId map to the same row.
	 * TAG_ID holds this column's name for building queries.
	 */
	@DatabaseField(id = true, uniqueIndex=true)
	private int tagId; //标签id
	
	@DatabaseField
	private String tagName; //标签名称
	
	@DatabaseField
	private String tagImgUrl; //标签图片
	
	@DatabaseField
	private String iconImgUrl; //内部图标
	
	@DatabaseField
	private String backgroundImgUrl; //背景图
	
	@DatabaseField
	private String explain; //说明
	
	@DatabaseField
	private String activityUrl; //活动链接
	
	private int shapeBgId; //控件形状背景id
	
	private int corColor; //字体颜色
	private int bgColor; //背景颜色
	
	private long great; //优秀
	private long normal; //一般
	private long low; //较差
	private long all; //总人数
	
	private long createOn; //创建时间
	
	/**
	 * holdUserNO is an int column, so the stored holder count is limited to the int range, unlike
	 * the long counters above.
	 */
	@DatabaseField
	private int holdUserNO; //有这个标签的人数
	
	@DatabaseField
	private String status; //状态
	
	/**
	 * The score is held in memory only, and nothing in this class links it to the great, normal,
	 * low and all counts, which are each set independently.
	 */
	private float score; //分数
	private boolean applyCallIsSelected; //申请通话时该标签是否被选中
	
	private int sort; //排序
	
	private int isHold; //是否已拥有
	
	public boolean isApplyCallIsSelected() {
		return applyCallIsSelected;
	}

	public void setApplyCallIsSelected(boolean applyCallIsSelected) {
		this.applyCallIsSelected = applyCallIsSelected;
	}

	public long getCreateOn() {
		return createOn;
	}

	public void setCreateOn(long createOn) {
		this.createOn = createOn;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public int getCorColor() {
		return corColor;
	}

	public long getAll() {
		return all;
	}

	public void setAll(long all) {
		this.all = all;
	}

	public long getGreat() {
		return great;
	}

	public void setGreat(long great) {
		this.great = great;
	}

	public long getNormal() {
		return normal;
	}

	public void setNormal(long normal) {
		this.normal = normal;
	}

	public long getLow() {
		return low;
	}

	public void setLow(long low) {
		this.low = low;
	}

	public void setCorColor(int corColor) {
		this.corColor = corColor;
	}

	public int getBgColor() {
		return bgColor;
	}

	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
	}

	public int getShapeBgId() {
		return shapeBgId;
	}

	public void setShapeBgId(int shapeBgId) {
		this.shapeBgId = shapeBgId;
	}

	public int getTagId() {
		return tagId;
	}

	public void setTagId(int tagId) {
		this.tagId = tagId;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public String getTagImgUrl() {
		return tagImgUrl;
	}

	public void setTagImgUrl(String tagImgUrl) {
		this.tagImgUrl = tagImgUrl;
	}

	public String getIconImgUrl() {
		return iconImgUrl;
	}

	public void setIconImgUrl(String iconImgUrl) {
		this.iconImgUrl = iconImgUrl;
	}

	public String getBackgroundImgUrl() {
		return backgroundImgUrl;
	}

	public void setBackgroundImgUrl(String backgroundImgUrl) {
		this.backgroundImgUrl = backgroundImgUrl;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public String getActivityUrl() {
		return activityUrl;
	}

	public void setActivityUrl(String activityUrl) {
		this.activityUrl = activityUrl;
	}

	public int getHoldUserNO() {
		return holdUserNO;
	}

	public void setHoldUserNO(int holdUserNO) {
		this.holdUserNO = holdUserNO;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * 获取排序值，排序显示使用
	 * @return 排序值
	 */
	public int getSort() {
		return sort;
	}

	/**
	 * 设置排序值
	 * @param sort 排序值
	 */
	public void setSort(int sort) {
		this.sort = sort;
	}

	public int getIsHold() {
		return isHold;
	}

	public void setIsHold(int isHold) {
		this.isHold = isHold;
	}

}
