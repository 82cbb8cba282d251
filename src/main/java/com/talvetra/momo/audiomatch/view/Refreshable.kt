/*
 * Single-method contract for anything that can be asked to refresh itself.
 */
package com.talvetra.momo.audiomatch.view

interface Refreshable {
    fun refresh()
}
