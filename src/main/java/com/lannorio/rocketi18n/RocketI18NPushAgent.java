/*
 * Connects the game's push interface to the Rocket push service and reports results back as JSON
 * strings. Remote pushes arrive through a callback registered in onApplicationCreate. Each push is
 * serialized with Gson and handed to whatever listener setPushCallback stored at that moment. If
 * no listener is stored yet, the push is logged and dropped. Every local-notification method
 * follows the same path: it parses `extra` as JSON for an optional identifier, builds a PushInfo
 * from the same string, turns any time JSON into a Calendar, and passes a LocalNotificationEvent
 * so the service's result reaches the caller's LocalPushListener.
 */
package com.lannorio.rocketi18n;

import android.app.Application;

import com.bytedance.ttgame.module.push.api.ILocalPushCallback;
import com.bytedance.ttgame.module.push.api.IPushCallback;
import com.bytedance.ttgame.module.push.api.IPushService;
import com.bytedance.ttgame.module.push.api.PushInfo;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.google.gson.Gson;
import com.lannorio.Logger.Logger;
import com.lannorio.push.LocalPushListener;
import com.lannorio.push.PushAgent;
import com.lannorio.push.PushListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public final class RocketI18NPushAgent extends PushAgent {
    private static final String TAG = "RocketI18NPushAgent";
    /**
     * Read on every remote push rather than captured at registration, so setPushCallback may run
     * before or after onApplicationCreate.
     */
    private PushListener pushListener;

    @Override
    public void setPushCallback(PushListener listener) {
        Logger.i("Oasis.Push", TAG + ".setPushCallback");
        this.pushListener = listener;
    }

    @Override
    public void onApplicationCreate(Application application) {
        // The anonymous callback reads the pushListener field at each push, so a listener set or
        // replaced later still receives pushes that arrive after that point.
        Rocket.getInstance().getComponent(IPushService.class).addPushCallback(new IPushCallback() {
            @Override
            public void onReceivedPush(@NotNull PushInfo pushInfo) {
                Gson gson = new Gson();
                String pushInfoJson = gson.toJson(pushInfo);
                Logger.d("RocketI18N", "onReceivedPush " + pushInfoJson);

                if (pushListener != null) {
                    pushListener.onReceivedPush(pushInfoJson);

                } else {
                    Logger.d("RocketI18N", "pushListener has not been assigned!");
                }
            }


        });
    }

    @Override
    public void localNotifyAfter(String title, String content, long secondTime, String extra, LocalPushListener listener) {
        Logger.d(TAG, "localNotifyAfter");

        //调用Rocket推送接口
        IPushService pushService = Rocket.getInstance().getComponent(IPushService.class);
        // A malformed `extra` throws JSONException here, before anything is scheduled, and the
        // catch below reports failure code 999 synchronously.
        try {
            JSONObject jsonObj = new JSONObject(extra);
            // When the key is absent the identifier is null; the value is passed through to the
            // service as-is.
            String identifier = jsonObj.has("identifier") ? jsonObj.getString("identifier") : null;
            // getPushInfo parses `extra` again on its own. On a parse failure it returns null
            // rather than throwing.
            pushService.addLocalNotification(title, content, secondTime, identifier, getPushInfo(extra), new LocalNotificationEvent(listener));

        } catch (JSONException e) {
            e.printStackTrace();

            if (listener != null) {
                // Only parse errors reach this branch, with code 999 and an empty message. With a
                // null listener the failure is only printed.
                listener.onPushResult(false, getErrorJsonStr(999, ""));
            }
        }
    }

    @Override
    public void localNotifyAt(String title, String content, String time, String extra, LocalPushListener listener) {
        Logger.d(TAG, "localNotifyAt:" + time);

        IPushService pushService = Rocket.getInstance().getComponent(IPushService.class);
        try {
            JSONObject jsonObj = new JSONObject(extra);
            String identifier = jsonObj.has("identifier") ? jsonObj.getString("identifier") : null;
            PushInfo pushInfo = getPushInfo(extra);

            // getCalendar never throws. A malformed `time` string silently yields the current time
            // instead of an error.
            pushService.addLocalNotification(title, content, getCalendar(time), identifier, pushInfo, new LocalNotificationEvent(listener));

        } catch (JSONException e) {
            e.printStackTrace();

            if (listener != null) {
                listener.onPushResult(false, getErrorJsonStr(999, ""));
            }
        }
    }

    @Override
    public void repeatLocalNotify(String title, String content, long secondTime, String extra, LocalPushListener listener) {
        Logger.d(TAG, "repeatLocalNotify,timeInterval=" + String.valueOf(secondTime));

        IPushService pushService = Rocket.getInstance().getComponent(IPushService.class);
        try {
            JSONObject jsonObj = new JSONObject(extra);
            String identifier = jsonObj.has("identifier") ? jsonObj.getString("identifier") : null;

            pushService.addRepeatLocalNotification(title, content, secondTime, identifier, getPushInfo(extra), new LocalNotificationEvent(listener));

        } catch (JSONException e) {
            e.printStackTrace();

            if (listener != null) {
                listener.onPushResult(false, getErrorJsonStr(999, ""));
            }
        }
    }

    @Override
    public void repeatDayLocalNotify(String title, String content, String time, String extra, LocalPushListener listener) {
        Logger.d(TAG, "repeatDayLocalNotify:" + time);

        IPushService pushService = Rocket.getInstance().getComponent(IPushService.class);
        try {
            JSONObject jsonObj = new JSONObject(extra);
            String identifier = jsonObj.has("identifier") ? jsonObj.getString("identifier") : null;

            pushService.addRepeatDayLocalNotification(title, content, getCalendar(time), identifier, getPushInfo(extra), new LocalNotificationEvent(listener));

        } catch (JSONException e) {
            e.printStackTrace();

            if (listener != null) {
                listener.onPushResult(false, getErrorJsonStr(999, ""));
            }
        }
    }

    @Override
    public void repeatWeekLocalNotify(String title, String content, String dayOfWeek, String time, String extra, LocalPushListener listener) {
        Logger.d(TAG, "repeatWeekLocalNotify:" + time);

        IPushService pushService = Rocket.getInstance().getComponent(IPushService.class);
        try {
            JSONObject jsonObj = new JSONObject(extra);
            String identifier = jsonObj.has("identifier") ? jsonObj.getString("identifier") : null;

            Calendar calendar = getCalendar(time);
            // DAY_OF_WEEK is set after getCalendar, so it overrides any DAY_OF_WEEK inside `time`.
            // It uses java.util.Calendar numbering, so "1" is Sunday and "2" is Monday. A
            // non-numeric dayOfWeek raises NumberFormatException, caught below as code 999.
            calendar.set(Calendar.DAY_OF_WEEK, Integer.parseInt(dayOfWeek));
            pushService.addRepeatWeekLocalNotification(title, content, calendar, identifier, getPushInfo(extra), new LocalNotificationEvent(listener));

        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();

            if (listener != null) {
                listener.onPushResult(false, getErrorJsonStr(999, ""));
            }
        }
    }

    @Override
    public void repeatMonthLocalNotify(int day, String title, String content, String time, String extra, LocalPushListener listener) {
        Logger.d(TAG, "repeatMonthLocalNotify:" + time);

        IPushService pushService = Rocket.getInstance().getComponent(IPushService.class);
        try {
            JSONObject jsonObj = new JSONObject(extra);
            String identifier = jsonObj.has("identifier") ? jsonObj.getString("identifier") : null;

            // The `day` argument goes to the service separately and is not written into the
            // Calendar.
            pushService.addRepeatMonthLocalNotification(day, title, content, getCalendar(time), identifier, getPushInfo(extra), new LocalNotificationEvent(listener));

        } catch (JSONException e) {
            e.printStackTrace();

            if (listener != null) {
                listener.onPushResult(false, getErrorJsonStr(999, ""));
            }
        }
    }

    @Override
    public void removeLocalNotification(String notifyKey) {
        IPushService pushService = Rocket.getInstance().getComponent(IPushService.class);
        pushService.removeLocalNotification(notifyKey);
    }

    @Override
    public void removeAllLocalNotification() {
        IPushService pushService = Rocket.getInstance().getComponent(IPushService.class);
        pushService.removeAllLocalNotification();
    }


    /**
     * One instance is created per scheduling call, binding that call's listener. With a null
     * listener, both results are dropped.
     */
    private class LocalNotificationEvent implements ILocalPushCallback {
        private LocalPushListener listener;

        {
            this.listener = null;
        }

        public LocalNotificationEvent(LocalPushListener listener) {
            this.listener = listener;
        }

        @Override
        public void onSuccess(@NotNull String s) {
            if (this.listener != null) {
                String result = getSucJsonStr(s);
                this.listener.onPushResult(true, result);
            }
        }

        @Override
        public void onFail(int errCode, @NotNull String errMsg) {
            if (this.listener != null) {
                String result = getErrorJsonStr(errCode, errMsg);
                this.listener.onPushResult(false, result);
            }
        }
    }

    /* 获取定时器设置Calendar, strDateTime 为 JSON，字段均可选，如：

        {
            "YEAR": 2018,
            "MONTH": 8,
            "WEEK_OF_YEAR": 22,
            "WEEK_OF_MONTH": 5,
            "DAY_OF_MONTH": 2,
            "DAY_OF_YEAR": 276,
            "DAY_OF_WEEK": 7,
            "DAY_OF_WEEK_IN_MONTH": 1,
            "HOUR": 3,
            "HOUR_OF_DAY": 15,
            "MINUTE": 58,
            "SECOND": 30
        }
    */
    private Calendar getCalendar(String strDateTime) {

        // Starts from the current time so that any field missing from the JSON keeps today's
        // value; milliseconds are never cleared. For example, {"HOUR_OF_DAY":15,"MINUTE":58}
        // yields today at 15:58 with the current second. Calendar.MONTH is zero-based, so "MONTH":
        // 8 means September. When conflicting fields are given, Calendar resolves them by the most
        // recently set field, so HOUR_OF_DAY, applied after HOUR, wins if both appear.
        Calendar calendar = Calendar.getInstance();
        try {
            JSONObject jsonObject = new JSONObject(strDateTime);

            if (jsonObject.has("YEAR")) {
                int iYear = jsonObject.getInt("YEAR");
                calendar.set(Calendar.YEAR, iYear);
            }

            if (jsonObject.has("MONTH")) {
                int iMonth = jsonObject.getInt("MONTH");
                calendar.set(Calendar.MONTH, iMonth);
            }

            if (jsonObject.has("WEEK_OF_YEAR")) {
                int iWeekOfYear = jsonObject.getInt("WEEK_OF_YEAR");
                calendar.set(Calendar.WEEK_OF_YEAR, iWeekOfYear);
            }

            if (jsonObject.has("WEEK_OF_MONTH")) {
                int iWeekOfMonth = jsonObject.getInt("WEEK_OF_MONTH");
                calendar.set(Calendar.WEEK_OF_MONTH, iWeekOfMonth);
            }

            if (jsonObject.has("DAY_OF_MONTH")) {
                int iDayOfMonth = jsonObject.getInt("DAY_OF_MONTH");
                calendar.set(Calendar.DATE, iDayOfMonth);
            }

            if (jsonObject.has("DAY_OF_YEAR")) {
                int iDayOfYear = jsonObject.getInt("DAY_OF_YEAR");
                calendar.set(Calendar.DAY_OF_YEAR, iDayOfYear);
            }

            if (jsonObject.has("DAY_OF_WEEK")) {
                int iDayOfWeek = jsonObject.getInt("DAY_OF_WEEK");
                calendar.set(Calendar.DAY_OF_WEEK, iDayOfWeek);
            }

            if (jsonObject.has("DAY_OF_WEEK_IN_MONTH")) {
                int iDayOfWeekInMonth = jsonObject.getInt("DAY_OF_WEEK_IN_MONTH");
                calendar.set(Calendar.DAY_OF_WEEK_IN_MONTH, iDayOfWeekInMonth);
            }

            if (jsonObject.has("HOUR")) {
                int iHour = jsonObject.getInt("HOUR");
                calendar.set(Calendar.HOUR, iHour);
            }

            if (jsonObject.has("HOUR_OF_DAY")) {
                int iHourOfDay = jsonObject.getInt("HOUR_OF_DAY");
                calendar.set(Calendar.HOUR_OF_DAY, iHourOfDay);
            }

            if (jsonObject.has("MINUTE")) {
                int iMinute = jsonObject.getInt("MINUTE");
                calendar.set(Calendar.MINUTE, iMinute);
            }

            if (jsonObject.has("SECOND")) {
                int iSecond = jsonObject.getInt("SECOND");
                calendar.set(Calendar.SECOND, iSecond);
            }

        } catch (JSONException e) {
            // On malformed JSON, the fields set before the failure remain and the rest stay at
            // now. The method still returns a Calendar, never null.
            e.printStackTrace();
        }

        return calendar;
    }

    /**
     * Keys that are missing stay null inside the returned PushInfo. The whole result is null only
     * when `extra` cannot be parsed.
     */
    private PushInfo getPushInfo(String extra) {
        String openUrl = null;
        String extStr = null;
        try {
            JSONObject jsonObj = new JSONObject(extra);
            if (jsonObj.has("openUrl")) {
                openUrl = jsonObj.getString("openUrl");
            }

            if (jsonObj.has("ext")) {
                extStr = jsonObj.getString("ext");
            }

        } catch (JSONException e) {
            e.printStackTrace();

            return null;
        }

        return new PushInfo(openUrl, extStr);
    }

    /**
     * Produces {"code":errCode,"msg":errMsg}. It returns an empty string if building the object
     * fails.
     */
    private String getErrorJsonStr(int errCode, String errMsg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", errCode);
            jsonObject.put("msg", errMsg);

        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }

        return jsonObject.toString();
    }

    /**
     * Produces {"identifier":identea}, or an empty string if the put fails.
     */
    private String getSucJsonStr(String identea) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("identifier", identea);

        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }

        return jsonObject.toString();
    }

    /**
     * Prints the calendar's instant in the device's default time zone, using a 24-hour pattern.
     */
    private void printTimeDebugLog(Calendar calendar) {
        Date myDate = calendar.getTime();
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formatEndTime = myFmt.format(myDate);
        Logger.d(TAG, "time:" + formatEndTime);
    }

}
