/*
 * Dialog button listener that only dismisses the dialog, whichever button was pressed.
 */
package com.talvetra.momo.audiomatch.floatview

import android.content.DialogInterface

internal object DismissClickListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

}
