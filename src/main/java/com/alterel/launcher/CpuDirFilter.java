/*
 * Filename filter accepting only names made of "cpu" followed by one or more digits, such as cpu0
 * or cpu12.
 */
package com.alterel.launcher;

import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

final class CpuDirFilter implements FilenameFilter {
	public boolean accept(File dir, String name) {
		boolean ret = false;
		if (TextUtils.isEmpty(name) == false) {
			// Pattern.matches requires the whole name to match, so names like cpufreq or cpu0x are
			// rejected.
			ret = Pattern.matches("cpu\\d+", name);
		}
		
		return ret;
	}
}
