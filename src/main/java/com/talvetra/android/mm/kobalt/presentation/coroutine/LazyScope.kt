package com.talvetra.android.mm.kobalt.presentation.coroutine

import com.talvetra.android.mm.kobalt.presentation.di.LazyScope
import org.koin.core.scope.Scope

fun lazyScope(initializer: () -> Scope): LazyScope = LazyScope(initializer)
