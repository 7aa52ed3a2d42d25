/*
 * Boot task that keeps the SubModuleContext received in create and, in init, passes its appContext
 * and sdkConfig to IMService.onInit. create must come first; otherwise init logs the null context
 * and skips initialization. runOn and triggerOn return fixed values read by the BootTask
 * framework.
 */
package app.optional.im;

import android.util.Log;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.framework.module.spi.SubModuleContext;
import com.bytedance.ttgame.framework.module.spi.boot.BootTask;
import com.bytedance.ttgame.module.im.IMService;
import com.bytedance.ttgame.module.im.api.IIMService;

public class ImBoostTask extends BootTask {

    private SubModuleContext subModuleContext;

    @Override
    public void create(SubModuleContext context) {
        subModuleContext = context;
        Log.d("im-" + "g", "IMBoostTask create");
    }

    @Override
    public void init() {
        Log.d("im-" + "g", "IMBoostTask init");
        // The cast requires the registered IIMService implementation to be IMService.
        IMService service = (IMService) ModuleManager.INSTANCE.getService(IIMService.class);
        if (service == null || subModuleContext == null) {
            Log.e("im-" + "g", "IMBoostTask init failed, context:" + subModuleContext + ", service:" + service);
        } else {
            service.onInit(subModuleContext.appContext, subModuleContext.sdkConfig);
        }
    }

    @Override
    protected int runOn() {
        return 0;
    }

    @Override
    protected int triggerOn() {
        return 4;
    }
}
