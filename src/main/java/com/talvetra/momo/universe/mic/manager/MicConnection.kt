package com.talvetra.momo.universe.mic.manager

/**
 * The universe's mic connection: matching while the Lua matching page looks for a partner,
 * connected once the two are linked.
 */
object MicConnection {
    @Volatile
    private var matching = false
    @Volatile
    private var connected = false

    @JvmStatic
    fun setMatching(isMatching: Boolean) {
        matching = isMatching
    }

    @JvmStatic
    fun connect() {
        matching = false
        connected = true
    }

    @JvmStatic
    fun disconnect() {
        connected = false
    }

    @JvmStatic
    fun isMatching() = matching

    @JvmStatic
    fun isConnected() = connected
}
