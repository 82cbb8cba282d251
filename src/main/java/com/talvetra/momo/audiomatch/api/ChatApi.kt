/*
 * Declares the calls the match screens use for hangup, payment, products, room and invite messages
 * and stopping a match; each call returns a parsed value rather than a raw response.
 */
package com.talvetra.momo.audiomatch.api

import com.talvetra.momo.audiomatch.model.AudioMatchPayParam
import com.talvetra.momo.audiomatch.model.ChatOverModel
import com.talvetra.momo.audiomatch.model.ProductInfoModel

interface ChatApi {

	fun getChatOver(): ChatOverModel

	fun getPayToast(param: AudioMatchPayParam): String?

	fun getProductInfo(scene: String): ProductInfoModel?

	fun getRoomMsg(): String?

	fun getInviteMsg(): String?

	fun stopMatch(source: String): Boolean

}
