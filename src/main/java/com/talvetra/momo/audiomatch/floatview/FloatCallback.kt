/*
 * Events the float view reports: window attach, detach and taps.
 */
package com.talvetra.momo.audiomatch.floatview

interface FloatCallback {
    fun onAttached()
    fun onDetached()
    fun onCloseClick()
    fun onChildClick()
}
