/*
 * Saves the user info of a logged-in account through the database module's user info DAO.
 */
package obladex.login;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.UserInfoData;

/**
 * Keeps a logged-in account in the account history.
 */
public class LoginAccountStore {
    public void saveLoginAccount(UserInfoData userInfoData) {
        // A null user info is skipped, so nothing is written.
        if (userInfoData != null) {
            ModuleManager.INSTANCE.getService(IDatabaseService.class).getUserInfoDao().saveAccount(userInfoData);
        }
    }
}
