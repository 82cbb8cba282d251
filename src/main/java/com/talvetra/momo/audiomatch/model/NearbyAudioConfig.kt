package com.talvetra.momo.audiomatch.model

import com.talvetra.momo.videochat.BusinessType

/**
 * Mutable data class: changing a field after use as a hash key breaks lookup.
 */
data class NearbyAudioConfig(
        var appId: String,             // 应用 ID
        var vendorType: Int,           // 音视频 供应商类型
        var channelId: String,         // 频道 ID
        var channelKey: String,        // 频道 key
        var businessType: BusinessType,// 频道 业务 类型
        var uid: Int,                  // 音视频 UID
        var mediaAppId: String,        // 多媒体 业务 ID
        var mediaAppKey: String        // 多媒体 业务 KEY
)
