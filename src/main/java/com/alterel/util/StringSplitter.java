package com.alterel.util;

import android.text.TextUtils;

/**
 * String splitation utility class.
 *
 */
public class StringSplitter {

	/**
	 * Splitation function. Notify each token which is enclosed
	 * between two occurrences of the separator.
	 * For instance:
	 *  "abc#aaa#cde#bbb#e" with separator '#'
	 * so the result called back is
	 *   @aaa
	 *   @bbb
	 * @param s Original string
	 * @param separator String format separator before/after the token.
	 * @param callback result notification function.
	 */
	public static void forEachBetween(String s, String separator,
			TokenCallback callback) {
		// A null or empty string or separator, or a null callback, yields no callbacks.
		if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(separator)
				&& callback != null) {
			int idx1st = 0;
			while (true) {					
				idx1st = s.indexOf(separator, idx1st);
				if (idx1st == -1)
					break;

				idx1st += separator.length();
				// A separator at the very end cannot open a token.
				if (s.length() <= idx1st)
					break;

				final int idx2nd = s.indexOf(separator, idx1st);
				if (idx2nd != -1) {
					final String content = s.substring(idx1st, idx2nd);
					callback.onToken(content);
					// The closing separator is consumed and never opens the next token: "#a#b#"
					// reports only "a".
					idx1st = idx2nd + separator.length();
				} else
					break;
			}
		}
	}

	/**
	 * Splitation function.<br>
	 * Notes:If token include separator which you wanna defined,
	 * the result may be not right.
	 * @param str  Original string
	 * @param separator separator between tokens
	 * @param callback result notification function
	 */
	public static void forEachSegment(String str, String separator,
			SegmentCallback callback) {
		if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(separator)
				&& callback != null) {
			int pos = 0;
			while (true) {
				final int next = str.indexOf(separator, pos);
				if (next == -1) {
                    // A trailing separator adds no empty segment, but leading or adjacent ones do:
                    // ",a,,b," reports "", "a", "", "b".
                    if (pos < str.length())
                    	callback.onSegment(str.substring(pos));
					break;
				}
				callback.onSegment(str.substring(pos, next));
				pos += next - pos + separator.length();
			}
		}
	}
}
