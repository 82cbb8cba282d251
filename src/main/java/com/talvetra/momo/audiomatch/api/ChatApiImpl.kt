/*
 * Implements ChatApi by passing each call straight to the one AudioMatchApi it holds and returning
 * that result, narrowed where the two signatures differ.
 */
package com.talvetra.momo.audiomatch.api

import com.talvetra.momo.audiomatch.model.AudioMatchPayParam
import com.talvetra.momo.audiomatch.model.ChatOverModel
import com.talvetra.momo.audiomatch.model.ProductInfoModel

class ChatApiImpl(private var api: AudioMatchApi) : ChatApi {

	override fun getChatOver(): ChatOverModel {
		return api.hangupRoom()
	}

	override fun getPayToast(param: AudioMatchPayParam): String? {
		return api.payProduct(param)
	}

	override fun stopMatch(source: String): Boolean {
		return api.stopMatch(source)
	}

	override fun getProductInfo(scene: String): ProductInfoModel? {
		// Only the parsed model is kept; the raw data string that listProducts returns with it is
		// dropped.
		return api.listProducts(scene).second
	}

	override fun getRoomMsg(): String? {
		return api.showRoom()
	}

	override fun getInviteMsg(): String? {
		return api.showInvite()
	}
}
