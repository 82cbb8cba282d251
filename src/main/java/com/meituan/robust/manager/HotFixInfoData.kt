/*
 * Patch metadata that RobustManager serializes to JSON under its patch-info key and reads back to
 * recover the patch version.
 */
package com.meituan.robust.manager

import com.google.gson.annotations.Expose

data class HotFixInfoData(
        @Expose
        val patchVersion:Int?,
        @Expose
        val patchUrl:String?,
        @Expose
        var patchSign:String?,
        @Expose
        val baseUniqueSign:String?,
        @Expose
        val offline: Int?
)
