/*
 * init records the application context and config, then walks the files from readModuleFiles,
 * registering one Module per name and calling load for each file. The modules map is guarded by
 * its own lock for registration and lookups. getService does not touch that map and returns the
 * first instance InstanceProvider reports.
 */
package com.bytedance.ttgame.framework.module.spi

import android.content.Context
import android.util.Log
import com.bytedance.ttgame.core.SdkConfig
import org.json.JSONObject

/**
 * 模块与服务的注册中心。模块声明在 assets/modules/<name>.json 里，服务由 InstanceProvider 查找。
 */
object ModuleManager {
    private const val MODULE_DIR = "modules"

    @Volatile
    var appContext: Context? = null

    @Volatile
    var sdkConfig: SdkConfig? = null

    private val modules = LinkedHashMap<String, Module>()

    /**
     * Returns null when InstanceProvider finds no instance; the cast is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : IService> getService(clazz: Class<T>): T? = InstanceProvider.getService(clazz).firstOrNull() as T?

    fun getModuleByName(name: String): Module? = synchronized(modules) { modules[name] }

    /**
     * Returns a copy, so callers can iterate over it while modules are being added.
     */
    fun getAllModules(): List<Module> = synchronized(modules) { modules.values.toList() }

    /**
     * Sets the context and config, reads the module list from the assets and loads every module
     * not loaded yet.
     */
    fun init(context: Context, config: SdkConfig) {
        appContext = context
        sdkConfig = config
        for (json in readModuleFiles(context)) {
            // getString throws when a file has no name, which stops init for the remaining files.
            val name = json.getString("name")
            val module = synchronized(modules) {
                // When two files share a name, the first descriptor is kept, yet load runs once
                // for each file.
                modules.getOrPut(name) {
                    val services = json.optJSONObject("services") ?: JSONObject()
                    val depends = json.optJSONArray("depends")
                    Module(
                        name, json.optBoolean("optional"), json.optString("versionName"),
                        json.optString("pluginVersion"),
                        services.keys().asSequence().associateWith { services.getString(it) },
                        List(depends?.length() ?: 0) { UseApiModule(depends!!.getString(it)) }
                    )
                }
            }
            // load runs outside the lock, so a slow load does not block lookups.
            module.load()
        }
    }

    internal fun readModuleFiles(context: Context): List<JSONObject> {
        val assets = context.assets
        // Files are sorted by name, which gives a fixed order. A missing directory yields an empty
        // list.
        return (assets.list(MODULE_DIR) ?: emptyArray()).filter { it.endsWith(".json") }.sorted().mapNotNull {
            try {
                JSONObject(assets.open("$MODULE_DIR/$it").bufferedReader().use { r -> r.readText() })
            } catch (e: Exception) {
                Log.e("ModuleManager", "模块描述读取失败 $it", e)
                // An unreadable or malformed file is logged and skipped rather than failing init.
                null
            }
        }
    }
}
