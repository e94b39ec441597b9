/*
 * Adds only a constructor that binds TableDao to the hidden_process table.
 */
package com.alterel.dao;

import android.content.Context;

public class HiddenProcessDao extends TableDao{
	private static final String TABLE_NAME = "hidden_process";
	public HiddenProcessDao(Context context) {
		super(context, TABLE_NAME);
	}

}
