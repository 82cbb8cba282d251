package com.talvetra.android.mm.kobalt.domain.fx

/** A value that may be absent. */
sealed class Option<out T> {
    object None : Option<Nothing>()

    data class Some<out T>(val value: T) : Option<T>()

    companion object {
        fun <T> fromNullable(value: T?): Option<T> = if (value == null) None else Some(value)
    }
}

inline fun <T> Option<T>.getOrElse(default: () -> T): T = when (this) {
    is Option.Some -> value
    Option.None -> default()
}
