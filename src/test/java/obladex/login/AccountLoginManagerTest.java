package obladex.login;

import static org.junit.Assert.assertEquals;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.module.database.api.ConnectInfoData;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;

import g.wrapper_account.BindInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The user-type and user-info conversions AccountLoginManager makes on a login result.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginManagerTest {
    private final AccountLoginManager manager = AccountLoginManager.getInstance();

    private static Map<String, BindInfo> binds(String... names) {
        Map<String, BindInfo> map = new LinkedHashMap<>();
        for (String name : names) {
            BindInfo info = new BindInfo();
            info.mName = name;
            map.put(name, info);
        }
        return map;
    }

    @Test
    public void userTypeFollowsTheBindings() {
        assertEquals(1, manager.checkUserType(null));
        assertEquals(4, manager.checkUserType(binds("aweme_v2")));
        assertEquals(2, manager.checkUserType(binds("aweme", "mobile")));
        assertEquals(13, manager.checkUserType(binds("aweme", "live_stream")));
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginWay("aweme");
        assertEquals(4, manager.checkUserType(binds("toutiao")));
    }

    @Test
    public void userInfoSurvivesTheRoundTripThroughTheSignInRecord() {
        UserInfoData data = new UserInfoData();
        data.userId = 42;
        data.ttUserId = 7;
        data.userType = 6;
        data.nickname = "Ann";
        ConnectInfoData connect = new ConnectInfoData();
        connect.user_type = 6;
        connect.puid = "g-1";
        data.connect_infos = Collections.singletonList(connect);
        TTUserInfo user = manager.adapt(data);
        assertEquals(7, user.getPassportUid());
        UserInfoData back = manager.adapt(user);
        assertEquals("42 7 6 Ann g-1", back.userId + " " + back.ttUserId + " " + back.userType + " " + back.nickname + " " + back.connect_infos.get(0).puid);
        UserInfoData fresh = new UserInfoData();
        manager.copyPassportUserInfo(data, fresh);
        assertEquals("7 null", fresh.ttUserId + " " + fresh.nickname);
    }
}
