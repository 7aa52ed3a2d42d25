package com.bytedance.ttgame.framework.module.spi

/**
 * 所有可通过 ModuleManager 获取的服务
 */
interface IService
