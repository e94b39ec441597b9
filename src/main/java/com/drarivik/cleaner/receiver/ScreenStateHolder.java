/*
 * Process-wide holder of one screen state value that starts at STATE_NONE and is created on first
 * use. Reads and writes both synchronize on a private lock.
 */
package com.drarivik.cleaner.receiver;

/**
 * 记录点亮屏幕的状态
 *
 */
public class ScreenStateHolder {

	public static int STATE_NONE = 0;
	public static int STATE_ACTIVE = 1;
	public static int STATE_SCREEN_OFF = 2;

	private static ScreenStateHolder instance = null;
	private int state = STATE_NONE;
	private Object lock = new Object();

	public static ScreenStateHolder getInstance() {
		if (instance == null)
			instance = new ScreenStateHolder();
		return instance;
	}

	public int getState() {
		synchronized (lock) {
			return this.state;
		}
	}

	public void setState(int state) {
		synchronized (lock) {
			this.state = state;
		}
	}
}
