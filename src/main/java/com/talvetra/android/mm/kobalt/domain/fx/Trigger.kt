package com.talvetra.android.mm.kobalt.domain.fx

/** A one-off signal in a state: each created trigger differs from every other. */
class Trigger private constructor() {
    companion object {
        fun create(): Trigger = Trigger()
    }
}
