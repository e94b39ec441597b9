/*
 * Service-side lookup that turns a class name into a new binder object: a static map holds
 * name-to-implementation pairs, and getBinder instantiates the matching class by reflection.
 */
package com.alterel.sync.binder;

import android.os.IBinder;
import android.util.ArrayMap;

import com.alterel.sync.binder.impl.CoverIpcBinder;
import com.alterel.sync.binder.impl.CoverIpcBinderImpl;
import com.alterel.sync.binder.impl.ForgroundWindowListener;
import com.alterel.sync.binder.impl.ForgroundWindowListenerImpl;
import com.alterel.sync.binder.impl.UpdateController;
import com.alterel.sync.binder.impl.UpdateControllerImpl;
import com.alterel.sync.binder.impl.WeatherServiceImpl;

import java.util.Map;

public class BinderContainer extends BinderObtainer.Stub
{
    /**
     * Keyed by fully qualified class name, as sent by BinderManager.getBinder; three keys are
     * interface names, but the weather entry is keyed by its own implementation class.
     */
    private static Map binderClasses = new ArrayMap();

    static
    {
        binderClasses.put(UpdateController.class.getName(), UpdateControllerImpl.class);
        binderClasses.put(ForgroundWindowListener.class.getName(), ForgroundWindowListenerImpl.class);
        binderClasses.put(WeatherServiceImpl.class.getName(), WeatherServiceImpl.class);
        binderClasses.put(CoverIpcBinder.class.getName(), CoverIpcBinderImpl.class);
    }

    @Override
    public IBinder getBinder(String key)
    {
        Class clazz = (Class)binderClasses.get(key);
        if(clazz != null)
        {
            try
            {
                // Each call builds a fresh instance through the no-argument constructor; an
                // unknown key or a failed construction gives the caller null.
                return (IBinder)clazz.newInstance();
            }
            catch(InstantiationException e)
            {
                e.printStackTrace();
            }
            catch(IllegalAccessException e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }
}
