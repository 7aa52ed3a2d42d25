package com.bytedance.ttgame.module.location.impl.permission

import android.app.Activity
import android.app.Fragment
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

/**
 * Checks the location permissions and asks for the missing ones through a headless fragment; the
 * callback gets (true, null) when all are granted, else (false, the first one refused).
 */
object LocationPermissionUtil {
    const val TAG = "gsdk_location_permission"
    private const val REQUEST_CODE = 10021

    fun checkAndRequest(activity: Activity, permissions: Array<String>, callback: (Boolean, String?) -> Unit) {
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            callback(true, null)
            return
        }
        val fragment = PermissionFragment()
        fragment.permissions = permissions
        fragment.callback = callback
        activity.fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss()
        activity.fragmentManager.executePendingTransactions()
    }

    class PermissionFragment : Fragment() {
        var permissions: Array<String> = arrayOf()
        var callback: ((Boolean, String?) -> Unit)? = null

        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            super.onCreate(savedInstanceState)
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(permissions, REQUEST_CODE)
            } else {
                // before API 23 the permissions are granted at install: answer with those held
                onRequestPermissionsResult(REQUEST_CODE, permissions,
                    IntArray(permissions.size) { ContextCompat.checkSelfPermission(activity, permissions[it]) })
            }
        }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) return
            val refused = permissions.indices.firstOrNull { grantResults[it] != PackageManager.PERMISSION_GRANTED }
            fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            // an interrupted request delivers empty arrays: report it as refused
            val cancelled = grantResults.isEmpty()
            callback?.invoke(refused == null && !cancelled,
                refused?.let { permissions[it] } ?: this.permissions.firstOrNull().takeIf { cancelled })
            callback = null
        }
    }
}
