package com.zennorix.huijiao.hotline.room.bean;

/**
 * Plain holder for one gift record; cost, count, usedTime and the uids are kept as strings.
 */
public class Gift {

    private  String senderuid;
    private  String senderNickname;
    private  String recveruid;
    private  String recverNickname;
    private  String usedTime;
    private  String cost;
    /**
     * propsId is a primitive, so an unset one reads 0 rather than null.
     */
    private  int propsId;
    private  String pricingId;
    /**
     * count is a String like cost, so callers must parse it before doing arithmetic.
     */
    private  String count;
    /**
     * createFakeGifts in GiftRecordView fills only cost, the nicknames, usedTime and imgUrl; the
     * uids, propsId, pricingId and count stay null or 0 there.
     */
    private  String imgUrl;
	/**
	 * @return the senderuid
	 */
	public String getSenderuid() {
		return senderuid;
	}
	/**
	 * @param senderuid the senderuid to set
	 */
	public void setSenderuid(String senderuid) {
		this.senderuid = senderuid;
	}
	/**
	 * @return the senderNickname
	 */
	public String getSenderNickname() {
		return senderNickname;
	}
	/**
	 * @param senderNickname the senderNickname to set
	 */
	public void setSenderNickname(String senderNickname) {
		this.senderNickname = senderNickname;
	}
	/**
	 * @return the recveruid
	 */
	public String getRecveruid() {
		return recveruid;
	}
	/**
	 * @param recveruid the recveruid to set
	 */
	public void setRecveruid(String recveruid) {
		this.recveruid = recveruid;
	}
	/**
	 * @return the recverNickname
	 */
	public String getRecverNickname() {
		return recverNickname;
	}
	/**
	 * @param recverNickname the recverNickname to set
	 */
	public void setRecverNickname(String recverNickname) {
		this.recverNickname = recverNickname;
	}
	/**
	 * @return the usedTime
	 */
	public String getUsedTime() {
		return usedTime;
	}
	/**
	 * @param usedTime the usedTime to set
	 */
	public void setUsedTime(String usedTime) {
		this.usedTime = usedTime;
	}
	/**
	 * @return the cost
	 */
	public String getCost() {
		return cost;
	}
	/**
	 * @param cost the cost to set
	 */
	public void setCost(String cost) {
		this.cost = cost;
	}
	/**
	 * @return the propsId
	 */
	public int getPropsId() {
		return propsId;
	}
	/**
	 * @param propsId the propsId to set
	 */
	public void setPropsId(int propsId) {
		this.propsId = propsId;
	}
	/**
	 * @return the pricingId
	 */
	public String getPricingId() {
		return pricingId;
	}
	/**
	 * @param pricingId the pricingId to set
	 */
	public void setPricingId(String pricingId) {
		this.pricingId = pricingId;
	}
	/**
	 * @return the count
	 */
	public String getCount() {
		return count;
	}
	/**
	 * @param count the count to set
	 */
	public void setCount(String count) {
		this.count = count;
	}
	/**
	 * @return the imgUrl
	 */
	public String getImgUrl() {
		return imgUrl;
	}
	/**
	 * @param imgUrl the imgUrl to set
	 */
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
  
}
