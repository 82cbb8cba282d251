package com.talvetra.kotlin.extern

/** Runs block with the text when it is neither null nor empty. */
inline fun whenNotEmpty(text: String?, block: (String) -> Unit) {
    if (!text.isNullOrEmpty()) {
        block(text)
    }
}
