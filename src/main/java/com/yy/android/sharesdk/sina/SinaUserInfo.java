/*
 * Plain holder of a user's profile, filled by SinaPlatform.parseUserInfo and read through the
 * UserInfo2 getters; setScreenName feeds getNick.
 */
package com.yy.android.sharesdk.sina;

import com.yy.android.sharesdk.user.UserInfo2;

public class SinaUserInfo implements UserInfo2 {
	private String profileImgUrl;

	private String name;

	private String nick;

	/**
	 * 0 when the gender is unknown, 1 for a value starting with "m", 2 for any other value, as set
	 * by parseUserInfo.
	 */
	private int gender;

	private String snsId;

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setId(String uid) {
		this.snsId = uid;
	}

	public String getProfileImgUrl() {
		return profileImgUrl;
	}

	public void setProfileImgUrl(String profileImgUrl) {
		this.profileImgUrl = profileImgUrl;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getNick() {
		return nick;
	}

	@Override
	public String getPortraitUrl() {
		return profileImgUrl;
	}

	@Override
	public int getGender() {
		return gender;
	}

	@Override
	public String getSnsId() {
		return snsId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setScreenName(String nick) {
		this.nick = nick;
	}

}
