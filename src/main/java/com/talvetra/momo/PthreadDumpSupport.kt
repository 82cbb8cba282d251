/*
 * Installs Matrix pthread hooks and can start periodic thread dumps, whose JSON text the callback
 * turns into log lines. install sets up and commits the hooks, and ThreadDumpHook later hands each
 * dump's text to callback, which parses each not-exited entry through parseThreadDump.
 */
package com.talvetra.momo

import android.content.Context
import android.os.Build
import android.util.Log
import com.alibaba.android.patronus.Patrons
import com.tencent.matrix.hook.HookManager
import com.tencent.matrix.hook.memory.WVPreAllocHook
import com.tencent.matrix.hook.pthread.PthreadHook
import org.json.JSONArray
import org.json.JSONObject

/**
 * True on arm64-v8a, x86_64 or mips64, compared case-insensitively; install returns at once in
 * that case.
 */
private val supportedAbi = run {
    Build.CPU_ABI.equals("arm64-v8a", true)
        || Build.CPU_ABI.equals("x86_64", true)
        || Build.CPU_ABI.equals("mips64", true)
}
private val threadNameFilters = arrayOf("matrix", "RenderThread", "hwui", "binder")
private val tag = "-Thread-"

private val callback: (String) -> Unit = {
    Log.d(tag, "-------------------------dump thread start----------------------------")
    try {
        val jsonObject = JSONObject(it)
        val array = jsonObject.get("PthreadHook_not_exited") as JSONArray
        for (i in 0 until array.length()) {
            // Entries that parseThreadDump drops come back null and are skipped; a cast or number
            // error aborts the rest of the array and is printed by the catch below.
            parseThreadDump(array.get(i) as JSONObject)?.apply { Log.d(tag, toString()) }
        }
    } catch (throwable: Throwable) {
        throwable.printStackTrace()
    }
    Log.d(tag, "-------------------------dump thread end----------------------------")
}


fun getCallback(): (String) -> Unit = callback

fun install(context: Context, dumpThread: Boolean) {

    if (supportedAbi) {
        return
    }

    Log.d(tag, "Hook Start!!!!!!!!!!")
    Patrons.init(context, null)
    // Past the early return supportedAbi is false, so stack shrinking is enabled here and
    // WVPreAllocHook is added below.
    HookManager.INSTANCE.addHook(
        PthreadHook.INSTANCE.setThreadStackShrinkConfig(
            PthreadHook.ThreadStackShrinkConfig()
                .setEnabled(!supportedAbi)
        )
            .setThreadTraceEnabled(dumpThread)
            .addHookThread(".*")
    )

    if (!supportedAbi) {
        HookManager.INSTANCE.addHook(WVPreAllocHook.INSTANCE)
    }

    try {
        HookManager.INSTANCE.commitHooks()
    } catch (throwable: Throwable) {
        // ignore
    }

    if (dumpThread) {
        ThreadDumpHook.start(context)
    }
}


private fun parseThreadDump(json: JSONObject): ThreadDumpInfo? {
    val threads = json.get("threads") as JSONArray
    val nameList = mutableListOf<String>()

    for (i in 0 until threads.length()) {
        val name = (threads.get(i) as JSONObject).get("name") as String
        // A single thread whose name contains a filter word, such as a hwui render thread, drops
        // the whole entry.
        if (threadNameFilters.any { name.contains(it) }) {
            return null
        }
        nameList.add(name)
    }

    val count = (json.get("count") as String).toInt()
    val nativeStack = (json.get("native") as String).split(";#")
    // Leading frames are dropped only when there are more than four native or two Java parts; for
    // example, six native parts keep the last two.
    val nativeList = if (nativeStack.size > 4) nativeStack.subList(4, nativeStack.size) else nativeStack
    val javaStack = (json.get("java") as String).split(";")
    val javaList = if (javaStack.size > 2) javaStack.subList(2, javaStack.size) else javaStack

    return ThreadDumpInfo(count, nameList, nativeList, javaList)
}
