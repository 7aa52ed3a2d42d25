/*
 * Looks up the implementations of a service interface and caches them by class name. A lookup
 * first tries AssetServiceLoader when ModuleManager.appContext is set, falls back to
 * ResourceServiceLoader when that yields nothing, and stores the result even when it is empty.
 */
package com.bytedance.ttgame.framework.module.spi

import android.util.Log
import java.util.concurrent.ConcurrentHashMap

/**
 * 服务提供的工具类
 */
object InstanceProvider {
    private const val TAG = "InstanceProvider"

    private val serviceCache = ConcurrentHashMap<String, Set<IService>>()

    /**
     * 从加载好的Service中，或者SPI机制加载Service
     * @param clazz Class<T:IService>
     * @param forceLoad Boolean 是否强制重新加载，不从缓存中获取实例对象
     * @return List<IService>
     */
    @JvmOverloads
    @Synchronized
    fun <T : IService> getService(clazz: Class<T>, forceLoad: Boolean = false): List<IService> {
        // forceLoad skips the cache read, but the fresh result still replaces the cached entry.
        var serviceInstances = if (forceLoad) null else serviceCache[clazz.name]
        if (serviceInstances == null) {
            serviceInstances = ModuleManager.appContext?.let {
                AssetServiceLoader.loadService(it, clazz)
            }
            if (serviceInstances.isNullOrEmpty()) {
                serviceInstances = ResourceServiceLoader.loadService(clazz)
            }

            // 缓存
            serviceCache[clazz.name] = serviceInstances
        }
        if (serviceInstances.isEmpty()) Log.e("ModuleManager", "Service: ${clazz.name} 未找到！")
        return serviceInstances.toList()
    }
}
