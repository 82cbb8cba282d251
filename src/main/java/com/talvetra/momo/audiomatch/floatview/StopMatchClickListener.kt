package com.talvetra.momo.audiomatch.floatview

import android.content.DialogInterface
import com.talvetra.module.service.ServiceLocator
import com.talvetra.momo.audiomatch.AudioMatchLogger
import com.talvetra.momo.audiomatch.im.NearbyAudioManager

/**
 * Dialog button handler. It stops the active match, logs a cancel with source "float", then closes
 * the dialog.
 */
internal object StopMatchClickListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        NearbyAudioManager.stopIfActive()
        (ServiceLocator.getService(AudioMatchLogger::class.java) as AudioMatchLogger).logMatchCancel("float")
        dialog.dismiss()
    }

}
