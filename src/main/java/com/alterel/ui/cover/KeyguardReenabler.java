/*
 * Runnable that re-enables the keyguard through the given lock, ignoring a SecurityException so a
 * missing permission does not crash the thread that runs it.
 */
package com.alterel.ui.cover;

import android.app.KeyguardManager;

final class KeyguardReenabler implements Runnable
{
  KeyguardReenabler(KeyguardManager.KeyguardLock keyguardLock) {
	  lock = keyguardLock;
  }

  @Override
  public void run()
  {
    try {
    	lock.reenableKeyguard();
    }
    catch (SecurityException e)
    {
    }
  }
  
  final KeyguardManager.KeyguardLock lock;
}
