/*
 * Dialog button handler: calls NearbyAudioManager.stopIfActive, logs a match cancel with source
 * "float", then closes the dialog, whichever button was pressed.
 */
package com.talvetra.momo.audiomatch.floatview

import android.content.DialogInterface
import com.talvetra.statistic.event.ServiceLocator
import com.talvetra.momo.audiomatch.AudioMatchLogger
import com.talvetra.momo.audiomatch.im.NearbyAudioManager

internal object StopMatchClickListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        NearbyAudioManager.stopIfActive()
        ServiceLocator.get(AudioMatchLogger::class.java).logMatchCancel("float")
        dialog.dismiss()
    }

}
