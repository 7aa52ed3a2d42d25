/*
 * Abstract base for a pluggable screen-recording service held as one process-wide instance:
 * createInstance reads a class name from a string resource, builds that class by reflection, and
 * falls back to DefaultScreenRecordAgent when the name is empty or creation throws. getInstance
 * then returns the stored instance, so createInstance must run first. Constructing any agent
 * registers it for application and activity lifecycle events, whose base handlers are empty for
 * subclasses to override.
 */
package com.lannorio.screenrecord;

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

public abstract class ScreenRecordAgent implements ApplicationListener, ActivityListener
{
    private static ScreenRecordAgent instance = null;
    /**
     * Static, so isUseDefault reports a process-wide fact; it is set only when the fallback is
     * built.
     */
    private static boolean usingDefault = false;

    // Instantiates the agent class named in resources, falling back to the default agent.
    public static ScreenRecordAgent createInstance(Context c)
    {
        // The assert only fires when Java assertions are enabled; otherwise a repeat call carries
        // on and can replace the stored instance.
        assert(instance==null);
        try
        {
            String className = c.getString( R.string.screen_record_agent_class );

            // An empty name skips reflection, so on a first call instance stays null and the
            // fallback below is chosen.
            if( className.length() > 0 )
            {
                Class<?> agentClazz = Class.forName( className );

                Logger.i("ScreenRecordAgent", "Create the ScreenRecordAgent:" + className);
                // newInstance needs an accessible no-argument constructor; a missing class, a
                // throwing constructor or a class that is not a ScreenRecordAgent raises an
                // Exception caught below.
                instance = (ScreenRecordAgent) agentClazz.newInstance();
            }
        }
        catch(Exception ex)
        {
            Logger.e("ScreenRecordAgent", "Create ScreenRecord agent failed.", ex);
        }

        // Reached after both the empty-name and the failure paths, so the caller always receives a
        // non-null agent.
        if ( null == instance )
        {
            Logger.i("ScreenRecordAgent", "Create default ScreenRecordAgent.");
            instance = new DefaultScreenRecordAgent();
            usingDefault = true;
        }

        return instance;
    }

    public static ScreenRecordAgent getInstance()
    {
        // With assertions disabled, this returns null if createInstance has not run yet.
        assert(instance!=null);
        return instance;
    }

    public boolean isUseDefault(){ return usingDefault; }

    public ScreenRecordAgent()
    {
        // Runs for every subclass, the default included, so each constructed agent is registered
        // with both listener registries.
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    @Override
    public void finalize()
    {
        // Undoes the constructor's registrations in reverse order; it runs only if the garbage
        // collector finalizes the object.
        ActivityManager.unregisterListener(this);
        OasisApplication.unregisterListener(this);
    }

    public boolean isSupported()
    {
        return true;
    }

    /**
     * Returns false, in line with the base shareVideoBehind, which does nothing.
     */
    public boolean isSupportShareBehind(){return false;}

    public abstract void prepare(SRPrepareListener listener);
    public abstract void markKeyMoment(int type);
    public abstract void showOnVideoList(String record,ShowOnVideoListListener listener);
    public abstract void saveToServer(String record, String extraParam,SaveToServerListener listener);
    public abstract void fetchUserVideoList(String offset, FetchUserVideoListListener listener);
    public abstract void deleteVideoRecord(String videoId, DeleteVideoRecordListener listener);

    public abstract String startScreenRecord(int videoWidth, int videoHeight, int frameRate, String bgmInfo, int interval,String extraInfo,long beginTime,long maxDuration);
    public abstract void stopScreenRecord();

    public abstract void generateCreativeVideo(String videoId, boolean needIntro, GenerateVideoListener listener);

    public abstract void postRecordProcess(String videoId, String title, SRPostProcessListener listener);
    public abstract void hasKeyMoment(String videoPath,String params, SRQueryKeyMomentListener listener);
    public abstract void shareVideoToDouyin(String videoId, String title, String description, int secOpen, String hashTag, String extra, SRShareListener listener);
    /**
     * Optional operations: these base versions do nothing and never invoke the given listener.
     */
    public void shareVideoBehind(String videoId, SRShareListener listener){}
    public abstract long fetchCurrentRecordingTimestamp();
    public void getWebTraffic(String devId,String bmp,int timeout,SRWebTrafficListener listener){}
    public void setNetworkSpeed(int uploadSpeed,long downloadSpeed){}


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
        // Returns false without handling the key; a subclass overrides this to act on key events.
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
