/*
 * Work item for ConvertImageEngine; sourceType 0 carries filePath, 1 carries data.
 */
package com.alterel.bitmapcache;

public class LoadRequest {
  public int requestId = -1;
  public String key = null;
  public BitmapTarget target = null;
  public int sourceType = -1;
  public String filePath = null;
  public byte[] data = null;
}
