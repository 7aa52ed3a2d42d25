// Stand-in for the GSDK push module's service interface (the module itself is outside this project).
package com.bytedance.ttgame.module.push.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

import java.util.Calendar;

public interface IPushService extends IModuleApi {
    void addPushCallback(IPushCallback callback);

    void addLocalNotification(String title, String content, long seconds, String identifier, PushInfo info, ILocalPushCallback callback);

    void addLocalNotification(String title, String content, Calendar time, String identifier, PushInfo info, ILocalPushCallback callback);

    void addRepeatLocalNotification(String title, String content, long intervalSeconds, String identifier, PushInfo info, ILocalPushCallback callback);

    void addRepeatDayLocalNotification(String title, String content, Calendar time, String identifier, PushInfo info, ILocalPushCallback callback);

    void addRepeatWeekLocalNotification(String title, String content, Calendar time, String identifier, PushInfo info, ILocalPushCallback callback);

    void addRepeatMonthLocalNotification(int day, String title, String content, Calendar time, String identifier, PushInfo info, ILocalPushCallback callback);

    void removeLocalNotification(String identifier);

    void removeAllLocalNotification();
}
