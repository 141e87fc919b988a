/*
 * Turns version strings into numbers. getVersionCod joins all of a string's digits into one int.
 * compare orders dotted versions segment by segment, using toIntArray to convert the segments.
 */
package com.zennorix.huijiao.utils;

public class VersionUtils {
	/**
	 * 提取版本号中的数字
	 * 
	 * @param version
	 * @return
	 */
	public static int getVersionCod(String version) {
		if (version == null || version.trim().equals("")) {
			return -1;
		}
		StringBuilder verName = new StringBuilder();
		for (int i = 0; i < version.length(); i++) {
			char ch = version.charAt(i);
			// Keeps only ASCII digits '0' to '9', so "v1.2.3" gives 123 and "beta" gives -1. A run
			// of digits beyond int range throws NumberFormatException.
			if (ch >= 48 && ch <= 57) {
				verName.append(ch);
			}
		}
		return verName.length() > 0 ? Integer.parseInt(verName.toString()) : -1;
	}

	/**
	 * 版本号比较
	 * 
	 * @param version1
	 * @param version2
	 * @return
	 */
	public static int compare(String version1, String version2) {
		if (version1 == null || version2 == null) {
			return 0;
		}

		// Spaces are removed first, so "1. 2" equals "1.2". A null on either side returns 0.
		version1 = version1.replace(" ", "");
		version2 = version2.replace(" ", "");
		// 注意此处为正则匹配，不能用".";
		String[] versionArr1 = version1.split("\\.");
		String[] versionArr2 = version2.split("\\.");

		if (versionArr1 != null || versionArr2 != null) {

			int[] intArr1 = toIntArray(versionArr1);
			int[] intArr2 = toIntArray(versionArr2);

			int len1 = intArr1.length;
			int len2 = intArr2.length;

			int maxLen = Math.max(len1, len2);

			// The shorter array is padded with zeros, so "1.2" and "1.2.0" compare equal. "1.10"
			// is greater than "1.9" because 10 > 9.
			if (len1 > len2) {
				int[] newArr = new int[len1];
				System.arraycopy(intArr2, 0, newArr, 0, intArr2.length);
				intArr2 = newArr;
			} else if (len1 < len2) {
				int[] newArr = new int[len2];
				System.arraycopy(intArr1, 0, newArr, 0, intArr1.length);
				intArr1 = newArr;
			}
			for (int i = 0; i < maxLen; i++) {
				int value1 = intArr1[i];
				int value2 = intArr2[i];
				if (value1 > value2) {
					return 1;
				} else if (value1 < value2) {
					return -1;
				}
			}
		}

		return 0;

	}

	private static int[] toIntArray(String[] strArr) {
		int[] ret = new int[strArr.length];

		for (int i = 0; i < strArr.length; i++) {
			String str = strArr[i];
			// Segments that StringUtils.isEmpty reports empty stay 0, as in "1..2". A non-numeric
			// segment such as "2a" throws NumberFormatException.
			if (!StringUtils.isEmpty(str))
				ret[i] = Integer.valueOf(str);
		}

		return ret;

	}
}
