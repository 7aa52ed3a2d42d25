/*
 * Records, in wall-clock milliseconds, when emulator detection finished, and logs that it did.
 */
package sdk.main

/**
 * 记录模拟器检测完成的时刻
 */
object EmulatorStats {
    @Volatile
    var checkedAt: Long = 0
        private set

    @JvmStatic
    fun onEmulatorChecked() {
        checkedAt = System.currentTimeMillis()
        SecureLog.log("emulator checked")
    }
}
