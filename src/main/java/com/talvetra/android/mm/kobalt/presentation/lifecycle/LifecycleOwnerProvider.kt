package com.talvetra.android.mm.kobalt.presentation.lifecycle

import androidx.lifecycle.LifecycleOwner
import com.talvetra.momo.MomoUtils

/** The lifecycle of the screen in front. */
object LifecycleOwnerProvider {
    fun currentLifecycleOwner(): LifecycleOwner? = MomoUtils.getCurrentActivity() as? LifecycleOwner
}
