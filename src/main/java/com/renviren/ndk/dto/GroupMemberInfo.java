/*
 * Plain mutable record for one group member, not a UiMsg. It has the same fields as
 * MultiCallMemberInfo except that the head URL is named callHeadUrl here.
 */
package com.renviren.ndk.dto;

public class GroupMemberInfo {
	private int _user_id;
	private int _role;
	private int _user_status;
	private String _nick_name;
	private int _pos;
	private int _sex;
	private String  callHeadUrl;

	public int get_user_id() {
		return _user_id;
	}

	public void set_user_id(int _user_id) {
		this._user_id = _user_id;
	}

	public int get_role() {
		return _role;
	}

	public void set_role(int _role) {
		this._role = _role;
	}

	public int get_user_status() {
		return _user_status;
	}

	public void set_user_status(int _user_status) {
		this._user_status = _user_status;
	}

	public String get_nick_name() {
		return _nick_name;
	}

	public void set_nick_name(String _nick_name) {
		this._nick_name = _nick_name;
	}

	public int get_pos() {
		return _pos;
	}

	public void set_pos(int _pos) {
		this._pos = _pos;
	}

	public int get_sex() {
		return _sex;
	}

	public void set_sex(int _sex) {
		this._sex = _sex;
	}

	public String getCallHeadUrl() {
		return callHeadUrl;
	}

	public void setCallHeadUrl(String callHeadUrl) {
		this.callHeadUrl = callHeadUrl;
	}

	/**
	 * Includes every field, listed in declaration order and using the raw underscore field names
	 * as labels.
	 */
	@Override
	public String toString() {
		return "GroupMemberInfo [_user_id=" + _user_id + ", _role=" + _role
				+ ", _user_status=" + _user_status + ", _nick_name="
				+ _nick_name + ", _pos=" + _pos + ", _sex=" + _sex + ",callHeadUrl"+callHeadUrl+"]";
	}

	
}
