/*
 * Hands a non-null plugin value to TaskExecutor, whose task saves it under the integer key in
 * StorageManager; null values are dropped.
 */
@file:JvmName("PluginPersistence")

package com.talvetra.momo.android.plugin

import com.talvetra.mmutil.task.TaskExecutor
import com.talvetra.momo.service.storage.StorageManager

fun persistPluginValue(key: Int, pluginValue: String?) {
	if (pluginValue != null) {
		TaskExecutor.execute(2) {
			StorageManager.getInstance().save(key, pluginValue)
		}
	}
}
