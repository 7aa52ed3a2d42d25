/*
 * Each call creates new instances by reflection, one for each module file that names an
 * implementation for clazz, in the files' sorted order.
 */
package com.bytedance.ttgame.framework.module.spi

import android.content.Context

/**
 * 从 assets/modules/<name>.json 的 "services"（接口名 -> 实现类名）中加载服务
 */
object AssetServiceLoader {
    fun <T : IService> loadService(context: Context, clazz: Class<T>): Set<IService> {
        val result = LinkedHashSet<IService>()
        for (json in ModuleManager.readModuleFiles(context)) {
            val impl = json.optJSONObject("services")?.optString(clazz.name).orEmpty()
            if (impl.isNotEmpty()) {
                // A missing class or no-argument constructor throws here rather than being
                // skipped.
                result.add(Class.forName(impl, true, clazz.classLoader).getDeclaredConstructor().newInstance() as IService)
            }
        }
        return result
    }
}
