/*
 * Keeps one shared in-memory copy of the play-together data, saved as JSON in a file in the cached
 * app cache directory, and reads version and visibility flags from KV storage. saveData updates
 * memory and then writes the file. loadData reads the file and replaces memory when parsing yields
 * data. getItems serves a list from whatever is in memory, so it returns null until data has been
 * set, saved or loaded.
 */
package com.talvetra.momo.android.plugin.chatGameTogether;

import com.google.gson.Gson;
import com.talvetra.framework.storage.kv.KV;
import com.talvetra.mmutil.FileUtil;
import com.talvetra.momo.AppDirs;
import com.talvetra.momo.mvp.message.bean.ChatGameTogetherData;
import com.talvetra.momo.mvp.message.bean.ChatGameTogetherItem;
import com.talvetra.momo.util.GsonUtils;
import com.talvetra.momo.util.StringUtils;

import java.io.File;
import java.util.List;

/**
 * 一起玩管理类
 */
public class GameTogetherManager {
    private static String fileName = "gameTogether.json";
    private static GameTogetherManager ins;
    private File dataFile;

    /**
     * Read by getItems; replaced by setData, saveData and any loadData that parses to non-null.
     */
    private ChatGameTogetherData mData;

    private GameTogetherManager() {
        dataFile = FileUtil.getFile(AppDirs.appCacheDirCached(), fileName);
    }

    /**
     * Creation and the null check happen under the class lock, so concurrent first calls still
     * share one instance.
     */
    public static GameTogetherManager getInstance() {
        synchronized (GameTogetherManager.class) {
            if (ins == null) {
                ins = new GameTogetherManager();
            }
            return ins;
        }
    }

    /**
     * Type 1 maps to personal, 2 to group and 3 to discuss; any other type, or no data yet, gives
     * null.
     */
    public List<ChatGameTogetherItem> getItems(int type) {
        if (mData != null) {
            if (type == 1) {
                return mData.personal;
            }
            if (type == 2) {
                return mData.group;
            }
            if (type == 3) {
                return mData.discuss;
            }
        }
        return null;
    }

    public void setData(ChatGameTogetherData data) {
        this.mData = data;
    }

    /**
     * Memory is updated before serialising, so it holds the new data even if the JSON is empty or
     * the write throws.
     */
    public void saveData(ChatGameTogetherData data) throws Exception {
        if (data == null) {
            return;
        }

        setData(data);
        Gson gson = GsonUtils.getGson();
        String str = gson.toJson(data);
        if (StringUtils.isEmpty(str)) {
            return;
        }

        if (dataFile == null){
            dataFile = FileUtil.getFile(AppDirs.appCacheDirCached(), fileName);
        }
        FileUtil.writeStr(dataFile, str);


    }

    public boolean hasNewVersion() {
        // Both keys default to 0, so with neither stored this is false; any mismatch counts, e.g.
        // new 5 against old 3.
        return (KV.getInt("key_game_together_new_version", 0) !=
                KV.getInt("key_game_together_old_version", 0));
    }

    /**
     * Copies the new number into the old key, so hasNewVersion stays false until the new number
     * changes.
     */
    public void markVersionRead() {
        KV.saveValue("key_game_together_old_version",
                KV.getInt("key_game_together_new_version", 0));
    }

    public boolean isGameTogetherShown() {
        boolean isShow = KV.getBoolean("key_game_together_is_show", false);
        return isShow;
    }

    public ChatGameTogetherData loadData() throws Exception {
        if (dataFile == null) {
            dataFile = FileUtil.getFile(AppDirs.appCacheDirCached(), fileName);
        }

        // Read and parse errors reach the caller; a null parse leaves memory untouched but is
        // still returned.
        String result = FileUtil.readStr(dataFile);
        Gson gson = GsonUtils.getGson();
        ChatGameTogetherData data = gson.fromJson(result, ChatGameTogetherData.class);
        if (data != null) {
            setData(data);
        }

        return data;
    }
}
