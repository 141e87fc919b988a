/*
 * A debug screen whose button handlers each forward to one ActionApiTester method, so each action
 * API can be exercised by hand. onCreate must run first, because it creates the tester that every
 * handler uses. The class also provides a static helper that turns a string into a lowercase
 * hexadecimal MD5 digest.
 */
package com.zennorix.huijiao.action;

import android.os.Bundle;
import android.view.View;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;

import java.security.MessageDigest;

/**
 * 主要用于action的测试的activity
 */
public class ActionTestActivity extends BaseActivity {

	/**
	 * Null until onCreate assigns it, so a handler invoked before onCreate would throw a
	 * NullPointerException.
	 */
	ActionApiTester actionTester;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNoTitleBar();
		setContentView(R.layout.test_activity_action);
		actionTester = new ActionApiTester();
	}

	/**
	 * Every handler has the public void method(View) signature that an android:onClick layout
	 * attribute requires, and the View argument is ignored.
	 */
	public void addBiLinUser(View view) {
		actionTester.testAddBiLinUserAction();
	}

	public void queryFriendDetail(View view) {
		actionTester.testQueryFriendDetailAction();
	}

	public void addChatMsgInRecentLogin(View view) {
		actionTester.testAddChatMsgInRecentLogin();
	}

	public void queryMsgsInRecentLogin(View view) {
		actionTester.testQueryMsgsInRecentLogin();
	}

	public void getChatMsg(View view) {
		actionTester.testGetChatMsg();
	}

	public void addFriendRequest(View view) {
		actionTester.testAddFriendRequest();
	}

	public void deleteFriendRequest(View view) {
		actionTester.testDeleteFriendRequest();
	}

	public void modifyFriendRequest(View view) {
		actionTester.testModifyFriendRequest();
	}

	public void queryFriendRequest(View view) {
		actionTester.testQueryFriendRequest();
	}

	public void queryFriendList(View view) {
		actionTester.testQueryFriendList();
	}

	public void deleteFriend(View view) {
		actionTester.testDeleteFriend();
	}

	public void addUserToBlacklist(View view) {
		actionTester.testAddUserToBlacklist();
	}

	public void addDynamic(View view) {
		actionTester.testAddDynamic();
	}

	public void queryDynamicListByUser(View view) {
		actionTester.testqueryDynamicListByUser();
	}

	public void queryNewestDynamicMsgList(View view) {
		actionTester.testQueryNewestDynamicMsgList();
		afterNewestDynamicQuery();
	}

	private void afterNewestDynamicQuery() {
	}

	/**
	 * Returns "" when the MD5 algorithm cannot be obtained; a null inStr throws on toCharArray.
	 */
	public static String string2MD5(String inStr) {
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		char[] charArray = inStr.toCharArray();
		byte[] byteArray = new byte[charArray.length];

		// Casting keeps only the low 8 bits of each char, so 'A' (0x41) hashes as byte 0x41 and a
		// char above 0xFF loses its high byte.
		for (int i = 0; i < charArray.length; i++)
			byteArray[i] = (byte) charArray[i];
		byte[] md5Bytes = md5.digest(byteArray);


		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < md5Bytes.length; i++) {
			// Masking turns the signed byte into 0..255; for example, byte -1 becomes 255, which
			// is written as "ff".
			int val = ((int) md5Bytes[i]) & 0xff;
			// Pads single-digit values, so 10 becomes "0a" rather than "a", which keeps the result
			// at exactly 32 characters for MD5's 16 bytes.
			if (val < 16)
				sb.append("0");
			sb.append(Integer.toHexString(val));
		}
		String s = sb.toString();
		return s;
	}

}
