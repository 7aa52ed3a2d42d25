/*
 * Abstract base for a pluggable share service kept as one process-wide instance: createInstance
 * builds the class named in the share_agent_class string resource by reflection, and falls back to
 * DefaultShareAgent when that name is empty or creation throws. getInstance returns the stored
 * instance afterwards, so createInstance must be called first. Constructing any agent registers it
 * for application and activity lifecycle callbacks, which are empty here for subclasses to
 * override.
 */
package com.lannorio.share;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityListener;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.ApplicationListener;
import com.lannorio.android.OasisApplication;
import com.lannorio.android.R;

public abstract class ShareAgent implements ApplicationListener, ActivityListener
{
    private static ShareAgent instance = null;
    /**
     * Static flag read by isUseDefault; it is set to true only on the fallback path.
     */
    private static boolean usingDefault = false;

    // Instantiates the agent class named in resources, falling back to the default agent.
    public static ShareAgent createInstance(Context c)
    {
        assert(instance==null);
        try
        {
            // Logs the numeric resource id, not its text; the resolved class name is logged next.
            Logger.i("ShareAgent", "R.string.share_agent_class == "+R.string.share_agent_class );
            String className = c.getString( R.string.share_agent_class );
            Logger.i("ShareAgent", "className == "+className );
            if( className.length() > 0 )
            {
                Class<?> agentClazz = Class.forName( className );
                Logger.i("ShareAgent", "Create the ShareAgent:"+className);
                // Any Exception from the lookup, the construction or the cast lands in the catch
                // below and leaves instance null on a first call.
                instance = (ShareAgent) agentClazz.newInstance();
            }
        }
        catch(Exception ex)
        {
            Logger.e("ShareAgent", "Create share agent failed.", ex);
        }

        // Reached after both the empty-name and the failure paths, so the return is never null.
        if ( null == instance )
        {
            Logger.i("ShareAgent", "Create default ShareAgent.");
            instance = new DefaultShareAgent();
            usingDefault = true;
        }

        return instance;
    }

    public static ShareAgent getInstance()
    {
        // If assertions are disabled, this returns null before createInstance has run.
        assert(instance!=null);
        return instance;
    }

    public boolean isUseDefault(){ return usingDefault; }

    public ShareAgent()
    {
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    @Override
    public void finalize()
    {
        // Reverses the constructor's registrations; it only runs if the garbage collector
        // finalizes the object.
        ActivityManager.unregisterListener(this);
        OasisApplication.unregisterListener(this);
    }

    public abstract void share(String message,ShareListener listener);
    /**
     * Optional share variants: these base versions do nothing and never call the listener.
     */
    public void shareWithPanel(String message,ShareListener listener){}
    public void silentShare(String message,boolean useLastChoice,ShareListener listener){}

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    }

    @Override
    public void attachBaseContext(Context context)
    {
    }

    @Override
    public void onApplicationCreate(Application application)
    {
    }

    @Override
    public void onTerminate(Application application)
    {
    }

    @Override
    public void onLowMemory(Application application)
    {
    }

    @Override
    public void onTrimMemory(Application application, int level)
    {
    }

    @Override
    public void onRestart()
    {
    }

    @Override
    public void onStart()
    {
    }

    @Override
    public void onStop()
    {
    }

    @Override
    public void onResume()
    {
    }

    @Override
    public void onPause()
    {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Returns false without acting on the key; subclasses override this to handle keys.
        return false;
    }

    @Override
    public void onBackPressed()
    {
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
    }

    @Override
    public void onDestroy()
    {
    }

    @Override
    public void onNewIntent(Intent intent)
    {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
    }
}
