/*
 * Holds the product type and payment source for a payment, with defaults taken from
 * AudioMatchState.
 */
package com.talvetra.momo.audiomatch.model

import com.talvetra.momo.audiomatch.viewmodel.AudioMatchState

/**
 * 支付所需要的参数
 */
class AudioMatchPayParam {
    var productType: Int = AudioMatchState.code101
    var paySource: Int = AudioMatchState.mode1

}
