// TEMP: issue 4 provides sdk.main; DELETE before merging issue4
package sdk.main
class ThreadPools { companion object { @JvmStatic fun instance() = ThreadPools() }; fun executor(i: Int): java.util.concurrent.Executor = java.util.concurrent.Executors.newSingleThreadExecutor() }
class SdkSettings { class Config }
