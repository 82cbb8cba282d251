/*
 * Reacts to the result of a request to show the soft keyboard. Only when the result is
 * RESULT_SHOWN does it post a 100 ms delayed task on the activity's edit text. That task calls
 * setSoftInputAdjust and requests a new layout of the gallery.
 */
package com.talvetra.momo.audiomatch.view

import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import android.view.inputmethod.InputMethodManager

class InputMethodResultReceiver(
    private val activity: NearbyAudioChatActivity,
    handle: Handler
) : ResultReceiver(handle) {
    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        if (resultCode == InputMethodManager.RESULT_SHOWN) {
            val editText = activity.editText
            // If the activity has no edit text, nothing is posted. A null gallery only skips the
            // layout request.
            editText?.postDelayed({
                activity.setSoftInputAdjust()
                val gallery = activity.gallery
                gallery?.requestLayout()
            }, 100)
        }

    }
}
