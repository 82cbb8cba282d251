package com.talvetra.kotlin.extern

/** Runs block with the text when it is neither null nor empty. */
inline fun whenNotEmpty(text: String?, block: (String) -> Unit) {
    if (!text.isNullOrEmpty()) {
        block(text)
    }
}

/** Runs block with the text when it is a JSON object. */
inline fun String?.toJsonData(block: (String) -> Unit) {
    if (this.toJsonDataOrNull() != null) {
        block(this!!)
    }
}

/** The JSON object that the text is, or null. */
fun String?.toJsonDataOrNull(): org.json.JSONObject? =
    if (this.isNullOrEmpty()) null else try {
        org.json.JSONObject(this)
    } catch (e: org.json.JSONException) {
        null
    }
