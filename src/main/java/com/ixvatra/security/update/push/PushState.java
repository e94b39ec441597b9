/*
 * Mutable holder for a switch state, STATE_OFF (0) or STATE_ON (1); setState does not check the
 * value.
 */
package com.ixvatra.security.update.push;

/**
 * 开关状态
 */
public class PushState {
	private int state;	
	public static final int STATE_OFF = 0;	
	public static final int STATE_ON = 1;
	
	public void setState(int state){
		this.state = state;
	}
	public int getState(){
		return state;
	}
}
