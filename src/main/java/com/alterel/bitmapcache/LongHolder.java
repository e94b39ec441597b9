/*
 * Mutable long box, starting at zero unless given a value.
 */
package com.alterel.bitmapcache;

public class LongHolder {
  public long value;

  public LongHolder(long v) {
    this.value = v;
  }

  public LongHolder() {
    this.value = 0L;
  }
}
