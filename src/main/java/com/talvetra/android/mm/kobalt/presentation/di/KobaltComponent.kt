package com.talvetra.android.mm.kobalt.presentation.di

/** A part that owns a DI scope: the scope's id is its key. */
interface KobaltComponent {
    fun getScopeKey(): String = javaClass.name + "@" + System.identityHashCode(this)
}

/** A component whose scope is one of several of its kind, told apart by the qualifier. */
interface QualifiedComponent {
    fun getQualifier(): String?
}
