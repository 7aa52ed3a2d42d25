package com.bytedance.ttgame.framework.module.spi

/**
 * 模块对外提供的接口
 */
interface IModuleApi : IService
