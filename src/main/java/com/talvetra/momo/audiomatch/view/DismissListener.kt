/*
 * Shared stateless dialog click handler that dismisses the dialog whichever button was pressed.
 */
package com.talvetra.momo.audiomatch.view

import android.content.DialogInterface

object DismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
