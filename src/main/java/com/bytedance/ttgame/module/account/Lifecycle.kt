package com.bytedance.ttgame.module.account

import com.bytedance.ttgame.framework.module.spi.ModuleLifecycle
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.framework.module.spi.SubModuleContext
import com.bytedance.ttgame.rocketapi.account.IAccountService

/**
 * Starts the account module: the account and pay service reads the channel config.
 */
class Lifecycle : ModuleLifecycle {
    override fun onInit(context: SubModuleContext) {
        ModuleManager.getService(IAccountService::class.java)!!.init(context.appContext)
    }

    override fun onRelease(context: SubModuleContext) {
    }
}
