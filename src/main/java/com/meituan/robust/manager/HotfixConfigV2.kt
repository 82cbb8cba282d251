/*
 * Default values for the hotfix switch and for the maximum number of patch applications.
 */
package com.meituan.robust.manager

class HotfixConfigV2 {
    var hotfixSwitch = 1
    var applyMaxTime = 4 //最大修复次数
}
