package com.talvetra.android.mm.kobalt.presentation.di

import org.koin.core.scope.Scope

/** A view whose view models come from its DI scope, whose id is the view's id. */
interface KobaltDiView : KobaltComponent {
    val kobaltViewId: String get() = javaClass.name + "@" + System.identityHashCode(this)

    override fun getScopeKey(): String = kobaltViewId

    val diComponent: Scope get() = getKobaltScope(this)
}
