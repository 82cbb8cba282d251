/*
 * Carries the snake_case patch fields parsed from a server response and converts them to the
 * stored HotFixInfoData form; toData does not copy base_version.
 */
package com.meituan.robust.manager

class HotFixInfoBean(val base_version:Int?, val patch_version:Int?, val patch_url:String?, val patch_sign:String?, val base_unique_sign:String?, val off_line:Int?){
    fun toData(): HotFixInfoData {
        return HotFixInfoData(patchVersion = this.patch_version,
                patchUrl = this.patch_url,
                patchSign = this.patch_sign,
                baseUniqueSign = this.base_unique_sign,
                offline = this.off_line)
    }
}
