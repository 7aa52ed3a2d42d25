package obladex.login;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.impl.R;

public class NetworkErrorUtil {
    /** The backend's answer that the guest account on this device must be bound first. */
    public static final int NEED_BIND_VISITOR = -100019;

    public static void showNetworkErrorToast() {
        android.content.Context context = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
        ToastShower.showToast(context, context.getString(R.string.gsdk_account_network_error));
    }

    /** Codes 1 and 4 ask for a new authorization, as in switchAccountResult. */
    public static boolean isTokenError(int code) {
        return code == 1 || code == 4;
    }

    public static boolean isNeedBindVisitor(int code) {
        return code == NEED_BIND_VISITOR;
    }
}
