/*
 * Fans one broadcast out to several receivers named in the application's manifest meta-data. On
 * the first onReceive it reads the meta-data. Each entry whose String value equals the intent's
 * action, ignoring case, names a receiver class, which is built by reflection. Each intent
 * received is then passed to every collected receiver in list order.
 */
package com.drarotra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class SharedBroadcastReceiver extends BroadcastReceiver
{
    protected List<BroadcastReceiver> m_receivers = new ArrayList<BroadcastReceiver>();
    protected boolean m_initialized = false;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // m_initialized is set only when loading reaches its end. With no meta-data, or when the
        // application info lookup fails, loading is tried again on the next broadcast.
        if(!m_initialized)
        {
            // The list is built from the first intent's action and reused for every later
            // broadcast, whatever its action.
            load_receivers(context, intent);
        }

        for(BroadcastReceiver br : m_receivers)
        {
            br.onReceive(context, intent);
        }
    }

    // instantiates every receiver class whose meta-data value matches the intent action
    protected void load_receivers(Context context, Intent intent)
    {
        try
        {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            Bundle meta_data = ai.metaData;

            if(meta_data == null)
            {
                return;
            }

            String intent_str;
            Object obj;
            
            String action = intent.getAction();
            // Example: a key com.example.MyReceiver with the value
            // android.intent.action.BOOT_COMPLETED is built only when that is the action. Values
            // that are not Strings are skipped.
            for(String key : meta_data.keySet())
            {
                obj = meta_data.get(key);
                try
                {
                    if(obj instanceof String)
                    {
                        intent_str = (String)obj;
                        if(intent_str.equalsIgnoreCase(action))
                        {
                            // The key is a class name, and the class needs a public no-argument
                            // constructor. An error for one key is logged without stopping the
                            // others.
                            Class<?> classObj = Class.forName(key);
                            Constructor<?> ctor = classObj.getConstructor();
                            BroadcastReceiver br = (BroadcastReceiver)ctor.newInstance();
                            if(br != null)
                            {
                                m_receivers.add(br);
                            }
                        }
                    }
                }
                catch(ClassNotFoundException cnfe)
                {
                    Logger.log(Logger.LOG_LEVEL.ERROR, "Failed to load class with name: " + key);
                }
                catch(Exception e)
                {
                    Logger.log(Logger.LOG_LEVEL.ERROR, "Unknown exception thrown: " + e.getMessage());   
                }
            }
        }
        catch(PackageManager.NameNotFoundException nnfe)
        {
            Logger.log(Logger.LOG_LEVEL.ERROR, "Failed to load meta-data, name not found: " + nnfe.getMessage());
            return;
        }

        m_initialized = true;
    }
}
