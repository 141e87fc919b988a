/*
 * Lazily reads the OFFICAL_USER_IDS config string once, parses it into an int array and answers
 * whether a user id is in that array.
 */
package com.zennorix.huijiao.call.service;

import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;

/**
 * 获取官方用户列表
 */
public class OfficialUserConfig {

	private OfficialUserConfig() {

	}

	private int[] officialUserIds;
	private boolean loaded = false;
	private static OfficialUserConfig instance;

	public static OfficialUserConfig getInstance() {
		if (instance == null) {
			instance = new OfficialUserConfig();
		}
		return instance;
	}

	private void loadConfig() {
		// Set before parsing, so a config that fails to parse is never read again and lookups keep
		// returning false.
		loaded = true;
		String strData = ContextUtil.getStringConfig("OFFICAL_USER_IDS");
		AppLogUtil.i("LocalConfiration", "LOCAL IDS:" + strData);
		if (strData != null && !"".equals(strData.trim())) {
			// Spaces and brackets are dropped before splitting, so "[1, 2]" becomes "1,2" and then
			// {1, 2}. Trailing empty items are removed by split, but an inner empty item, as in
			// "1,,2", makes Integer.valueOf throw.
			String[] data = strData.replace(" ", "").replace("[", "").replace("]", "").split(",");
			if (data != null && data.length > 0) {
				officialUserIds = new int[data.length];
				int i = 0;
				for (String s : data) {
					officialUserIds[i] = Integer.valueOf(s);
					i++;
				}
			}
		}
	}

	/**
	 * An absent or blank config leaves the array null, so every id gives false.
	 */
	public boolean isUserFromOffical(int userId) {
		if (!loaded) {
			loadConfig();
		}
		if (officialUserIds != null) {
			for (int id : officialUserIds) {
				if (userId == id) {
					return true;
				}
			}
		}
		return false;
	}

}
