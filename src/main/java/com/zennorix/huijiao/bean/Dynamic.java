/*
 * A serializable bean for one post in the feed, as it is stored locally and shown on screen. The
 * @DatabaseField fields map to an ORMLite table. All other fields, including type, the recommend
 * objects, the praise, comment and image lists, dynamicUser and audio, stay in memory only and are
 * null or zero after a row is loaded. The send state and the praise state are tracked as int codes
 * in dynamicStatus and praiseStatus. Images picked for upload are kept as one JSON string that
 * getLocalImagesFromJson parses each time it is called.
 */
package com.zennorix.huijiao.bean;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 单条动态类
 */
public class Dynamic implements Serializable {

	private static final long serialVersionUID = -516468213965864980L;
	/**
	 * Codes stored in dynamicStatus, from 0 (sent) to 5 (deleted locally); the field has no check,
	 * so any int can be stored.
	 */
	public static final int DYNAMIC_STATUS_SUCESS = 0;
	public static final int DYNAMIC_STATUS_SEND_TIME_OUT = 1;
	public static final int DYNAMIC_STATUS_IS_SENDING = 2;
	public static final int DYNAMIC_STATUS_SRV_ERR = 3;
	public static final int DYNAMIC_STATUS_FAIL_UPLOAD_IMAGE = 4;/*动态图片上传失败*/
	public static final int DYNAMIC_STATUS_LOACL_DEL = 5;/*本地删除的动态*/

	/**
	 * Codes for praiseStatus only; they reuse the numbers of the dynamicStatus codes, so 2 here
	 * means timed out, while 2 in dynamicStatus means still sending.
	 */
	public static final int DYNAMIC_PRAISE_STATUS_SUCESS = 0;
	public static final int DYNAMIC_PRAISE_STATUS_SENDING = 1;
	public static final int DYNAMIC_PRAISE_STATUS_TIME_OUT = 2;

	/**
	 * The values 0 to 3 are the same ones listed in the comment on dynamicType.
	 */
	public static final int DYNAMIC_TYPE_NORMAL = 0;//普通用户级别
	public static final int DYNAMIC_TYPE_RECOMMEND = 1;//推荐用户级别
	public static final int DYNAMIC_TYPE_OFFICAL = 2;//官方用户级别
	public static final int DYNAMIC_TYPE_HOT = 3;//热点用户级别

	/**
	 * Each string equals a field name; ORMLite names a column after its field by default, so these
	 * can serve as column names in queries and must change if a field is renamed.
	 */
	public static final String DYNAMIC_ID = "dynamicId";
	public static final String DYNAMIC_STATUS = "dynamicStatus";
	public static final String DYNAMIC_CREATE_ON = "dynamicCreateOn";
	public static final String DYNAMIC_USER_ID = "dynamicUserId";
	public static final String DYNAMIC_PRAISE_STATUS = "praiseStatus";

	/**
	 * Local key assigned by ORMLite on insert; it is separate from the server-side dynamicId.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private int dynamicUserId;
	@DatabaseField
	private long dynamicId;
	/** 动态内容 */
	@DatabaseField
	private String content;
	/** 创建时间 */
	@DatabaseField
	private long dynamicCreateOn;
	/** 点赞个数 */
	@DatabaseField
	private int totalPraiseNum;
	/** 是否已点过赞 */
	@DatabaseField
	private int isPraise;
	/** 评论个数 */
	@DatabaseField
	private int totalCommentNum;
	/** 是否已点过评论 */
	@DatabaseField
	private int isComment;
	/** 本地图片地址 */
	@DatabaseField
	private String imagePath;
	/** 发布状态 */
	@DatabaseField
	private int dynamicStatus;
	/** 发送的网络地址 */
	@DatabaseField
	private String netImageUrl;
	@DatabaseField
	private int praiseStatus;

	/**
	 * Holds a JSON array that getLocalImagesFromJson turns into LocalImage objects; the setter
	 * stores the raw string and does not check it.
	 */
	@DatabaseField
	private String localImagePathJson;//json 存放上传动态图片列表信息
	@DatabaseField
	private String jumpStr;

	/**
	 * Rows stored without calling setSource keep the Java default of 0.
	 */
	@DatabaseField
	private long source=0;// 动态来源

	/**
	 * Not annotated, so it is not persisted and reads back as 0 from the database.
	 */
	private int type;

	/* 推荐话题相关内容 */
	public RecommendDetail recommendDetail;

	public RecommendTopicList.RecommendTopic recommendTopic;
	public RecommendTopicList.RecommendTopic selectedTopic;

	private int isSelected;

	/**
	 * Public, unpersisted and possibly null; callers may assign these fields directly or through
	 * the setters below.
	 */
	public List<Praise> praiseList; // 存放所有点赞用户的信息
	public List<DynamicReaction> hotCommentList; // 存放热门评论的信息
	public DynamicUser dynamicUser;
	public List<DynamicPictureUrl> imgList;
	public DynamicVoice audio;
	public RecommendDetail getRecommendDetail() {
		return recommendDetail;
	}

	public void setRecommendDetail(RecommendDetail recommendDetail) {
		this.recommendDetail = recommendDetail;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public List<DynamicReaction> getHotCommentList() {
		return hotCommentList;
	}

	public void setHotCommentList(List<DynamicReaction> hotCommentList) {
		this.hotCommentList = hotCommentList;
	}

	public DynamicVoice getAudio() {
		return audio;
	}

	public void setAudio(DynamicVoice audio) {
		this.audio = audio;
	}

	/*
	 * 获取赞的操作状态
	 */
	public int getPraiseStatus() {
		return praiseStatus;
	}

	/*
	 * 设置赞的操作状态
	 */

	public void setPraiseStatus(int praiseStatus) {
		this.praiseStatus = praiseStatus;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDynamicUserId() {
		return dynamicUserId;
	}

	public void setDynamicUserId(int dynamicUserId) {
		this.dynamicUserId = dynamicUserId;
	}

	public long getDynamicId() {
		return dynamicId;
	}

	public void setDynamicId(long dynamicId) {
		this.dynamicId = dynamicId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getDynamicCreateOn() {
		return dynamicCreateOn;
	}

	public void setDynamicCreateOn(long dynamicCreateOn) {
		this.dynamicCreateOn = dynamicCreateOn;
	}

	public int getTotalPraiseNum() {
		return totalPraiseNum;
	}

	public void setTotalPraiseNum(int totalPraiseNum) {
		this.totalPraiseNum = totalPraiseNum;
	}

	public int getIsPraise() {
		return isPraise;
	}

	public void setIsPraise(int isPraise) {
		this.isPraise = isPraise;
	}

	public int getTotalCommentNum() {
		return totalCommentNum;
	}

	public void setTotalCommentNum(int totalCommentNum) {
		this.totalCommentNum = totalCommentNum;
	}

	public int getIsComment() {
		return isComment;
	}

	public void setIsComment(int isComment) {
		this.isComment = isComment;
	}

	public List<DynamicPictureUrl> getImgList() {
		return imgList;
	}

	public void setImgList(List<DynamicPictureUrl> imgList) {
		this.imgList = imgList;
	}

	public DynamicUser getDynamicUser() {
		return dynamicUser;
	}

	public void setDynamicUser(DynamicUser dynamicUser) {
		this.dynamicUser = dynamicUser;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getNetImageUrl() {
		return netImageUrl;
	}

	public void setNetImageUrl(String netImageUrl) {
		this.netImageUrl = netImageUrl;
	}



	public int getDynamicStatus() {
		return dynamicStatus;
	}

	public void setDynamicStatus(int dynamicStatus) {
		this.dynamicStatus = dynamicStatus;
	}

	/**
	 * Another name for hotCommentList: both pairs of accessors read and write the same field.
	 */
	public List<DynamicReaction> getReactionList() {
		return hotCommentList;
	}

	public void setReactionList(List<DynamicReaction> reactionList) {
		this.hotCommentList = reactionList;
	}

	public List<Praise> getPraiseList() {
		return praiseList;
	}

	public void setPraiseList(List<Praise> praiseList) {
		this.praiseList = praiseList;
	}

	public int getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(int isSelected) {
		this.isSelected = isSelected;
	}
	public String getLocalImagePathJson() {
		return localImagePathJson;
	}

	public void setLocalImagePathJson(String localImagePathJson) {
		this.localImagePathJson = localImagePathJson;
	}

	/**
	 * Parses localImagePathJson on every call and does not cache the result; if fastjson throws,
	 * the error is logged and null is returned, so callers must handle null.
	 */
	public List<LocalImage> getLocalImagesFromJson() {
		List<LocalImage> localImages = null;
		try {
			localImages = JSON.parseArray(localImagePathJson, LocalImage.class);
		} catch (Exception e) {
			Log.e("Dynamic bean json error",e.toString());
		}
		return localImages;
	}
	/**
	 * Starts as an empty list, so getLabelList is non-null until setLabelList is given null.
	 */
	private List<DynamicLabel> labelList = new ArrayList<DynamicLabel>();

	public List<DynamicLabel> getLabelList() {
		return labelList;
	}

	public void setLabelList(List<DynamicLabel> labelList) {
		this.labelList = labelList;
	}

	private int dynamicShowType;

	/**
	 * Public display field with a default of 0, kept only in memory like dynamicShowType.
	 */
	public int itemType = 0;

	public int getDynamicShowType() {
		return dynamicShowType;
	}

	public void setDynamicShowType(int dynamicShowType) {
		this.dynamicShowType = dynamicShowType;
	}
	
	/**
	 * Leaves out localImagePathJson, jumpStr, source, dynamicType, labelList, audio and the topic
	 * fields.
	 */
	@Override
	public String toString() {
		return "Dynamic [id=" + id + ", dynamicUserId=" + dynamicUserId + ", dynamicId=" + dynamicId + ", content=" + content + ", dynamicCreateOn="
				+ dynamicCreateOn + ", totalPraiseNum=" + totalPraiseNum + ", isPraise=" + isPraise + ", totalCommentNum=" + totalCommentNum
				+ ", isComment=" + isComment + ", imagePath=" + imagePath + ", dynamicStatus=" + dynamicStatus + ", netImageUrl=" + netImageUrl
				+ ", praiseStatus=" + praiseStatus + ", type=" + type + ", imgList=" + imgList + ", dynamicUser=" + dynamicUser
				+ ", recommendDetail=" + recommendDetail + ", hotCommentList=" + hotCommentList + ", praiseList=" + praiseList + "]";
	}

	public int getDynamicType() {
		return dynamicType;
	}

	public void setDynamicType(int dynamicType) {
		this.dynamicType = dynamicType;
	}

	/**
	 * Persisted although it is declared below the accessors; where a field is declared does not
	 * affect its mapping.
	 */
	@DatabaseField
	private int dynamicType;/*0表示普通级别,1表示推荐级别,2表示官方级别,3表示热点级别*/

	public String getJumpStr() {
		return jumpStr;
	}

	public void setJumpStr(String jumpStr) {
		this.jumpStr = jumpStr;
	}

	public long getSource() {
		return source;
	}

	public void setSource(long source) {
		this.source = source;
	}
}
