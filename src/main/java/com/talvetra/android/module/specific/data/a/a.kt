package com.talvetra.android.module.specific.data.a

/** Null-safe reads for parcel data: a null string is "", a null list is empty. */
object a {
    fun a(s: String?): String = s ?: ""

    fun <T> a(list: List<T>?): List<T> = list ?: emptyList()
}

fun a(s: String?): String = a.a(s)

fun <T> a(list: List<T>?): List<T> = a.a(list)

@JvmName("orEmpty")
fun String?.a(): String = a.a(this)

/** A null number is 0. */
fun a(i: Int?): Int = i ?: 0

/** A null number is the given default. */
fun Long?.a(default: Long): Long = this ?: default
