/*
 * Pairs one app filter model with a checked flag that starts unchecked.
 */
package com.alterel.settings;

import com.alterel.cover.data.AppFileterModel;

public class AppFilterItem {

	AppFileterModel model;
    boolean checked = false;
}
