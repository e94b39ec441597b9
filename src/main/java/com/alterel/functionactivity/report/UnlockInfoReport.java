/*
 * Builds the locker_unlock_info report, which holds seven app name strings and an integer selected
 * position. fillDefaults gives every field a value, and each setter returns the report for
 * chaining.
 */
package com.alterel.functionactivity.report;

/**
app1 String
app2 String
app3 String
app4 String
app5 String
app6 String
app7 String
selpos int
 */
public class UnlockInfoReport extends ActivityReport{

    public static final int EVENT_CODE_1001 = 1001;
    public static final int EVENT_CODE_1002 = 1002;
    public UnlockInfoReport(){
    	super("locker_unlock_info");
    }
    
    @Override
    public void fillDefaults() {

    	setApp1("");
    	setApp2("");
    	setApp3("");
    	setApp4("");
    	setApp5("");
    	setApp6("");
    	setApp7("");
    	setSelPos(0);
    }
    
	public UnlockInfoReport setApp1(String app1) {
		setString("app1", app1);
		return this;
	}
	
	
	public UnlockInfoReport setApp2(String app2) {
		setString("app2", app2);
		return this;
	}
	
	public UnlockInfoReport setApp3(String app3) {
		setString("app3", app3);
		return this;
	}
	
	public UnlockInfoReport setApp4(String app4) {
		setString("app4", app4);
		return this;
	}
	
	public UnlockInfoReport setApp5(String app5) {
		setString("app5", app5);
		return this;
	}
	
	public UnlockInfoReport setApp6(String app6) {
		setString("app6", app6);
		return this;
	}
	
	public UnlockInfoReport setApp7(String app7) {
		setString("app7", app7);
		return this;
	}
	
	public UnlockInfoReport setSelPos(int selpos) {

		setInt("selpos", selpos);
		return this;
		
	}

}
