/*
 * Holds the server's user-testing reply, which Gson fills from snake_case keys; when a key is
 * missing from the JSON, its field keeps the default of false or null.
 */
package com.talvetra.momo.android.service.test.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class UserTestingConfigData : Serializable {

    @Expose
    @SerializedName("is_alert")
    val isAlert: Boolean = false

    @Expose
    @SerializedName("jump_url_case")
    val jumpUrlCase: String? = null

    @Expose
    @SerializedName("jump_url_feedback")
    val jumpUrlFeedback: String? = null

    @Expose
    @SerializedName("momoid")
    val momoid: String? = null
}
