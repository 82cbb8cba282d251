package com.talvetra.android.mm.kobalt.presentation.viewmodel

/** The immutable state of a KobaltViewModel. */
interface KobaltState
