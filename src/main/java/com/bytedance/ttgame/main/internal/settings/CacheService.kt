/*
 * Stores typed scalars, string sets, string arrays and Java-serialized objects in one Keva
 * repository opened by init, and also hands out Keva-backed SharedPreferences. init must run
 * before anything else, because cache and context are lateinit and reading them earlier throws
 * UninitializedPropertyAccessException. Scalar reads and writes pick the Keva call from the
 * runtime type of the value or the fallback. Objects are written as ObjectOutputStream bytes,
 * Base64-encoded and passed to storeBytes, and getObject reverses those steps.
 */
package com.bytedance.ttgame.main.internal.settings

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import com.bytedance.keva.Keva
import com.bytedance.keva.KevaBuilder
import com.bytedance.keva.adapter.KevaSpFastAdapter
import com.bytedance.news.common.settings.SettingsConfigProvider
import com.bytedance.ttgame.module.abtest.impl.SettingsConfigProviderImpl
import sdk.wrapper_service_manager.WrapperServiceManager
import sdk.main.ExecutorProvider
import timber.log.Timber
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

class CacheService : ICacheService {
    private val init: AtomicBoolean = AtomicBoolean(false)
    private lateinit var cache: Keva
    private lateinit var context: Context

    companion object {
        private const val TAG = "CacheService"
        private const val DEFAULT_REPO_NAME = "gsdk_cache_repo"

    }

    @Synchronized
    override fun init(ctx: Context?) {
        // Only the first call does any work, and later calls return at once even if they pass a
        // different context.
        if (init.compareAndSet(false, true)) {
            val kevaBuilder = KevaBuilder.getInstance()
            // The application context is stored here and is later used by getSharedPreferences.
            context = ctx!!.applicationContext;
            kevaBuilder
                .setContext(ctx)
                .setExecutor(
                    ExecutorProvider.getInstance().getExecutor(
                        0
                    ) as Executor
                )
            // 1: multi-process mode
            cache = Keva.getRepo(DEFAULT_REPO_NAME, 1)

            // The SettingsConfigProvider registration is part of the one-time setup, so it happens
            // only on the first init call.
            WrapperServiceManager.register(
                SettingsConfigProvider::class.java,
                SettingsConfigProviderImpl()
            )
        }
    }

    override fun put(key: String?, value: Any?) {
        // A null value is ignored, so it never removes or overwrites what is already stored under
        // the key.
        if (value == null) return;

        // Dispatch is on the boxed runtime type, so put("k", 5) stores an int and put("k", 5L)
        // stores a long. Other types, such as a List, are logged and dropped.
        when (value) {
            is Int -> cache.storeInt(key, value)
            is Boolean -> cache.storeBoolean(key, value as Boolean)
            is String -> cache.storeString(key, value as String)
            is Long -> cache.storeLong(key, value as Long)
            is Float -> cache.storeFloat(key, value as Float)
            is Double -> cache.storeDouble(key, value as Double)
            else -> Timber.tag(TAG).e("can not support put this type $value")
        }
    }

    /**
     * The fallback's type decides which getter is used: get("k", 0L) reads a long, while get("k",
     * "") reads a string.
     */
    override fun get(key: String?, fallback: Any): Any {
        return when (fallback) {
            is Int -> cache.getInt(key, fallback)
            is Boolean -> cache.getBoolean(key, fallback)
            is String -> cache.getString(key, fallback)
            is Long -> cache.getLong(key, fallback)
            is Float -> cache.getFloat(key, fallback)
            is Double -> cache.getDouble(key, fallback)
            else -> {
                Timber.tag(TAG).e("can not support get this type $fallback")
                // For an unsupported fallback type, nothing is read and the fallback itself is
                // returned.
                return fallback
            }
        }
    }

    override fun putStringSet(key: String?, value: Set<String?>?, disk: Boolean) {
        if (value == null) return;
        // The disk flag selects the JustDisk variant, and getStringSet uses the same flag to
        // choose the matching getter.
        if (disk) {
            cache.storeStringSetJustDisk(key, value)
        } else {
            cache.storeStringSet(key, value)
        }

    }

    override fun getStringSet(key: String?, fallback: Set<String?>?, disk: Boolean): Set<String?> {
        return if (disk) {
            cache.getStringSetJustDisk(key, fallback)
        } else {
            cache.getStringSet(key, fallback)
        }
    }

    override fun putStringArray(key: String?, value: Array<String?>?, disk: Boolean) {
        // A null array is skipped, just as null is skipped in put and putStringSet.
        if (value == null) return

        if (disk) {
            cache.storeStringArrayJustDisk(key, value)
        } else {
            cache.storeStringArray(key, value)
        }
    }

    override fun getStringArray(
        key: String?,
        fallback: Array<String?>?,
        disk: Boolean
    ): Array<String?>? {

        return if (disk) {
            cache.getStringArrayJustDisk(key, fallback)
        } else {
            cache.getStringArray(key, fallback)
        }
    }

    override fun putObject(key: String?, obj: Any?) {
        if (obj == null) {
            return
        }
        try {
            val objectOutputStream: ObjectOutputStream
            val byteArrayOutputStream = ByteArrayOutputStream()
            objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
            objectOutputStream.writeObject(obj)
            byteArrayOutputStream.close()
            objectOutputStream.close()
            // toByteArray runs after objectOutputStream.close, which flushes the stream's buffered
            // data, so the stored bytes hold the complete serialized object.
            cache.storeBytes(key, Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT))
        } catch (e: Throwable) {
            // Any failure, such as NotSerializableException for an object that is not
            // Serializable, is only logged, and the previous value under the key stays in place.
            Timber.tag(TAG).e("putObject failed, ${e.localizedMessage}")
        }
    }

    override fun getObject(key: String?): Any? {
        try {
            // If getBytes yields null, the non-null ByteArray declaration makes Kotlin throw, and
            // the catch below turns that into a null result.
            val byteArrayObject: ByteArray = cache.getBytes(key, null)
            // An empty byte array also counts as no stored object and returns null.
            if (byteArrayObject.isNotEmpty()) {
                val base64Decoded: ByteArray = Base64.decode(byteArrayObject, Base64.DEFAULT)
                val bais = ByteArrayInputStream(base64Decoded)
                val ois = ObjectInputStream(bais)
                // Deserializing needs the stored class to be loadable, and a
                // ClassNotFoundException or a corrupt stream ends up in the catch and returns
                // null.
                val objectObj: Any = ois.readObject()
                bais.close()
                ois.close()
                return objectObj
            }
            return null
        } catch (e: Throwable) {
            Timber.tag(TAG).e("getObject failed, ${e.localizedMessage}")
            return null
        }
    }

    /**
     * This uses the application context saved by init, so it also depends on init having run.
     */
    override fun getSharedPreferences(name: String?, mode: Int): SharedPreferences {
        return KevaSpFastAdapter.getSharedPreferences(
            context,
            name,
            mode,
            false
        ) as SharedPreferences
    }
}
