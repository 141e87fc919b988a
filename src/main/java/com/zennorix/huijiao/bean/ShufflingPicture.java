/*
 * Holds one picture's URL plus two strings, imgAction and imgActionType, as plain properties; the
 * no-argument constructor leaves all three null until they are set.
 */
package com.zennorix.huijiao.bean;

public class ShufflingPicture {
	private String imgUrl;
	private String imgAction;
	private String imgActionType;
	
	public String getImgActionType() {
		return imgActionType;
	}

	public void setImgActionType(String imgActionType) {
		this.imgActionType = imgActionType;
	}

	public ShufflingPicture() {
	}
	
	public String getImgAction(){
		return imgAction;
	}
	
	public void setImgAction(String imgAction){
		this.imgAction = imgAction;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
