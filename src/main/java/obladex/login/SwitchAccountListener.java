/*
 * Callback that receives a user's info data to start a second login.
 */
package obladex.login;

import com.bytedance.ttgame.module.database.api.UserInfoData;

public interface SwitchAccountListener {
    void startSecondLogin(UserInfoData userInfoData);
}
