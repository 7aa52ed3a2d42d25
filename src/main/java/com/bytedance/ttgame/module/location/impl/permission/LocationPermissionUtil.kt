package com.bytedance.ttgame.module.location.impl.permission

import android.app.Activity
import android.app.Fragment
import android.content.pm.PackageManager

/**
 * Checks the location permissions and asks for the missing ones through a headless fragment; the
 * callback gets (true, null) when all are granted, else (false, the first one refused).
 */
object LocationPermissionUtil {
    const val TAG = "gsdk_location_permission"
    private const val REQUEST_CODE = 10021

    fun checkAndRequest(activity: Activity, permissions: Array<String>, callback: (Boolean, String?) -> Unit) {
        if (permissions.all { activity.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }) {
            callback(true, null)
            return
        }
        val fragment = PermissionFragment()
        fragment.permissions = permissions
        fragment.callback = callback
        activity.fragmentManager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss()
    }

    class PermissionFragment : Fragment() {
        var permissions: Array<String> = arrayOf()
        var callback: ((Boolean, String?) -> Unit)? = null

        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            super.onCreate(savedInstanceState)
            requestPermissions(permissions, REQUEST_CODE)
        }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) return
            val refused = permissions.indices.firstOrNull { grantResults[it] != PackageManager.PERMISSION_GRANTED }
            fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            callback?.invoke(refused == null, refused?.let { permissions[it] })
            callback = null
        }
    }
}
