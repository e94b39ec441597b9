/*
 * Activity base class that creates one BinderClient on the first connectBinder call, hands out
 * binders by class through it, and unbinds it in onDestroy. Subclasses must override
 * onBindSuccess, which BinderBindCallback calls from onActivityEvent.
 */
package com.alterel.binderactivity;

import android.app.Activity;
import android.os.IBinder;

import com.alterel.sync.binder.BinderClient;

public class BaseBinderActivity extends Activity {
	private BinderClient binderConnection = null;
	
	public void onBindSuccess(){
		throw new RuntimeException("Must override and not call super BindSuccess method!");
	}
	
	/**
	 * Throws NullPointerException if connectBinder has not run yet, or after onDestroy has cleared
	 * the client.
	 */
	public IBinder getBinder(Class c){
		return binderConnection.getBinder(c);
	}
	
	public void connectBinder(){
		if(binderConnection==null){ 
			binderConnection = new BinderClient(new BinderBindCallback(this));
			binderConnection.bind(this);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(binderConnection!=null){
			binderConnection.unbind();
			binderConnection = null;
		}		
	}
}
