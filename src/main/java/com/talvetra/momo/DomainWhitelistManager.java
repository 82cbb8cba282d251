/*
 * Decides whether a URL's host is allowed, using host lists read from a JSON config cached in the
 * app's files directory, with built-in suffixes and exclusions as the fallback. init must run
 * first with a Context: it keeps the context for locating the file, fills the static sets, then
 * loads the corporate domain paths. saveConfig only writes the file, and later init calls in the
 * same process return early without reading it. isUrlAllowed needs a whitelist match, then rejects
 * excluded suffixes and exact excluded hosts.
 */
package com.talvetra.momo;

import android.content.Context;
import android.net.Uri;

import com.cosmos.mdlog.MDLog;
import com.talvetra.mmutil.FileUtil;
import com.talvetra.mmutil.StringUtils;

import java.io.File;
import java.security.InvalidParameterException;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p/>
 * COO配置的域名管理
 * <p/>
 */
public class DomainWhitelistManager {

    /**
     * Exact hosts to allow, filled only from the config's whitelistEqual key.
     */
    private static Set<String> whitelistHosts = new HashSet<>(5);
    /**
     * Host suffixes to allow. This set is also the lock used by init and saveConfig, and the
     * marker that init has already run.
     */
    private static final Set<String> whitelistSuffixes = new HashSet<>(5);
    /**
     * Exact hosts rejected even when whitelisted; these come from the config's excludeEqual key or
     * from addDefaultHosts.
     */
    private static Set<String> excludeHosts = new HashSet<>(20);
    private static Set<String> excludeSuffixes = new HashSet<>(5);
    private static final Set<String> corporateDomainPaths = new HashSet<>(20);

    private static DomainWhitelistManager instance;
    /**
     * Set on every init call, even when init then returns early; getConfigFile throws while it is
     * null.
     */
    private Context context;

    public static DomainWhitelistManager getInstance() {
        if (null == instance) {
            synchronized (DomainWhitelistManager.class) {
                if (null == instance) {
                    instance = new DomainWhitelistManager();
                }
            }
        }

        return instance;
    }

    // 将 JSON 数组中的域名读入目标集合
    private void loadHosts(JSONObject userJson, String keyName, Set<String> target) {
        // A missing key leaves the target untouched, and repeated entries collapse because the
        // targets are sets.
        if (userJson.has(keyName)) {
            JSONArray array = userJson.optJSONArray(keyName);
            int length = array.length();
            for (int i = 0; i < length; i++) {
                String host = array.optString(i);
                target.add(host);
            }
        }
    }

    /**
     * Fallback when no usable config exists; it adds exact exclusions only, so excludeSuffixes
     * stays empty.
     */
    private void addDefaultHosts() {
        whitelistSuffixes.add(".chatapp.example");
        whitelistSuffixes.add(".parentco.example");

        //特殊域名不拦截
        excludeHosts.add("download.chatapp.example");
        excludeHosts.add("dl.chatapp.example");
        excludeHosts.add("app-test-pub.oss.chatapp.example");
        excludeHosts.add("et.chatapp.example");
        excludeHosts.add("imghz.chatapp.example");
        excludeHosts.add("app-pub.oss.chatapp.example");
        excludeHosts.add("ir.chatapp.example");
        excludeHosts.add("imgcache2.chatapp.example");
        excludeHosts.add("dls.chatapp.example");
        excludeHosts.add("img.chatapp.example");
        excludeHosts.add("imgws.chatapp.example");
        excludeHosts.add("imgcache1.chatapp.example");
        excludeHosts.add("referee.chatapp.example");
        excludeHosts.add("connperf.chatapp.example");
        excludeHosts.add("cdnst.chatapp.example");

    }

    private File getConfigFile() throws InvalidParameterException {
        if (context != null) {
            // The name joins a fixed prefix to the package name, inside the app's private files
            // directory.
            return new File(context.getFilesDir(), "cooConfig20180418" + context.getPackageName());
        } else {
            throw new InvalidParameterException("Context 不能为空");
        }
    }

    private void loadCorporateDomainPaths() {
        synchronized (corporateDomainPaths) {
            try {
                File configFile = getConfigFile();
                // With no file, the set stays empty on first load, so isCorporateDomain returns
                // false for every URL.
                if (configFile == null || !configFile.exists() || configFile.length() <= 0) {
                    return;
                }

                String configJson = FileUtil.readText(configFile);
                JSONObject userJson = new JSONObject(configJson);

                loadHosts(userJson, "helloGroupDomainPaths", corporateDomainPaths);

                MDLog.i(DomainWhitelistManager.class.getSimpleName(), corporateDomainPaths.toString());

            } catch (Exception e) {
                MDLog.printErrStackTrace(DomainWhitelistManager.class.getSimpleName(), e);
            }
        }
    }


    /**
     * Returns false when the text is not a JSON object or reading a key fails. Entries added
     * before the failure stay, and init adds the defaults on top. On success the default
     * exclusions are not added, so the config alone decides them.
     */
    private boolean parseConfig(String json) {
        try {
            JSONObject userJson = new JSONObject(json);
            loadHosts(userJson, "whitelistEqual", whitelistHosts);
            loadHosts(userJson, "whitelistSuffix", whitelistSuffixes);
            loadHosts(userJson, "excludeEqual", excludeHosts);
            loadHosts(userJson, "excludeSuffix", excludeSuffixes);
            return true;
        } catch (Exception e) {
            MDLog.printErrStackTrace(DomainWhitelistManager.class.getSimpleName(), e);
            return false;
        }
    }

    public void init(Context context) {
        this.context = context;
        //如果已经初始化过.直接返回
        if (whitelistSuffixes.size() > 0) {
            return;
        }
        synchronized (whitelistSuffixes) {
            try {
                boolean noCache = false;
                File configFile = getConfigFile();
                if (configFile == null || !configFile.exists() || configFile.length() <= 0) {
                    noCache = true;
                }

                // Added before the config is read, so these two suffixes stay whitelisted whatever
                // the file contains.
                whitelistSuffixes.add(".chatapp.example");
                whitelistSuffixes.add(".parentco.example");

                //无缓存，使用默认
                if (noCache) {
                    addDefaultHosts();
                } else {
                    String configJson = FileUtil.readText(configFile);
                    if (!parseConfig(configJson)) {
                        addDefaultHosts();
                    }
                }

            } catch (Exception e) {
                // Any failure, such as a null context in getConfigFile or an unreadable file,
                // falls back to the defaults.
                addDefaultHosts();
            }
        }

        loadCorporateDomainPaths();
    }


    private static String hostOf(String url) {
        if (url == null) {
            return null;
        }
        String value = url.trim();
        if (!value.contains("://")) {
            value = "http://" + value;
        }
        return Uri.parse(value).getHost();
    }

    public boolean isUrlAllowed(String url) {
        try {
            String urlHost = hostOf(url);
            if (StringUtils.isEmpty(urlHost)) {
                return false;
            }

            boolean isOkHost = false;

            if (whitelistHosts.size() > 0) {
                isOkHost = whitelistHosts.contains(urlHost);
            }

            if (!isOkHost) {
                for (String host : whitelistSuffixes) {
                    if (isOkHost = urlHost.endsWith(host)) {
                        isOkHost = true;
                        break;
                    }
                }
            }

            //不在白名单列表
            if (!isOkHost) {
                return false;
            }

            boolean isBadHost = false;

            if (excludeSuffixes.size() > 0) {
                for (String host : excludeSuffixes) {
                    if (isBadHost = urlHost.endsWith(host)) {
                        isBadHost = true;
                        break;
                    }
                }
            }

            //在排除列表内
            if (isBadHost) {
                return false;
            }

            isBadHost = excludeHosts.contains(urlHost);

            return !isBadHost;

        } catch (Exception e) {
            MDLog.printErrStackTrace(DomainWhitelistManager.class.getSimpleName(), e);
            return false;
        }
    }

    public void saveConfig(String config) {
        // Holds the same lock as init, so writing does not overlap init reading the file; a null
        // or empty config is ignored.
        synchronized (whitelistSuffixes) {
            if (!StringUtils.isEmpty(config)) {
                try {
                    File configFile = getConfigFile();
                    if (configFile == null || !configFile.exists()) {
                        configFile.createNewFile();
                    }

                    FileUtil.writeText(configFile, config);

                } catch (Exception e) {
                    MDLog.printErrStackTrace(DomainWhitelistManager.class.getSimpleName(), e);
                }
            }
        }
    }

    public boolean isCorporateDomain(String url) {
        // Each path is matched as a plain substring of the whole URL, not only its host, so a
        // match inside the query string also counts.
        for (String path : corporateDomainPaths) {
            if (url.contains(path)) {
                return true;
            }
        }
        return false;
    }

}
