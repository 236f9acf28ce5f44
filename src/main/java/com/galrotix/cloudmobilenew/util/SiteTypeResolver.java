/*
 * Builds the label character by character: ASCII letters and digits are kept in lower case, other
 * characters go through initialOf, and those mapped to 0 are dropped.
 */
package com.galrotix.cloudmobilenew.util;

import java.nio.charset.Charset;

/**
 * 联系人排序/检索标签：名称各字的拼音首字母（小写），如“张三”为“zs”。
 * 不以字母开头的名称以“#”开头，排在最前并归入索引栏的“#”。
 */
public class SiteTypeResolver {

	/** GB2312一级汉字按拼音排序，各首字母区段的起始区位码 */
	private static final int[] SECTION_START = { 0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE,
			0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8,
			0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA,
			0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA };
	/**
	 * SECTION_START has one entry more than SECTION_LETTER, so SECTION_START[i + 1] closes even
	 * the last letter's range.
	 */
	private static final char[] SECTION_LETTER = { 'a', 'b', 'c', 'd', 'e', 'f',
			'g', 'h', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'w',
			'x', 'y', 'z' };
	private static final Charset GB2312 = Charset.forName("GB2312");

	public static String resolveLabel(String name) {
		StringBuilder label = new StringBuilder();
		if (name != null) {
			for (int i = 0; i < name.length(); i++) {
				char c = name.charAt(i);
				if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
					label.append(Character.toLowerCase(c));
				} else {
					char initial = initialOf(c);
					if (initial != 0) {
						label.append(initial);
					}
				}
			}
		}
		// Examples: null or empty gives #, Ab1 gives ab1, 123 gives #123.
		if (label.length() == 0 || label.charAt(0) < 'a' || label.charAt(0) > 'z') {
			label.insert(0, '#');
		}
		return label.toString();
	}

	/** 汉字的拼音首字母；不在GB2312一级汉字内的字符返回0 */
	private static char initialOf(char c) {
		byte[] bytes = String.valueOf(c).getBytes(GB2312);
		// Only two-byte GB2312 codes are looked up; ASCII and anything encoding to another length
		// return 0.
		if (bytes.length != 2) {
			return 0;
		}
		// Masking each byte with 0xFF avoids sign extension, so the high and low bytes form one
		// unsigned code.
		int code = ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
		for (int i = 0; i < SECTION_LETTER.length; i++) {
			if (code >= SECTION_START[i] && code < SECTION_START[i + 1]) {
				return SECTION_LETTER[i];
			}
		}
		return 0;
	}
}
