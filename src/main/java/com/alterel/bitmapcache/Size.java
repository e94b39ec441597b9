/*
 * Mutable width and height pair for bitmap target dimensions.
 */
package com.alterel.bitmapcache;

public class Size
{
  public int width;
  public int height;

  public Size(int w, int h)
  {
    this.width = w;
    this.height = h;
  }
}
