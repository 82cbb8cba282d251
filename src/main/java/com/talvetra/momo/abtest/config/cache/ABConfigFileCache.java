/*
 * Persists online and guest experiment configs as JSON text files, one per kind, and serves them
 * back as parsed ABConfig objects. Each getter reads and parses its file only until a copy has
 * been loaded, then returns that in-memory copy. Writes from cacheResult and cacheGuestConfig go
 * to the files without touching those copies. The online file lives under abtestDir and the guest
 * file under abtestFilesDir.
 */
package com.talvetra.momo.abtest.config.cache;

import com.cosmos.mdlog.MDLog;
import com.talvetra.mmutil.FileUtil;
import com.talvetra.momo.abtest.config.ABConfigJsonUtil;
import com.talvetra.momo.abtest.config.ABConfigSource;
import com.talvetra.momo.abtest.config.bean.ABConfig;
import com.talvetra.momo.abtest.config.bean.ABConfigResult;
import com.talvetra.momo.AppDirs;
import com.talvetra.momo.util.GsonUtils;

import java.io.File;

/**
 * 基于文件存储
 */

public class ABConfigFileCache implements ABConfigSource {

    private ABConfig onlineConfig = null;
    private ABConfig guestConfig = null;


    private void handleUserConfig(ABConfig config) {
        if (config != null) {
            MDLog.i("ABTest", "handleUserConfig " + config.isNewDataAvailable());
            // A user part without new data leaves the existing file as it is. Only a null part
            // deletes it.
            if (config.isNewDataAvailable()) {
                cacheUserConfigToFile(GsonUtils.getGson().toJson(config));
            }
        } else {
            deleteUserConfigFile();
        }
    }

    private void deleteUserConfigFile() {
        MDLog.i("ABTest", "deleteUserConfigFile");
        File file = new File(AppDirs.abtestDir(), "abconfig");
        if (file.exists()) {
            file.delete();
        }
    }


    private void deleteGuestConfigFile() {
        MDLog.i("ABTest", "deleteGuestConfigFile");
        File file = new File(AppDirs.abtestFilesDir(), "abconfig_guest");
        if (file.exists()) {
            file.delete();
        }
    }


    private void handleGuestConfig(ABConfig config) {
        if (config != null) {
            if (config.isNewDataAvailable()) {
                MDLog.i("ABTest", "handleGuestConfig " + config.isNewDataAvailable());
                cacheGuestConfig(GsonUtils.getGson().toJson(config));
            }
        } else {
            deleteGuestConfigFile();
        }
    }

    @Override
    public ABConfig getGuestConfig() {
        // A cached copy is returned without checking whether the file has since changed or been
        // deleted.
        MDLog.i("ABTest", "getGuestABConfigFromCache " + guestConfig);
        if (guestConfig != null) {
            return guestConfig;
        }
        File file = new File(AppDirs.abtestFilesDir(), "abconfig_guest");
        // A missing, unreadable or unparsable file yields null and leaves the field null, so the
        // next call tries the file again.
        if (file.exists()) {
            try {
                String text = FileUtil.readText(file);
                guestConfig = ABConfigJsonUtil.parseABConfig(text);
                return guestConfig;
            } catch (Exception e) {
                MDLog.printErrStackTrace("ABTest", e);
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public void cacheResult(ABConfigResult result) {
        if (result != null) {
            // The guest part is handled before the user part. A null result writes and deletes
            // nothing.
            handleGuestConfig(result.getGuestParams());
            handleUserConfig(result.getUserParams());
        }
    }

    @Override
    public ABConfig getOnlineConfig() {
        MDLog.i("ABTest", "getOnLineABConfigFromCache " + onlineConfig);
        if (onlineConfig != null) {
            return onlineConfig;
        }
        File file = new File(AppDirs.abtestDir(), "abconfig");
        if (file.exists()) {
            try {
                String text = FileUtil.readText(file);
                onlineConfig = ABConfigJsonUtil.parseABConfig(text);
                return onlineConfig;
            } catch (Exception e) {
                MDLog.printErrStackTrace("ABTest", e);
                return null;
            }
        } else {
            return null;
        }
    }

    private void cacheUserConfigToFile(String config) {
        // Both writers lock on this instance, so the two file writes never run at the same time.
        // Reads and deletes take no lock.
        synchronized (this) {
            MDLog.i("ABTest", "cacheUserConfigToFile");
            File file = new File(AppDirs.abtestDir(), "abconfig");
            writeConfigFile(file, config);
        }

    }


    @Override
    public void cacheGuestConfig(String guest) {
        synchronized (this) {
            MDLog.i("ABTest", "cacheGuestConfigToFile");
            File file = new File(AppDirs.abtestFilesDir(), "abconfig_guest");
            writeConfigFile(file, guest);
        }
    }

    /**
     * Deletes any old file and creates an empty one before writing. If that step throws, the
     * method returns without writing, and a failure in the write itself is only logged.
     */
    private void writeConfigFile(File file, String data) {
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
        } catch (Exception ioException) {
            MDLog.printErrStackTrace("ABTest", ioException);
            return;
        }
        try {
            FileUtil.writeText(file, data);
        } catch (Exception ex) {
            MDLog.printErrStackTrace("ABTest", ex);
        }
    }

    /**
     * 清空实验文件。访客同学和用户同学实验文件都删除
     */
    @Override
    public void clearCache() {
        // Only the files are removed. The in-memory copies remain, so the getters keep returning
        // them afterwards.
        MDLog.i("ABTest", "delete all config");
        deleteGuestConfigFile();
        deleteUserConfigFile();
    }


}
