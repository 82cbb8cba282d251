/*
 * Wraps the nearby voice-match HTTP endpoints: each method posts form parameters through
 * BaseApi.doPost, parses the response text with JSONObject and returns a model, a message or a
 * flag taken from it. The class keeps no state of its own; startMatch only reads
 * AudioMatchState.sessionId as the request source. Most results come from the response's "data"
 * object, and missing fields fall back to an empty string or null rather than failing.
 */
package com.talvetra.momo.audiomatch.api

import com.google.gson.reflect.TypeToken
import com.talvetra.momo.audiomatch.model.AudioMatchPayParam
import com.talvetra.momo.audiomatch.model.ChatOverModel
import com.talvetra.momo.audiomatch.model.MatchInfoModel
import com.talvetra.momo.audiomatch.model.ProductInfoModel
import com.talvetra.momo.audiomatch.viewmodel.AudioMatchState
import com.talvetra.momo.protocol.http.base.BaseApi
import com.talvetra.momo.util.GsonUtils
import org.json.JSONObject
import java.util.HashMap
import java.util.LinkedHashMap

class AudioMatchApi : BaseApi() {
	/**
	 * Builds the ChatOverModel from data.extend, then copies data.msg and the whole data object as
	 * a JSON string onto it; data and extend must both be present, or the chained call on a null
	 * JSONObject throws.
	 */
	fun hangupRoom(): ChatOverModel {
		val api = "https://api.voicechat.example/v4/nearby/voice/room/hangup"
		val response = BaseApi.doPost(api, null)
		val model: ChatOverModel = GsonUtils.getGson().fromJson(
			JSONObject(response).optJSONObject("data").optJSONObject("extend").toString(),
			object : TypeToken<ChatOverModel>() {}.type
		)
		// The response is parsed a second time here to reach the data object itself.
		val dataObj = JSONObject(response).optJSONObject("data")
		model.msg = dataObj.optString("msg")
		model.voiceRoomHangupDataStr = dataObj.toString()
		return model
	}

	/**
	 * A null matchMode is sent as the text "null", because Kotlin's toString on a null value gives
	 * that string; checkNewUser is sent as "1" only when it is true and left out otherwise.
	 */
	fun startMatch(matchMode: Int?, matchStage: String, checkNewUser: Boolean): MatchInfoModel {
		val api = "https://api.voicechat.example/v4/nearby/voice/match/start"
		val params = HashMap<String, String>()
		params["matchMode"] = matchMode.toString()
		params["matchStage"] = matchStage
		params["source"] = AudioMatchState.sessionId
		if (checkNewUser) {
			params["checkNewUser"] = "1"
		}
		val response = BaseApi.doPost(api, params)
		return GsonUtils.getGson().fromJson(
			JSONObject(response).optString("data").toString(),
			MatchInfoModel::class.java
		)
	}

	fun payProduct(param: AudioMatchPayParam): String {
		val api = "https://api.voicechat.example/v4/nearby/voice/product/pay"
		val params = HashMap<String, String>()
		params.put("productType", param.productType.toString())
		params["source"] = param.paySource.toString()
		val response = BaseApi.doPost(api, params)
		// Returns data.toast, or an empty string when there is no data object.
		return JSONObject(response).optJSONObject("data")?.optString("toast") ?: ""
	}

	fun listProducts(scene: String): Pair<String, ProductInfoModel?> {
		val api = "https://api.voicechat.example/v4/nearby/voice/product/list"
		val params = HashMap<String, String>()
		params["scene"] = scene
		val response = BaseApi.doPost(api, params)
		// Gson returns null for null JSON input, so info is null when the response has no data
		// object.
		val info: ProductInfoModel? =
			GsonUtils.getGson().fromJson(JSONObject(response).optJSONObject("data")?.toString(), object : TypeToken<ProductInfoModel>() {}.type)
		// The raw data string goes back alongside the parsed model; optString gives an empty
		// string when data is absent.
		val data = JSONObject(response).optString("data")
		return Pair(data, info)
	}

	fun showRoom(): String {
		val api = "https://api.voicechat.example/v4/nearby/voice/room/show"
		val response = BaseApi.doPost(api, null)
		// Returns data.msg, or an empty string when data is missing.
		return JSONObject(response).optJSONObject("data")?.optString("msg") ?: ""
	}

	fun stopMatch(source: String): Boolean {
		val api = "https://api.voicechat.example/v4/nearby/voice/match/stop"
		val params = LinkedHashMap<String, String>().apply {
			put("source", source)
		}
		val response = BaseApi.doPost(api, params)
		// optInt gives 0 when "ec" is absent, so a response without that field also counts as
		// success.
		return JSONObject(response).optInt("ec") == 0
	}

	fun showInvite(): String {
		val api = "https://api.voicechat.example/v4/nearby/voice/room/inviteshow"
		val response = BaseApi.doPost(api, null)
		// Returns data.msg, or an empty string when data is missing.
		return JSONObject(response).optJSONObject("data")?.optString("msg") ?: ""
	}
}
