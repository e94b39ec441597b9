package com.alterel.func.process;

import android.content.Intent;

/**
 * Pairs an Intent with an int of flags; both fields are set from within the package.
 */
public class LaunchInfo {

	Intent intent;
	int flags;

	public Intent getIntent() {
		return intent;
	}

	public int getFlags() {
		return flags;
	}

}
