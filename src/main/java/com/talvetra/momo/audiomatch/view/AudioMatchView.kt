/*
 * Contract for a view that shows matching progress, countdowns, chat start and end, errors and
 * resets.
 */
package com.talvetra.momo.audiomatch.view

interface AudioMatchView {
    fun showMatching()
    fun updateCountdown(remainTime: Long)
    fun hideMatching()
    fun showCountdown(remainTime: Long)
    fun onChatStart()
    fun onChatEnd()
    fun resetView()
    fun refreshUi()
    fun showError()
}
