/*
 * Defines the instant-messaging plugin agent as a singleton whose concrete class is read from a
 * string resource and loaded by reflection in createInstance. DefaultIMAgent is the fallback, and
 * useDefault records when it is used. Ten core operations, including the text send, login, logout,
 * the global message listener and conversation listing, are abstract. Every other call has a no-op
 * default, and the string getters return either an empty string or null. Results come back through
 * this package's listener interfaces.
 */
package com.lannorio.im;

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

/**
 * IM Plugin Agent
 */
public abstract class IMAgent implements ApplicationListener, ActivityListener {
    /**
     * Get IMAgent instance
     * @return IMAgent
     */
    public static IMAgent getInstance() {
        // Precondition: createInstance has run; with assertions off, this returns null instead of
        // failing.
        assert instance != null;
        return instance;
    }

    /**
     * Abstract, like the nine other core methods every IM plugin must implement; DefaultIMAgent
     * only logs here.
     */
    public abstract void sendTextMessage(String message, CommonListener listener);
    /**
     * The optional operations from here on do nothing by default and never call their listener, so
     * a caller waiting on a callback gets none unless the plugin overrides the method.
     */
    public void sendTextMessageToBroad(String content, CommonListener listener){}

    public void sendGroupTextMessage(String message, CommonListener listener){

    }
    public void sendRoomTextMessage(String message, CommonListener listener){

    }
    public void getMessageFromBroad(String userId, IMOperationListener listener){

    }
    public void startReceiveBroadcastMessage(String type, CommonListener listener){

    }
    public void stopReceiveBroadcastMessage(String type, CommonListener listener){

    }

    /**
     * 设置房间白名单或者灰名单（广播）
     * @param listener 结果回调
     */
    public void modifyUsersBlockList(int userType, String message, boolean reset, RequestListener listener){}

    /**
     * 根据会话id设置房间白名单或灰名单
     */
    public void modifyUsersBlockListByConversation(String message, RequestListener listener){}

    /**
     * 拉取某些用户的在白名单或灰名单内的所有群组
     */
    public void fetchBlockListUsersInInboxByConversation(String message, RequestListener listener){}

    /**
     * 获取群组和直播间的用户控制状态
     */
    public void fetchUserBlockStatusInInboxByConversation(String message, RequestListener listener){}

    /**
     * login and logout are abstract; the fallback reports success at once.
     */
    public abstract void login(String userId, LoginListener listener);
    public abstract void logout(LogoutListener listener);

    /**
     * 设置全局消息监听器
     * @param listener 消息接口
     */
    public abstract void setGlobalMessageListener(MessageListener listener);

    /**
     * get the sdk name in IM plugin
     * @return sdk name
     */
    public abstract String getSDKName();

    /**
     * IM SDK is connected or not
     * @return result
     */
    public abstract boolean isConnected();

    /**
     * set debug mode
     * @param debug true or false
     */
    public abstract void setDebug(boolean debug);

    /**
     * get all group list
     */
    public String getAllGroups(){
        // An empty string, not null, is the base answer for the group and room listings.
        return "";
    }

    public String getAllRooms(){
        return "";
    }

    public String getRoomConversation(String userId, String message, int index) { return ""; }

    public String getGroupConversation(String userId, String message, int index) { return ""; }

    public String getPrivateConversation(String userId, int index) { return ""; }

    /**
     * Both return void and take no listener, so the base class offers no way to observe their
     * effect.
     */
    public void conversationLoadOlder(String conversationId){}
    public void conversationLoadNewer(String conversationId){}

    public void getConversationMembers(String userId, IMOperationListener listener){

    }

    /**
     * Returns an empty string, while getConversation below returns null, so callers need to handle
     * both forms of an absent result.
     */
    public String getConversationInfo(String conversationId){
        return "";
    }

    public void getConversationAsync(String conversationId, IMOperationListener listener){

    }
    public String getConversation(String conversationId){ return null; }


    /**
     * openDebug and closeDebug are concrete no-ops, separate from the abstract setDebug that each
     * plugin must implement.
     */
    public void openDebug() {
    }
    public void closeDebug() {
    }

    /**
     * 设置 IM 的配置信息
     * @param message IM配置信息
     */
    public void setConfig(String message){}

    public void setConfig(String key, String value, boolean autosave){}
    public void setNewToken(String appToken){}

    /**
     * @param message conversationId
     */
    public void removeMembers(String message, String count, RequestListener listener){}
    public void addMembers(String message, String count, RequestListener listener){}
    public void createConversation(String message, String count, ConversationListener listener){}
    /**
     * Takes IMOperationListener, unlike the neighbouring calls, which take ConversationListener or
     * RequestListener.
     */
    public void deleteConversation(String message, boolean hard, IMOperationListener listener){}

    public void markRead(String message){}

    /**
     * 该方法可更新会话
     * @param message conversationId
     */
    public void updateConversation(String message, ConversationListener listener){}

    public void leaveConversation(String message, ConversationListener listener){}

    public void setConversationName(String message, String count, ConversationListener listener){}

    public void setBroadcastReceiveInterval(long message){}

    public void setConversationMute(String message, boolean number, ConversationListener listener){}

    /**
     * Abstract; DefaultIMAgent returns null here, so callers must null-check the result.
     */
    public abstract String getConversationList(boolean message);

    public void setFetchLightMember(boolean message){}

    /**
     * Abstract count and message-list getters; the fallback answers 0 and null.
     */
    public abstract int  getConversationCount();
    public abstract String getConversationMessageList(String message);

    /**
     * Register the message listener for particular conversation
     * @param message 会话ID
     * @param listener 消息接口
     */
    public void registerConversationMessageListener(String message, MessageListener listener){}
    public void unregisterConversationMessageListener(String message ){}

    /**
     * 设置会话的列表监听器，包括会话成员的添加删除离开等事件，会话的创建修改删除等事件
     * @param listener 列表接口
     */
    public void setConversationListListener(ConversationListListener listener){}

    /**
     * 设置token过期回调
     * @param listener token过期接口
     */
    public void setTokenExpiredListener(TokenExpiredListener listener){}

    public void setMemberRole(String message, long num, int ii, ConversationListener listener){}

    /**
     * 加入聊天室
     * @param message roomid
     */
    public void enterChatRoom(String message, MessageListener count){}

    /**
     * 退出聊天室
     * @param message roomid
     */
    public void exitChatRoom(String message){}

    /**
     * Not invoked by createInstance, so whoever creates the agent has to call it if the plugin
     * needs it.
     */
    public void initialize(String message) {}

    /**
     * get a plugin instance, only implement by IMAgent
     * @param context context
     * @return IMAgent
     */
    public static IMAgent createInstance(Context context) {
        // Meant to run once; the assert checks this only when assertions are enabled.
        assert instance == null;
        try {
            // Holds a fully qualified plugin class name; an empty value skips reflection entirely.
            String imAgentClass = context.getString(R.string.im_agent_class);
            if (imAgentClass.length() > 0) {
                Class<?> clazz = Class.forName(imAgentClass);
                Logger.i("IMAgent", "Create the IMAgent:" + imAgentClass);
                // Needs a no-argument constructor, and the cast fails for any class that does not
                // extend IMAgent; both errors are caught below.
                instance = (IMAgent)clazz.newInstance();
            }
        } catch (Exception e) {
            // Failures are logged and never rethrown, so startup continues with the fallback.
            Logger.e("IMAgent", "Create IM agent failed.", e);
        }
        if (instance == null) {
            Logger.i("IMAgent", "Create default IMAgent.");
            instance = new DefaultIMAgent();
            // Set only here, so true means DefaultIMAgent is active.
            useDefault = true;
        }
        return instance;
    }

    /**
     * whether using the default implement
     * @return result
     */
    public boolean isUseDefault() {
        // Reads the static flag, giving the same answer on every instance.
        return useDefault;
    }

    /**
     * Runs for every subclass, DefaultIMAgent included, and registers the agent when it is built.
     */
    public IMAgent(){
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    @Override
    public void finalize() {
        // Reverses the registration order; this runs only if the garbage collector finalizes the
        // object.
        ActivityManager.unregisterListener(this);
        OasisApplication.unregisterListener(this);
    }

    /**
     * These static fields sit after their uses, which Java allows, and both are shared across the
     * process.
     */
    private static IMAgent instance = null;
    private static boolean useDefault = false;

    /**
     * The application and activity callbacks below are empty hooks, and a plugin overrides only
     * the ones it needs.
     */
    @Override
    public void attachBaseContext(Context base) { }

    @Override
    public void onApplicationCreate(Application application) { }

    @Override
    public void onTerminate(Application application) { }

    @Override
    public void onLowMemory(Application application) { }

    @Override
    public void onTrimMemory(Application application, int level){}

    @Override
    public void onCreate(Bundle savedInstanceState) { }

    @Override
    public void onRestart() { }

    @Override
    public void onStart() { }

    @Override
    public void onResume() { }

    @Override
    public void onPause() { }

    @Override
    public void onStop() { }

    @Override
    public void onDestroy() { }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { return false; }

    @Override
    public void onConfigurationChanged(Configuration newConfig){}

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState){}

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState){}

    @Override
    public void onBackPressed(){}

    @Override
    public void onNewIntent(Intent intent) {}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
}
