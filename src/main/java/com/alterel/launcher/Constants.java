/*
 * Shared numeric markers, -1 as a default value and 0 as a starting count, held in mutable static
 * fields.
 */
package com.alterel.launcher;

public class Constants {
	
	public static int DEFAULT_VALUE = -1;
	public static int INITIAL_COUNT = 0;

}
