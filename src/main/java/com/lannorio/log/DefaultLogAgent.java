/*
 * Fallback log agent whose Log method discards every message.
 */
package com.lannorio.log;

/**
 * 默认的日志记录类，方法为空实现
 */
final public class DefaultLogAgent extends LogAgent {
	@Override
	public void Log(int level, String msg) {
		/**
		 * 空实现
		 */
	}
}
