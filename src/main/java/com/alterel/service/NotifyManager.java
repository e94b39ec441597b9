package com.alterel.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.widget.RemoteViews;

import com.alterel.cover.data.AppInfoCache;
import com.alterel.cover.data.AppTypeNotify;
import com.alterel.cover.data.CoverAppModel;
import com.alterel.cover.data.CoverFileReader;
import com.alterel.cover.data.NotifyConfig;
import com.alterel.locker.R;
import com.alterel.util.CmLogger;
import com.alterel.util.LogUtils;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.update.UpdateConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Keeps at most one pending notification per package, keyed by package name, and turns them into
 * cover models. Posting and removal run in order on one background dispatcher thread, which is
 * created on first use.
 */
public class NotifyManager {

    private static final String TAG = "NotifiMessageMananger";

    public static final String EXTRA_PKG_NAME = "extra_pkg_name";
    public static final String EXTRA_PKG_MSG = "extra_pkg_msg";
    public static final String EXTRA_PKG_TITLE = "extra_pkg_title";

    public static final String ACTION_NOTIFY_CHANGE = "action_com.alterel.locker.notify_change";
    public static final String ACTION_NOTIFY_CLEAR = "action_com.alterel.locker.notify_clear";

	public static final String ACTION_NOTIFY_CHANGE2 = "action_com.alterel.locker.notify_change2";

    public static final int MAX_ENTRIES = 64;

    static NotifyManager instance = null;
    /**
     * Synchronized, so callers that race on the first call still get the same instance.
     */
    public synchronized static NotifyManager getInstance()
    {
        if (instance == null)
        {
            instance = new NotifyManager();
        }
        return instance;
    }

	/**
	 * setPackage limits the broadcast to receivers inside this app.
	 */
	public static void sendChangeBroadcast(Context ctx, String pkgName)
	{
		Intent i = new Intent(ACTION_NOTIFY_CHANGE2);
		i.setPackage(ctx.getPackageName());
		i.putExtra(EXTRA_PKG_NAME, pkgName);
		ctx.sendBroadcast(i);
	}

    private HandlerThread dispatchThread;
    Handler dispatchHandler;

    //所有未处理通知
    ArrayMap pendingNotifies = new ArrayMap();
    //所有特殊配置项
    private HashMap configMap = new HashMap();

    //定时检查是否需要移除已经结束的应用
    Runnable cleanupTask = new ProcessCleanupTask(this);
    Context appContext;
    ActivityManager activityManager;

    public NotifyManager()
    {
        appContext = MoSecurityApplication.getInstance();
        activityManager = (ActivityManager)
                appContext.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * Must run before dispatchHandler is used, because it stays null until here. Synchronized so
     * two callers cannot start two threads. Configs are loaded once, on the calling thread.
     */
    private synchronized void ensureDispatcher()
    {
        if(dispatchThread == null)
        {
            dispatchThread = new HandlerThread("notify_dispatcher");

            dispatchThread.start();

            dispatchHandler = new Handler(dispatchThread.getLooper());

			// A null or empty list leaves configMap empty. Entries are keyed by their count field
			// and looked up by pkgName.hashCode().
			ArrayList<NotifyConfig> list = CoverFileReader.readPackedList(UpdateConfig.getFilePath());

			if (list != null && list.size() > 0)
            {
				for (NotifyConfig e : list)
                    configMap.put(e.count, e);
            }

        }
    }

	/**
	 * Posted to the dispatcher so it runs in order with postNotification. A post queued after this
	 * one can add the package back.
	 */
	public void removeByPackage(String pkgName) {
		// change to background thread
		ensureDispatcher();
		dispatchHandler.post(new NotifyRemoveTask(this, pkgName));
	}

    /**
     * Drops the package's whole entry, since only one entry per package is kept.
     */
    public void removeNotification(String pkgName, Notification notify)
    {
		removeByPackage(pkgName);
    }

    public void clearPackage(String pkgName)
    {
		removeByPackage(pkgName);
    }

    /**
     * Returns a copy of the pending entry's fields, or null when the package has none. Only the
     * lookup holds the map lock.
     */
    public AppTypeNotify getAppTypeNotify(String pkgName) {
        NotifyInfo info = null;
        synchronized(pendingNotifies) {
            if (pendingNotifies.containsKey(pkgName))
                info = (NotifyInfo)pendingNotifies.get(pkgName);
        }

        if (info == null)
            return null;

        AppTypeNotify atn = new AppTypeNotify();
        atn.setType(info.type);
        atn.setText(info.text);
        atn.setTime(info.time);
        atn.setTitle(info.title);

        return atn;
    }

	/**
	 * Runs on the dispatcher. Returning null drops the notification.
	 */
	final NotifyInfo buildPackageNotify(Notification notify, String pkgName, String title)
    {

        NotifyInfo info = new NotifyInfo();
        info.pkg = pkgName;
        info.time = System.currentTimeMillis();
        info.notification = notify;

        //0.特定配置
        if (configMap.containsKey(pkgName.hashCode()))
        {

            NotifyConfig config = (NotifyConfig)configMap.get(pkgName.hashCode());
        }

				// An empty title argument falls back to tickerText, which may also be null.
				if (TextUtils.isEmpty(title))
				{
					if (notify.tickerText != null)
					{
						title = notify.tickerText.toString();
					}
					else
					{
						title = null;
					}
				}
				String appName = null;
				try
				{
					// If the label lookup fails, appName stays null and the title fallback below
					// skips it.
					PackageInfo pi = appContext.getPackageManager().getPackageInfo(pkgName, 0);
					appName = pi.applicationInfo.loadLabel(appContext.getPackageManager())
							.toString();
				}
				catch (Exception e)
				{

				}

				String msgTitle = getTitleFromViews(notify);
				String msgContent = getTextFromViews(notify);
				// Notifications built without a contentView carry their title and text in the
				// extras.
				if (TextUtils.isEmpty(msgTitle))
					msgTitle = Objects.toString(notify.extras.getCharSequence(Notification.EXTRA_TITLE), null);
				if (TextUtils.isEmpty(msgContent))
					msgContent = Objects.toString(notify.extras.getCharSequence(Notification.EXTRA_TEXT), null);

				// Null parts print as "null", e.g. "pkg,null,null,null,null".
				String message = pkgName+","+appName+","+title + ","+msgTitle + "," + msgContent;
				LogUtils.logInfo(TAG, message);
				CmLogger.logWithTagD(TAG, message);
				// The title prefers the title read from the notification's views or extras, then
				// the app label.
				if (TextUtils.isEmpty(info.title))
				{
					if (!TextUtils.isEmpty(msgTitle))
					{
						info.title = msgTitle;
					}
					else
					{
						if (!TextUtils.isEmpty(appName))
							info.title = appName;
					}
				}

				// The text prefers the view text, then the title argument after its ticker
				// fallback.
				if (TextUtils.isEmpty(info.text))
				{
					if (!TextUtils.isEmpty(msgContent))
					{
						info.text = msgContent;
					}
					else
					{

						if (!TextUtils.isEmpty(title))
							info.text = title;

					}

				}

				// This one package and message text pair is dropped and never becomes pending.
				if (pkgName.equals("com.tencent.mobileqq") &&!TextUtils.isEmpty(msgContent)&&msgContent.equals("QQ正在后台运行"))
						return null;

        return info;
    }

    /**
     * The values are copied under the lock so the loop runs without holding it. Returns an empty
     * list when nothing is pending.
     */
    public List getCoverModels()
    {
        List result = new ArrayList();
        Collection notifCopy;

        synchronized(pendingNotifies)
        {
            notifCopy = new ArrayList(pendingNotifies.values());
        }
        if (notifCopy == null || notifCopy.size() == 0)
            return result;

        for (Object notify:notifCopy)
        {
            NotifyInfo ni = (NotifyInfo)notify;

            CoverAppModel m = new CoverAppModel();
            m.setType(CoverAppModel.TYPE_CRITICAL);
            m.setPackageName(ni.pkg);
            m.setIntent(AppInfoCache.getInstance().getLaunchIntent(ni.pkg));

            AppTypeNotify atn = new AppTypeNotify();
            m.setNotify(atn);

            atn.setType(ni.type);
            atn.setTime(ni.time);
            atn.setTitle(ni.title);
            atn.setText(ni.text);
            // The count is always 1 because each package holds a single entry.
            atn.setDescription(appContext.getString(R.string.notify_unread_sms_desc, 1));
            atn.setContentIntent(ni.contentIntent);

            result.add(m);
        }
        return result;
    }

	/**
	 * The posted task decides whether the notification is kept.
	 */
	public void postNotification(final Notification notification,final  String pkgName,final String title)
    {
        ensureDispatcher();
		dispatchHandler.post(new NotifyPostTask(this, pkgName, notification, title));
    }



    /**
     * Searches className, then its superclasses up to but not including Object, for fieldName.
     * Returns the first match's value from obj. Returns null if the class cannot be loaded or no
     * class declares the field.
     */
    private static Object getPrivateField(String className, String fieldName, Object obj) {
		try {
            Class cls;
			cls = Class.forName(className);

            while (cls != Object.class)
            {
                try {
                    Field fld = cls.getDeclaredField(fieldName);
                    fld.setAccessible(true);
                return fld.get(obj);
                }catch(Exception err)
                {
                    cls = cls.getSuperclass();
                }
            }
		} catch (Exception e) {
		}
	    return null;
    }

	/**
	 * Reads hidden RemoteViews fields by reflection and returns the first setText value on the
	 * platform "text" view. Returns null when contentView is null or the fields differ.
	 */
	private String getTextFromViews(Notification notification)
	{
		if (notification.contentView!=null)
		{
			Object actions = getPrivateField(RemoteViews.class.getName(),"mActions",notification.contentView);
			if (actions!=null&&actions instanceof List<?>)
			{
				for (Object action : (List<?>) actions)
				{
					if (action.getClass().getName().equals("android.widget.RemoteViews$ReflectionAction"))
					{
						Object methodName = getPrivateField("android.widget.RemoteViews$ReflectionAction","methodName",action);
						if (methodName!=null)
						{
							if (methodName instanceof String
									&&((String) methodName).equals("setText"))
							{
								Object viewId = getPrivateField("android.widget.RemoteViews$ReflectionAction","viewId",action);
								if (viewId instanceof Integer)
								{
									int id = (Integer) viewId;
									if (id==getResIdByName("text"))
									{
										Object value = getPrivateField("android.widget.RemoteViews$ReflectionAction","value",action);
										if (value!=null&&value instanceof CharSequence)
											return ((CharSequence)value).toString();
									}

								}

							}

						}
					}
				}
			}
		}

		return null;
	}
	/**
	 * Same scan for the "title" view. Only String values are accepted, so a styled CharSequence is
	 * skipped.
	 */
	private String getTitleFromViews(Notification notification)
	{
		if (notification.contentView!=null)
		{
			Object actions = getPrivateField(RemoteViews.class.getName(),"mActions",notification.contentView);
			if (actions!=null&&actions instanceof List<?>)
			{
				for (Object action : (List<?>) actions)
				{
					if (action.getClass().getName().equals("android.widget.RemoteViews$ReflectionAction"))
					{
						Object methodName = getPrivateField("android.widget.RemoteViews$ReflectionAction","methodName",action);
						if (methodName!=null)
						{
							if (methodName instanceof String
									&&((String) methodName).equals("setText"))
							{
								Object viewId = getPrivateField("android.widget.RemoteViews$ReflectionAction","viewId",action);
								if (viewId instanceof Integer)
								{
									int id = (Integer) viewId;
									if (id==getResIdByName("title"))
									{
										Object value = getPrivateField("android.widget.RemoteViews$ReflectionAction","value",action);
										if (value!=null&&value instanceof String)
											return ((CharSequence)value).toString();
									}

								}

							}

						}
					}
				}
			}
		}

		return null;
	}

	/**
	 * Returns 0 when the internal id class or field cannot be read.
	 */
	private static int getResIdByName(String name)
	{
		int result = 0;

		try
		{
			Class<?> cls = Class.forName("com.android.internal.R$id");
			Field f =  cls.getDeclaredField(name);
			result = (Integer) f.get(null);
		}
		catch (Exception e)
		{
		}
		return result;
	}
    /**
     * Removes the entry directly under the lock. It is not posted to the dispatcher and sends no
     * cover update or broadcast.
     */
    public void removeEntry(String pkg) {

        synchronized(pendingNotifies) {
            if (pendingNotifies.containsKey(pkg))
                pendingNotifies.remove(pkg);
        }
    }
}
