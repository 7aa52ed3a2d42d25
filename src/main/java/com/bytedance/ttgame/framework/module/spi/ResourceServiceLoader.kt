/*
 * Loads each IService implementation registered for clazz through ServiceLoader, using clazz's own
 * class loader, into an insertion-ordered set.
 */
package com.bytedance.ttgame.framework.module.spi

import java.util.ServiceLoader

/**
 * 从类路径上的 META-INF/services/<接口名> 中加载服务
 */
object ResourceServiceLoader {
    fun <T : IService> loadService(clazz: Class<T>): Set<IService> =
        ServiceLoader.load(clazz, clazz.classLoader).toCollection(LinkedHashSet())
}
