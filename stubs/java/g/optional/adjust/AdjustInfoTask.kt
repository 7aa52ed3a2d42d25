// Stand-in for the vendor's Adjust info report: sends the Adjust id as an SDK log event.
package g.optional.adjust

import com.adjust.sdk.Adjust
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import org.json.JSONObject

class AdjustInfoTask {
    companion object {
        fun sendAdjustInfo() {
            ModuleManager.getService(IMainInternalService::class.java)
                ?.sendLog("adjust_info", JSONObject().put("adid", Adjust.getAdid()))
        }
    }
}
