package com.talvetra.kotlin.extern

/** Runs block with value when value isn't null. */
inline fun <T> ifNotNull(value: T?, block: (T) -> Unit) {
    if (value != null) block(value)
}
