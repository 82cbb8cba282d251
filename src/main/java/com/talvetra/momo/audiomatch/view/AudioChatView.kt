/*
 * Contract for a view that displays toasts, status, loading and match outcomes.
 */
package com.talvetra.momo.audiomatch.view

interface AudioChatView {

    fun showToast(text:String)


    fun showStatus(status: Int)
    fun showLoading()

    fun onMatchSuccess()

    fun onMatchFail()

    fun hideLoading()

    fun clearView()
}
