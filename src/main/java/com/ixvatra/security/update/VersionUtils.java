/*
 * Static helpers for version strings. They pack a dotted version into an int, build a readable
 * label from the third segment, and compare two dotted versions numerically segment by segment.
 * They also unpack a decimal version code and turn the platform release string into a short
 * number.
 */
package com.ixvatra.security.update;

import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

public class VersionUtils
{
  /**
   * 检查版本号格式（版本最多4段数据，如：10.2.0.124），
   * 转换为int型返回，每段占8位。
   * @param versionName 版本号字符串
   * @return -1表示不符合版本号格式，否则为转换后的版本信息。
   */
  public static int versionToInt(String versionName)
  {
    int curVerNum = 0;
    // split runs outside the try, so a null name throws NullPointerException instead of returning
    // -1.
    String[] tempStr = versionName.split("\\.");
    if(tempStr == null || tempStr.length > 4)
    {
      curVerNum = -1;
    }
    else
    {
      try
      {
        for(int i = 0; i < tempStr.length; i++)
        {
          int value = Integer.parseInt(tempStr[i]);
          if(value < 0 || value > 255)
          {
            throw new NumberFormatException(tempStr[i]);
          }
          curVerNum |= (value << ((3 - i) * 8));
        }
      }
      catch (Exception e)
      {
        curVerNum = -1;
      }
    }
    return curVerNum;
  }
  
  public static String versionCodeToString(int versionCode){
    return null;
  }
  
  //获取版本的通俗名称。
  public static String toVersionLabel(String versionName)
  {
    String alias = null;
    if(!ByteUtils.isEmpty(versionName))
    {
      String[] values = versionName.split("\\.");
      if(values != null && values.length == 4)
      {
        StringBuilder sb = new StringBuilder();
        sb.append(values[0] + "." + values[1]);
        if(values[2].equals("0"))
        {
          sb.append("alpha");
          sb.append(values[3]);
        }
        else if(values[2].equals("1"))
        {
          sb.append("beta");
          sb.append(values[3]);
        }
        else if(values[2].equals("2"))
        {
          sb.append("rel");
        }
        alias = sb.toString();
      }
    }
    return alias;
  }
  
  //转换版本信息，如果转换成功，则返回"1.2rel(1.2.2.378)"格式，否则返回null
  public static String formatVersionWithLabel(String versionCode)
  {
    String versionLabel = toVersionLabel(versionCode);
    if(versionLabel == null)
    {
      return null;
    }
    else
    {
      return String.format("%s(%s)", versionLabel, versionCode);
    }
  }
  
  //对比两个版本的大小，返回大于0表示version1大于version2，等于0表示相等，小于0表示小于。
  public static int compareVersions(String version1, String version2)
  {
    int result = 0;

    if ((version1 == null) && (version2 == null))
    {
      result = 0;
    }
    else if (version1 == null)
    {
      result = -1;
    }
    else if (version2 == null)
    {
      result = 1;
    }
    else
    {
      String[] first = version1.split("\\.");
      String[] second = version2.split("\\.");
      if ((first == null) && (second == null))
      {
        result = 0;
      }
      else if ((first == null))
      {
        result = -1;
      }
      else if ((second == null))
      {
        return 1;
      }
      else
      {
        // Segments compare as numbers, so "1.10" beats "1.9". A non-numeric segment in version1
        // returns -1 before version2's segment is parsed, and one only in version2 returns 1.
        for (int i = 0; i < first.length && i < second.length; i++)
        {
            long value1;
            long value2;
            try
            {
              value1 = Long.parseLong(first[i]);
            }
            catch (NumberFormatException e)
            {
              return -1;
            }
            
            try
            {
              value2 = Long.parseLong(second[i]);
            }
            catch (NumberFormatException e)
            {
              return 1;
            }
            if (value1 > value2)
            {
              return 1;
            }
            else if(value1 < value2)
            {
              return -1;
            }
        }
        if (first.length == second.length)
        {
          result = 0;
        }
        else
        {
          // When the shared prefix is equal, the longer version is greater by the difference in
          // segment count; for example, "1.2" against "1.2.0" gives -1, not 0.
          result = first.length - second.length;
        }
      }
    }
    return result;
  }
  
  public static String formatVersionCode(final int versionCode){
    // Decimal unpacking: 12345678 gives 1, 23, 4 and 5678, that is "1.23.4.5678".
    return String.format(Locale.US, "%d.%d.%d.%d"
                ,versionCode/10000000
                ,versionCode/100000%100
                ,versionCode/10000%10
                ,versionCode%10000);
  }


  /**
   * 用于获取系统版本信息 2.1-->210
   */
  public static short getSystemVersionNumber() {
    short version = 0;
    try {
        String temp = Build.VERSION.RELEASE.replace(".", "");
      
        if(TextUtils.isEmpty(temp))
          return 0;        
        
        String[] suffixs = {"r","b","a"};
        
        // Cuts the release string at the first r, then at the first b, then at the first a,
        // dropping any suffix after the digits.
        for(String suffix: suffixs){
          int index = temp.indexOf(suffix);
          if(-1 < index){
            temp = temp.substring(0, index);
          }
        }
        
        temp = temp.trim();
        
        // Two digits get a trailing 0, so "2.1" becomes 210 while "4.0.3" stays 403. Anything
        // unparsable or outside short range leaves 0.
        if(2 == temp.length()){
          temp += "0";
        }
        version = Short.parseShort(temp);
    } catch (NumberFormatException e) {
        // 不抛异常.
    }
    return version;
}
}
