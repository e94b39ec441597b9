/*
 * A callback that receives a single string through onValue.
 */
package com.ixvatra.security;

public abstract interface StringListener
{
  public abstract void onValue(String value);
}
