package com.talvetra.android.mm.kobalt.presentation.di

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope
import kotlin.reflect.KClass

/** The DI scopes of the app's Koin, one per key, of the scope that the modules declare for a type. */
object ScopeRegistry {
    fun obtain(key: String, klass: KClass<*>, qualifier: String?): Scope =
        GlobalContext.get().getOrCreateScope(if (qualifier == null) key else "$key:$qualifier", TypeQualifier(klass))
}

/**
 * The scope of a view: of its own class when the modules declare one, else of the first of its
 * interfaces that has one. A view with a lifecycle closes its scope when it is destroyed.
 */
@OptIn(KoinInternalApi::class)
fun getKobaltScope(owner: Any): Scope {
    val declared = GlobalContext.get().scopeRegistry.scopeDefinitions
    val klass = (listOf(owner.javaClass) + owner.javaClass.interfaces)
        .first { declared.contains(TypeQualifier(it.kotlin)) }.kotlin
    val key = (owner as? KobaltComponent)?.getScopeKey() ?: (owner.javaClass.name + "@" + System.identityHashCode(owner))
    val scope = ScopeRegistry.obtain(key, klass, (owner as? QualifiedComponent)?.getQualifier())
    (owner as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) scope.close()
    })
    return scope
}
