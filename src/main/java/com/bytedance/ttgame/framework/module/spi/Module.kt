/*
 * Represents one module with its services and dependencies, and drives its lifecycle object
 * through load, init and release. load() must come first: it creates the lifecycle class found by
 * convention from the module name, builds the SubModuleContext and hands each BootTaskType task to
 * BootManager. init() initializes dependencies found through ModuleManager before calling onInit,
 * and release() calls onRelease. The initDone flag turns a second init, or a release before init,
 * into a logged no-op.
 */
package com.bytedance.ttgame.framework.module.spi

import android.util.Log
import com.bytedance.ttgame.framework.module.spi.annotation.BootTaskType
import com.bytedance.ttgame.framework.module.spi.boot.BootManager
import com.bytedance.ttgame.framework.module.spi.boot.BootTask

/**
 * 组成游戏的一个核心单元模块
 * */
data class Module(
    val name: String,
    val optional: Boolean,
    val versionName: String,
    val pluginVersion: String,
    // 当前模块提供的对外服务
    private val serviceMap: Map<String, String>,
    private val depends: List<UseApiModule>
) {

    private var lifecycle: ModuleLifecycle? = null

    internal lateinit var subModuleContext: SubModuleContext

    @Volatile
    private var initDone: Boolean = false

    /**
     * Equality and hash use only name, so two instances with the same name but different versions
     * or services count as equal, also in sets and maps.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Module

        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        return name.hashCode()
    }

    /**
     * 加载功能
     */
    internal fun load() {
        // Only a found lifecycle stops a repeat; when no lifecycle class exists, each call looks
        // it up again and builds a new context.
        if (lifecycle != null) return
        try {
            // The class is found purely by convention: a class named Lifecycle in a package ending
            // with the module name, created through its no-arg constructor.
            Class.forName("com.bytedance.ttgame.module.$name.Lifecycle").newInstance().let {
                if (it is ModuleLifecycle) {
                    lifecycle = it
                } else error(
                    "在模块 $name 中找到了生命周期组件类，但却不是"
                            + " ModuleLifecycle 的子类，你确定需要这样吗？"
                )
            }
        } catch (e: ClassNotFoundException) {
            Log.w(
                "ModuleManager",
                "在模块 $name 中没有找到生命周期组件!"
            )
        }
        // Both ModuleManager.appContext and sdkConfig must be set before load, since a null in
        // either throws here.
        subModuleContext = SubModuleContext(ModuleManager.appContext!!, ModuleManager.sdkConfig!!)
        lifecycle?.run {
            loadBootTasks(this, subModuleContext)
        }
    }

    /**
     * 提取初始化任务
     */
    private fun loadBootTasks(lifecycle: ModuleLifecycle, subModuleContext: SubModuleContext) {
        // 从生命周期对象中，提取初始化任务的注解
        try {
            if (lifecycle.javaClass.isAnnotationPresent(BootTaskType::class.java)) {
                val bootTaskType =
                    lifecycle.javaClass.getAnnotation(BootTaskType::class.java)
                val bootTasks = bootTaskType?.value
                if (!bootTasks.isNullOrEmpty()) {
                    // The try surrounds the whole loop, so a task class without a public no-arg
                    // constructor, or one that is not a BootTask, stops every task after it. Tasks
                    // before it stay registered, and the error is only logged.
                    bootTasks.forEach {
                        // create instance
                        val bootTask = it.java.getConstructor().newInstance() as BootTask
                        bootTask.create(subModuleContext)
                        BootManager.getInstance().addTask(it.java, bootTask)
                    }
                }
            }
        } catch (t: Throwable) {
            Log.e("ModuleManager", "解析初始化任务失败 $name")
        }
    }

    fun isInitDone(): Boolean {
        return initDone
    }

    /**
     * 初始化当前功能模块
     */
    @Synchronized
    fun init() {
        if (initDone) {
            Log.w(
                "ModuleManager",
                "模块 $name 已经初始化完成，无需再次调用"
            )
            return
        }
        if (!this::subModuleContext.isInitialized) error(
            "模块 $name 还没有 load，请先调用 load()"
        )
        // 初始化该模块依赖的模块
        initDepends()
        lifecycle?.onInit(subModuleContext)
        // Set only after onInit returns, so if onInit throws, the module stays uninitialized and
        // init can be retried.
        initDone = true
    }

    /**
     * 释放当前功能模块
     */
    @Synchronized
    fun release() {
        if (!initDone) {
            Log.w(
                "ModuleManager",
                "模块 $name 还未初始化，release 无效"
            )
            return
        }
        if (!this::subModuleContext.isInitialized) error(
            "模块 $name 还没有 load，请先调用 load()"
        )
        // Cleared before onRelease, so a failing onRelease still leaves the module marked as not
        // initialized; dependencies are not released.
        initDone = false
        lifecycle?.onRelease(subModuleContext)
    }

    /**
     * 判断该模块是否有提供指定接口的实现类
     * @param serviceName String
     * @return Boolean
     */
    fun hasService(serviceName: String): Boolean {
        // The Class overload passes Class.name, so keys must be fully qualified class names to
        // match.
        return serviceMap.containsKey(serviceName)
    }

    fun <T> hasService(serviceClazz: Class<T>): Boolean {
        return hasService(serviceClazz.name)
    }

    // 把依赖的模块初始化
    private fun initDepends() {
        Log.d("ModuleManager", "初始化模块: $name")
        depends.forEach {
            val depend = ModuleManager.getModuleByName(it.moduleName)
            // Dependency names that ModuleManager cannot resolve are skipped without any log.
            if (depend != null) {
                Log.d("ModuleManager", "\t\t\t初始化依赖的模块: ${depend.name}")
                depend.init()
            }
        }
    }

    override fun toString(): String {
        return "Module(name=$name, optional=$optional, versionName=$versionName, pluginVersion=$pluginVersion, serviceMap=$serviceMap, depends=$depends)"
    }
}
