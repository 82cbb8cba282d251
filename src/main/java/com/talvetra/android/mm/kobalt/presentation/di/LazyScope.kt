package com.talvetra.android.mm.kobalt.presentation.di

import org.koin.core.scope.Scope

/** A DI scope that is obtained on first use. */
class LazyScope(initializer: () -> Scope) {
    val scope: Scope by lazy(initializer)
}
