/*
 * Junk categories, each holding a byte code: standard kinds use 0x00 to 0x06 and advanced kinds
 * use 0x33 to 0x39. toString returns the code in decimal, so ADV_SDCACHE prints 51. ReportHandler
 * uses this string when it builds report keys.
 */
package com.alterel.util;

/**
 * 垃圾类型，toString 返回其编码
 */
public enum JunkType {
  /** 未分类垃圾. */
  UNKNOWN             ((byte) 0x00),

  /** sd卡的垃圾缓存文件. */
  STD_SDCACHE    ((byte) 0x01),
  /** 广告残留. */
  STD_RUB_ADV    ((byte) 0x02),
  /** 卸载残留. */
  STD_RUB_REMAIN ((byte) 0x03),
  /** 临时文件. */
  STD_RUB_TEMP   ((byte) 0x04),
  /** 大文件. */
  STD_RUB_BIG    ((byte) 0x05),
  /** APK文件. */
  STD_APK        ((byte) 0x06),


  /** sd卡的缓存文件. */
  ADV_SDCACHE    ((byte) 0x33),
  /** 广告残留. */
  ADV_RUB_ADV    ((byte) 0x34),
  /** 卸载残留. */
  ADV_RUB_REMAIN ((byte) 0x35),
  /** 临时文件. */
  ADV_RUB_TEMP   ((byte) 0x36),
  /** 大文件. */
  ADV_RUB_BIG    ((byte) 0x37),
  /** APK文件. */
  ADV_APK        ((byte) 0x38),

  ADV_RUB_TEMP_EMPTY((byte) 0x39)
  ;

  private final byte   code;

  private JunkType(byte code) {
    this.code = code;
  }

  @Override
  public String toString() {
    return Byte.toString(this.code);
  }
}
