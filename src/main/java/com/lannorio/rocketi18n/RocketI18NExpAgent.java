/*
 * Initialises the Rocket UDP service at app start, but only in the main process, and exposes
 * manual start and end calls on it. getAppName finds the current process name by matching its pid
 * among the running app processes. onApplicationCreate compares that name with the package name to
 * decide whether to initialise.
 */
package com.lannorio.rocketi18n;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.bytedance.ttgame.module.udp.api.IUdpService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.lannorio.Logger.Logger;
import com.lannorio.exp.ExpAgent;

import java.util.Iterator;
import java.util.List;

public class RocketI18NExpAgent extends ExpAgent {
    /**
     * Assigned only by onApplicationCreate in the main process; StartManually and EndManually use
     * it.
     */
    private IUdpService iUdpService;
    @SuppressLint("ServiceCast")
    private String getAppName(Application app, int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        PackageManager pm = app.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid == pID) {
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }

    @Override
    public void onApplicationCreate(Application application) {
        Context applicationContext = application.getApplicationContext();
        String appName = getAppName(application, android.os.Process.myPid());
        // The main process carries the package name, while other processes add a suffix such as
        // "pkg:remote". The case-insensitive comparison therefore fails there, and init is
        // skipped.
        if (appName!=null && appName.equalsIgnoreCase(applicationContext.getPackageName())){
            iUdpService = Rocket.getInstance().getComponent(IUdpService.class);
            iUdpService.init();
            Logger.i("RocketI18NExpAgent","iUdpService.init()");
        }else {
            Logger.e("RocketI18NExpAgent","enter the service process!");
        }
    }

    @Override
    public void StartManually(String t, String  type){
        iUdpService.startManually(t, type);
        Logger.i("RocketI18NExpAgent","iUdpService.startManually");
    }

    @Override
    public void EndManually(){
        iUdpService.endManually();
        Logger.i("RocketI18NExpAgent","iUdpService.endManually");
    }
}
