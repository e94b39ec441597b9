/*
 * Shared base for update tasks that run on a worker thread and report to the UI through
 * MonitorManager. Each task keeps a state, a result code and a volatile cancel flag.
 * setStateAndNotify publishes EVENT_STATE_CHANGED with the task itself as the second note, and
 * that is how the dialog controllers recognise their own task. downloadUrl streams a URL through a
 * ChunkConsumer, optionally checks size and MD5, and maps every failure onto a result code.
 * needToUpdate decides from an ini file whether a newer version applies to the installed build.
 */
package com.ixvatra.security.update;

import android.text.TextUtils;

import com.ixvatra.security.AppConfig;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.monitor.MonitorManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.DigestInputStream;
import java.security.MessageDigest;

public abstract class BaseUpdateTask implements Runnable
{
  //更新进度状态。
  public static final int STATE_0  = 0x0;
  public static final int STATE_1  = 0x1;
  public static final int STATE_2  = 0x2;
  public static final int STATE_3  = 0x3;
  public static final int STATE_4  = 0x4;
  public static final int STATE_5  = 0x5;
  
  protected static final String CHARSET_NAME = "UTF-8";
  
  protected static final int TIMEOUT_MS = 50000;
  
  //更新开关状态
  public static final int SWITCH_0 = 0;
  public static final int SWITCH_1 = 1;
  public static final int SWITCH_2 = 2;
  public static final int SWITCH_3 = 3;
  public static final int SWITCH_4 = 4;
  public static final int SWITCH_5 = 5;
  public static final int SWITCH_6 = 6;
  public static final int SWITCH_7 = 7;
  public static final int SWITCH_8 = 8;


  //错误码
  public static final int MODE_0 = 0;
  public static final int MODE_1 = 1;
  public static final int MODE_2 = 2;
  public static final int MODE_3 = 3;
  public static final int MODE_4 = 4;
  public static final int MODE_5 = 5;
  public static final int MODE_6 = 6;
  public static final int MODE_7 = 7;
  public static final int MODE_8 = 8;
  public static final int MODE_9 = 9;
  public static final int MODE_10 = 10;
  public static final int MODE_11 = 11;
  public static final int MODE_12 = 12;
  public static final int MODE_13 = 13;
  public static final int MODE_14 = 14;
  public static final int MODE_15 = 15;
  public static final int MODE_16 = 16;
    
  //状态：获取该状态使用getState方法。
  private int state = STATE_0;
  //结果：请查看getResult的注释
  private int result = 0;
  
  //是否中断服务
  private volatile boolean cancelled = false;
  
  /**
   * Event id passed to MonitorManager with every state notification; set once by the constructor.
   */
  private Integer eventId = 0;

  /**
   * True for switch values 1, 2, 3, 7 and 8. canUpdateData accepts 1, 2, 4, 6 and 8, so only 1, 2
   * and 8 pass both.
   */
  public static boolean isDownloadable(int updateSwitch)
  {
    return (2 == updateSwitch || 3 == updateSwitch || 7 == updateSwitch || 8 == updateSwitch || SWITCH_1 == updateSwitch);
  }
  public static boolean canUpdateData(int updateSwitch)
  {
	  AppLogger.getInstance().log(" canUpdateData updateSwitch = "+updateSwitch);
    return (2 == updateSwitch || 4 == updateSwitch || 8 == updateSwitch || 6 == updateSwitch || SWITCH_1 == updateSwitch);
  }
  
  //中断服务。
  public void cancel()
  {
    // This only sets the flag; the worker sees it at its next poll, such as
    // handleCancelIfRequested. The field is volatile so a write from the UI thread reaches the
    // worker.
    cancelled = true;
  }
  //是否请求取消服务。
  public boolean isCancelled()
  {
    return cancelled;
  }
  //重置中断服务状态。
  protected void resetCancelled()
  {
    cancelled = false;
  }
  //获取当前状态
  public int getState()
  {
    return state;
  }
  //设置当前状态
  protected void setState(int state)
  {
    this.state = state;
  }
  //获取结果代码。
  //0   成功。
  //2   被用户或其它线程取消。
  //8   空间不足。
  //9   MD5校验不正确。
  //10  通讯错误。
  public int getResult()
  {
    return result;
  }
  //设置结果代码
  protected void setResult(int result)
  {
    this.result = result;
  }
  
  protected BaseUpdateTask(int eventId)
  {
    this.eventId = eventId;
  }
  
  protected void notifyMonitor()
  {
    MonitorManager.getInstance().notifyEvent
      (MonitorManager.EVENT_STATE_CHANGED, eventId, this);
  }
  
  //设置状态，并且通知消息。
  protected void setStateAndNotify(int state)
  {
    setState(state);
    // The state is set before notifying because listeners read getState() inside the callback.
    notifyMonitor();
  }
  
  //如果已设置中断，则设置结果为2（取消），并返回true。
  //否则不修改结果，并返回false。
  protected boolean handleCancelIfRequested()
  {
    if(cancelled)
    {
      // 2 is the code that showFailureDialog skips, so a cancel shows no error dialog.
      setResult(2);
      return true;
    }
    else
    {
      return false;
    }
  }
  //从request.url下载文件，地址为空时返回3。
  protected int download(DownloadRequest request, ChunkConsumer consumer)
  {
    return TextUtils.isEmpty(request.url) ? 3 : downloadUrl(request.url, request, consumer);
  }
  protected int downloadFrom(String remoteUrl, DownloadRequest request, ChunkConsumer consumer)
  {
    // No separator is added, so remoteUrl must already end with one.
    String url = remoteUrl + request.fileName;
    return downloadUrl(url, request, consumer);
  }

  /**
   * 返回值
   * 0表示成功
   * 9 MD5不一致
   * 10 通讯错误
   * 其它为数据块处理程序返回的非0结果
   */
  protected int downloadUrl(String url, DownloadRequest request, ChunkConsumer consumer)
  {
    InputStream is = null;
    // Any exception, including a bad URL, a timeout or a missing MD5 provider, is caught below and
    // reported as 10.
    try
    {
      AppLogger.getInstance().log("abc:"+url);
      URLConnection uc = new URL(url).openConnection();
      uc.setConnectTimeout(TIMEOUT_MS);
      uc.setReadTimeout(TIMEOUT_MS);
      uc.setUseCaches(false);
      uc.connect();
      //如果服务器返回错误码
      if(uc instanceof HttpURLConnection
          && ((HttpURLConnection)uc).getResponseCode() >= 400)
      {
        //10 通讯错误
        return 10;
      }
      is = uc.getInputStream();
      MessageDigest md5 = null;
      // The digest is only built when an expected MD5 is given. The wrapped stream updates it on
      // every read, so it covers exactly the bytes the consumer saw.
      if(request.expectedMd5 != null)
      {
        md5 = MessageDigest.getInstance("MD5");
        is = new DigestInputStream(is, md5);
      }
      //下载文件
      byte[] buffer = new byte[8192];
      int count;
      int total = 0;
      while(true)
      {
        count = is.read(buffer);
        if(count > 0 )
        {
          int result = consumer.onWrite(buffer, count);
          // A non-zero consumer result is returned at once, skipping the size and MD5 checks; the
          // finally block still closes the stream.
          if(result != 0)
          {
            return result;
          }
          total += count;
        }
        else
        {
          break;
        }
      }
      
      // An expectedSize of 0 skips this check. Otherwise, for example, 1000 bytes read against an
      // expected 1024 gives 10.
      if(request.expectedSize != 0 && request.expectedSize != total)
      {
        //10 通讯错误
        return 10;
      }

      if(md5 != null)
      {
        byte[] md5Data = md5.digest();
        String md5Value = ByteUtils.toHexString(md5Data);
        //如果md5值不正确，表明没有下载成功。
        if(md5Value.compareToIgnoreCase(request.expectedMd5) == 0)
        {
          //MD5值相同，则继续下载。
        }
        else
        {
          //9 MD5不一致
          return 9;
        }
      }
      //0表示成功
      return 0;
    }
    catch (Exception e)
    {
      //10 通讯错误
      return 10;
    }
    finally
    {
      if(is != null)
      {
        try
        {
          is.close();
        }
        catch (IOException e)
        {
        }
      }
    }
  }
  
  /**
   * Reads key curVerName + "_minvercode" from section "version", and if the installed version code
   * is below it, refuses the update. A missing or non-numeric minimum stays -1 and never blocks;
   * for example, a minimum of 120 with installed code 118 returns false. Otherwise it returns true
   * only when the version under key curVerName compares strictly greater than curVerCode. An equal
   * version or a missing entry gives false.
   */
  protected static boolean needToUpdate(IniFile uc, String curVerName, String curVerCode)
  {
    String minVerCode = uc.getString("version", curVerName + "_minvercode");
    int actualMinVerCode = -1;
    if (null != minVerCode)
    {
        try
        {
          actualMinVerCode = Integer.parseInt(minVerCode);
        }
        catch (NumberFormatException e)
        {
        }
    }
    int curVerCodeInt = AppConfig.getVersionCode(MoSecurityApplication.getInstance());
    if (curVerCodeInt < actualMinVerCode)
    {
      AppLogger.getInstance().log(" needToUpdate return false");
      return false;
    }
    String updateVersion = uc.getString("version", curVerName);
    AppLogger.getInstance().log("updateVersion=" + updateVersion + " curVersion=" + curVerCode + " fileId = " + curVerName);
    if (VersionUtils.compareVersions(updateVersion, curVerCode) > 0)
    {
        return true;
    }
    else
    {
        return false;
    }  
  }
}
