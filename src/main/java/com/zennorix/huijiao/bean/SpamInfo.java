/*
 * Holds a report option's display name and type code; SPAM_TYPE_NORMAL names the only type value
 * defined here.
 */
package com.zennorix.huijiao.bean;

public class SpamInfo {
	public static final int SPAM_TYPE_NORMAL = 1;
	
	private String spamName;
	private int spamType; //举报类型，1-正常的举报流程

	public String getSpamName() {
		return spamName;
	}

	public void setSpamName(String spamName) {
		this.spamName = spamName;
	}

	public int getSpamType() {
		return spamType;
	}

	public void setSpamType(int spamType) {
		this.spamType = spamType;
	}
}
