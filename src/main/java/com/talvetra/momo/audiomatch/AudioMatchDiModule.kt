/*
 * Gives components that implement it a scope that is built lazily by the scope registry, keyed by
 * the component's scope key and by this interface type.
 */
package com.talvetra.momo.audiomatch

import com.talvetra.android.mm.kobalt.presentation.coroutine.lazyScope
import com.talvetra.android.mm.kobalt.presentation.di.KobaltComponent
import com.talvetra.android.mm.kobalt.presentation.di.LazyScope
import com.talvetra.android.mm.kobalt.presentation.di.QualifiedComponent
import com.talvetra.android.mm.kobalt.presentation.di.ScopeRegistry

interface AudioMatchDiModule : KobaltComponent {
    //懒加载获取当前模块的作用域
    fun createScope(): LazyScope = lazyScope {
        // Components that are not qualified pass a null qualifier; others pass their own
        // qualifier.
        ScopeRegistry.obtain(getScopeKey(), AudioMatchDiModule::class, (this as? QualifiedComponent)?.getQualifier())
    }
}
