/*
 * Holds a third-party user's openid, nickname, sex and platform, and stores them as JSON text in
 * shared preferences under the openid. toString builds that JSON, putString saves it, and
 * getString parses it back only when the stored platform matches the one asked for. getPlatformQQ
 * and getPlatformSina return fixed strings that are compared exactly.
 */
package com.zennorix.huijiao.utils;

import com.alibaba.fastjson.JSONObject;

/**
 * 存放第三方平台（QQ、新浪微博等）的用户信息, 封装到类中，并解析到json中
 */
public class ThirdPartyUserInfo {

	protected String openid; // 第三方平台上的用户唯一标识
	protected String nickname;
	protected String sex;
	protected String platform;

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	/**
	 * Reused by every toString call, which clears and refills it so no earlier fields remain.
	 */
	protected JSONObject jsonCache = new JSONObject();

	@Override
	public String toString() {
		jsonCache.clear();

		jsonCache.put("openid", openid);
		jsonCache.put("nickname", nickname);
		jsonCache.put("sex", sex);
		jsonCache.put("platform", platform);

		return jsonCache.toString();
	}

	public static boolean putString(ThirdPartyUserInfo thirdPartyUserInfo) {
		// The openid is the preference key, so saving the same openid from another platform
		// replaces the earlier record, and getString then returns null for the first platform. The
		// result of commit is ignored, and true is always returned.
		ContextUtil.getSPEditor().putString(thirdPartyUserInfo.openid, thirdPartyUserInfo.toString()).commit();

		AppLogUtil.i("MyOtherPlatformUserInfo", "putString ==>" + thirdPartyUserInfo.toString());
		AppLogUtil.i("MyOtherPlatformUserInfo",
				"test getString ==>" + ContextUtil.getStringConfig(thirdPartyUserInfo.openid));

		return true;
	}

	/**
	 * 获取指定平台的用户信息，按openid读取本地保存的记录，平台不一致时返回null
	 */
	public static ThirdPartyUserInfo getString(String openid,String platform) {
		// Returns null when nothing is stored, when the text parses to no object, when the stored
		// platform is missing or not an exact, case-sensitive match, or when any step throws.
		try {
			String opd = ContextUtil.getStringConfig(openid);
			AppLogUtil.i("MyOtherPlatformUserInfo", "opd ==> "+openid + " getString ==>" + opd);

			if (opd==null||"".equals(opd)) {
				AppLogUtil.i("MyOtherPlatformUserInfo", "platform 1 ==>"+platform + " openid ==> "+openid+"first login");
				return null;
			}

			JSONObject object = JSONObject.parseObject(opd);
			if (object==null) {
				AppLogUtil.i("MyOtherPlatformUserInfo", "platform 2 ==>"+platform + " openid ==> "+openid+"first login");
				return null;
			}
			String platform_ = object.getString("platform");
			if (platform_ == null || !platform_.equals(platform)) {
				AppLogUtil.i("MyOtherPlatformUserInfo", "platform 3==>"+platform + " openid ==> "+openid+"first login");
				return null;
			}
			// fastjson maps the stored keys back onto the setters above.
			return JSONObject.toJavaObject(object,ThirdPartyUserInfo.class);

		} catch (Exception e) {
			e.printStackTrace();
			AppLogUtil.i("MyOtherPlatformUserInfo", "Exception " + e);
			return null;
		}
	}

	public static String getPlatformQQ() {
		return "QQ";
	}

	public static String getPlatformSina() {
		return "SINA";
	}

	public static String getTag() {
		return "MyOtherPlatformUserInfo";
	}
}
