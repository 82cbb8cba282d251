/*
 * Handles the result of a microphone permission request. Each result builds a new checker bound to
 * the activity, stores it in the shared field and forwards the code and grants to it. The callback
 * clears that field on every outcome.
 */
package com.talvetra.momo.audiomatch.permission

import android.Manifest
import android.app.Activity
import com.talvetra.mmutil.toast.Toaster
import com.talvetra.momo.audiomatch.NearbyAudioOpenHelper
import com.talvetra.momo.permission.OnPermissionListener
import com.talvetra.momo.permission.PermissionChecker
import com.talvetra.momo.permission.PermissionHelper

object RecordPermissionHelper {


    /**
     * 清除对应的PermissionRequest
     */
    private fun clearRequest() {
        if (permissionRequest != null) {
            permissionRequest = null
        }
    }

    fun onPermissionResult(activity: Activity, requestCode: Int, grantResults: IntArray) {
        permissionRequest = PermissionChecker(activity, RecordPermissionCallback(activity))
        permissionRequest?.onRequestPermissionsResult(requestCode, grantResults)
    }


    private var permissionRequest: PermissionChecker? = null

    class RecordPermissionCallback(private val activity: Activity) : OnPermissionListener {
        override fun onPermissionCanceled(i: Int) {
            clearRequest()
        }

        override fun onPermissionDenied(i: Int) {
            // A denial is treated as a grant when the permission is in fact held, so matching can
            // still start.
            if (PermissionHelper.hasRecordAudioPermission(activity)) {
                onPermissionGranted(i)
            } else {
                // Must run before clearRequest, which sets to null the checker this call uses.
                permissionRequest?.showPermissionGuide(Manifest.permission.RECORD_AUDIO)
                clearRequest()
            }
        }

        override fun onPermissionGranted(i: Int) {
            // Only request code 10060 shows the toast and starts audio matching; other codes only
            // clear the request.
            if (i == 10060) {
                Toaster.show("麦克风权限已开启")
                NearbyAudioOpenHelper.startAudioMatch(activity)
            }
            clearRequest()
        }
    }
}
