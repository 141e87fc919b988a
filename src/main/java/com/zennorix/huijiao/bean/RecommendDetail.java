/*
 * Serializable holder that pairs a recommendation reason's text with its numeric type and a
 * bilinHobbyId. It does no parsing or checking, and toString prints all three fields for logging.
 */
package com.zennorix.huijiao.bean;

import java.io.Serializable;

public class RecommendDetail implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Plain int, so a type that was never set reads as 0.
	 */
	private int recommendType; //推荐的理由类型
	private String bilinHobbyId;
	private String recommendReason;//推荐的理由文案
	
	public int getRecommendType() {
		return recommendType;
	}
	public void setRecommendType(int recommendType) {
		this.recommendType = recommendType;
	}
	public String getBilinHobbyId() {
		return bilinHobbyId;
	}
	public void setBilinHobbyId(String bilinHobbyId) {
		this.bilinHobbyId = bilinHobbyId;
	}
	public String getRecommendReason() {
		return recommendReason;
	}
	public void setRecommendReason(String recommendReason) {
		this.recommendReason = recommendReason;
	}
	@Override
	public String toString() {
		return "RecommendDetail [recommendType=" + recommendType + ", bilinHobbyId=" + bilinHobbyId + ", recommendReason="
				+ recommendReason + "]";
	}
	
	
	
	
	
	
	
}
