/*
 * Lays out the app's directory tree on external storage and in the app's internal files directory,
 * and creates each directory on demand. A static initializer fixes absolute paths under
 * FileUtil.getStorageRoot() joined with "talvetra". Getters wrap those paths, or per-user paths
 * built from AccountManager's current user id, in File objects, creating missing directories with
 * mkdirs or mkdir first. Getters named "...Cached" keep their File in a static field; the rest
 * build a new one on each call. A second root, userStoragePath, is built lazily by
 * initStorageRoot, and dirFor, dirByName, subDirFor, noMediaSubDir and childFileOf resolve MomoDir
 * names under it after replacing "%s" with FileUtil.pathArgument.
 */
package com.talvetra.momo;

import android.text.TextUtils;

import com.talvetra.framework.storage.file.MomoDir;
import com.talvetra.mmutil.FileUtil;
import com.talvetra.moarch.account.AccountManager;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 分类存储文件设计
 */
public abstract class AppDirs {
    /**
     * 是否启用存储
     */
    public static boolean storageEnabled = true;
    /*
     * 用户目录类型配置信息
     */
    private static String userStoragePath;
    // ////////////////////////////////////////////////////////////////////////////
    // ///////////////////////////////////////// 一级主目录配置
    // //////////////////////////////////////////////
    private static final String rootPath;// 根目录（sdcard）
    public static final String talvetraPath;// 应用目录（程序根目录）
    public static final String momoPath;// 预留目录(美陌通用文件目录)
    public static final String tempPath;// 临时缓存
    /*
     * 图片文件后缀
     */
    public static String imageSuffix = ".jpg";
    // ////////////////////////////////////////////////////////////////////////////////
    // ///////////////////////////////////////////////// 二级主目录配置
    // ///////////////////////////////////////////////////////////////
    public static final String avatarPath;// 头像目录（程序根目录）
    public static final String eventPath;// 活动目录（程序根目录）
    public static final String usersPath;// 用户文件目录（程序根目录）
    public static final String log2Path;// 未授权用户矮日志根目录
    public static final String mmfilePath;// 上传目录（程序根目录）
    public static final String dyDebugPath;// 动态调试根目录

    /**
     * Both upload directories sit under mmfilePath, not directly under the talvetra root.
     */
    public static final String uploadedPath;// 已上传文件路径
    public static final String uploadingPath;// 正在上传文件路径
    public static final String memoryPath;// 内存状态保存路径
    public static final String shareImgPath;// 截图分享专用
    public static final String microVideoPath;// 小视频目录
    public static final String microVideoRecordPath;// 小视频录制工程临时目录
    public static final String weiboMiddlePath;// 微博长连接的中尺寸图片目录
    public static final String weiboOriginalPath;// 微博长连接的源尺寸图片目录
    // ////////////////////////////////////////////////////////////////////////////
    public static final String avatarThumbPath;// 头像缩略图片存放路径
    public static final String eventThumbPath;// 活动缩略图片存放路径
    public static final String weiboThumbPath;// 微博长连接的Thumb尺寸图片目录

    public static final String thumb96Path;// Thumb 96 存放目录
    public static final String thumb250Path;// Thumb 250 存放目录
    public static final String thumb400Path;// Thumb 400 存放目录
    public static final String eventLargePath;// 活动的Lager尺寸图片存放目录
    public static final String avatarLargePath;// 头像的lager尺寸图片
    // ////////////////////////////////////////////////////////////////////////////
    // ///////////////////////////// 绝对路径的二级目录配置
    // /////////////////////////////////////////////////////
    public static boolean ready = false;// 是否已经准备完成，为false表示正在准备

    public static final String momentPath;// 动态专用文件根目录
    public static final String momentRootPath;// 动态专用文件根目录
    public static final String performancePath; // 性能分析记录目录
    public static final String performanceDevPath;
    public static final String coverSmallPath;  // 封面小图目录
    public static final String coverLargePath;  // 封面大图目录
    private static final String render3DPath; // 3D特效目录
    private static final String giftVideoEffectPath; // 普通直播礼物特效目录
    public static final String quickChatVideoAnimPath; // 快速聊天动画特效目录
    private static final String raiseFirePath; // 直播间点燃特效目录

    // ////////////////////////////////////////////////////////////////////////
    // //////////////////////////////////////////// 静态变量缓冲
    // ///////////////////////////////////////////////////
    private static String userDirPath;

    /*
     * 预取目录（免每次路径拼装）
     */
    private static File userCacheDir = null;// 用户缓存目录
    /**
     * Built once from talvetraPath, which is fixed at class load, so unlike userCacheDir it never
     * has to be rebuilt.
     */
    private static File appCacheDir = null;// 应用程序缓存目录
    private static File rootDir = null;// 应用程序目录
    private static File avatarThumbCacheDir = null;// 缩略图目录
    private static File thumb96Dir = null;// THUMB 96 存放目录
    private static File thumb400Dir = null;// THUMB 400 存放目录
    private static File thumb250Dir = null;// THUMB 250 存放目录
    private static File eventThumbDir = null;// 活动缩略图目录
    private static File momoDir = null;// MOMO目录（程序目录）
    private static File avatarLargeDir = null;// 头像原尺寸
    private static File thumb250CacheDir = null;// thumb250缓存路径
    private static File thumb400CacheDir = null;// thumb400缓存路径
    private static File eventLargeDir = null;// 活动大图目录
    private static File tempDir;// 临时文件夹
    private static File decorationDir;// 装饰道具临时文件夹
    private static File reservedDirA;//保留目录，占位
    private static File weiboThumbDir = null;//微博Thumb目录
    private static File weiboMiddleDir = null;//微博Middle目录
    private static File shareImgDir = null;//截图分享目录
    private static File reservedDirE;// 保留目录，占位
    private static File weiboOriginalDir = null;//微博Original目录
    private static File coverSmallDir = null; // 封面小图目录
    private static File coverLargeDir = null; // 封面大图目录
    private static File reservedDirB;// 保留目录，占位
    private static File reservedDirC;// 保留目录，占位
    private static File render3DDir = null; // 3D特效目录
    private static File giftVideoEffectDir = null; // 普通直播礼物特效目录
    private static File quickChatVideoAnimDir = null; // 快速聊天动画特效目录
    private static File reservedDirD;// 保留目录，占位

    // /////////////////////////////////////////////////////////////////////////////////////////
    // 供外部获取的各种目录<br>
    // /////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 小视频目录
     */
    public static final File microVideoDir() {
        // Builds a new File on every call with no caching. mkdirs also creates any missing
        // parents, and its boolean result is not checked, so the returned File is handed back
        // either way.
        File dir = new File(microVideoPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 获取小视频录制工程临时目录
     */
    public static final File microVideoRecordDir() {
        File dir = new File(microVideoRecordPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 当前用户的动态视频保存路径
     */
    public static final File momentVideoDir() {
        try {
            // Any exception from dirFor, such as initStorageRoot failing to read the storage root,
            // is turned into a null return here.
            return AppDirs.dirFor(MomoDir.talvetra_users_current_momentvideo);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 封面保存路径
     */
    public static final File coverDir() {
        // Only builds the path "cover" under the moment video directory; it does not create it, so
        // callers that write into it must create it themselves.
        File file = new File(momentVideoDir(), "/cover");
        return file;
    }

    /**
     * 用户小视频保存路径
     */
    public static final File tempVideoDir() {
        // Follows currentUserDirPath(), so the result changes when the logged-in user changes, and
        // it falls back to the shared users directory when there is no user id.
        File cacheDir = new File(currentUserDirPath() + "/tempvideo");
        if (!cacheDir.exists())
            cacheDir.mkdirs();
        return cacheDir;
    }

    /**
     * 用户图片保存临时路径
     */
    public static final File tempImageDir() {
        try {
            // Creates "temp" under the edit-image MomoDir and puts a ".nomedia" marker file in it;
            // any exception, including a failed marker creation, gives null.
            return AppDirs.noMediaSubDir(MomoDir.talvetra_users_current_edit_image, "temp", true);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 存放临时音频文件的目录
     */
    public static final File tempAudioDir() {
        // Uses mkdir, which creates only the last path level; this works because rootDirCached()
        // has already created the talvetra root just before.
        File cacheDir = new File(rootDirCached() + "/temp_audio");
        if (!cacheDir.exists())
            cacheDir.mkdir();
        return cacheDir;
    }

    /**
     * 语聊房间内临时音频目录
     */
    public static final File tempVchatAudioDir() {
        File cacheDir = new File(rootDirCached() + "/temp_vchat_audio");
        if (!cacheDir.exists())
            cacheDir.mkdir();
        return cacheDir;
    }

    public static final File tempVchatAtmosphereDir() {
        File cacheDir = new File(rootDirCached() + "/temp_vchat_atmosphere");
        if (!cacheDir.exists())
            cacheDir.mkdir();
        return cacheDir;
    }

    /**
     * 缓存Ditty资源的目录
     */
    public static final File audioDittyDir() {
        // Needs mkdirs rather than mkdir because the "audio2" parent may not exist yet for this
        // user.
        File cacheDir = new File(currentUserDirPath() + "/audio2/ditty");
        if (!cacheDir.exists())
            cacheDir.mkdirs();
        return cacheDir;
    }

    /**
     * 获取splash的父目录
     */
    public static final File splashDir() {
        File dir = new File(rootDirCached() + "/splash");
        if (!dir.exists())
            dir.mkdir();
        return dir;
    }

    /**
     * 当前用户的录音文件目录
     */
    public static final File audio2Dir() {
        File cacheDir = new File(currentUserDirPath() + "/audio2");
        if (!cacheDir.exists())
            cacheDir.mkdirs();
        return cacheDir;
    }

    public static final File log2Dir() {
        File cacheDir = null;
        // A logged-in user gets "log2" under their own directory. Anyone else gets the shared
        // log2Path root from log2FallbackDir().
        if (AccountManager.getInstance().isLoggedIn()) {
            cacheDir = new File(currentUserDirPath() + "/log2");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
        } else {
            cacheDir = log2FallbackDir();
        }
        return cacheDir;
    }

    public static final File debugDir() {
        File cacheDir = null;
        // When nobody is logged in this returns the same shared log2 root as log2Dir(), not the
        // dyDebug directory.
        if (AccountManager.getInstance().isLoggedIn()) {
            cacheDir = new File(currentUserDirPath() + "/debug");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
        } else {
            cacheDir = log2FallbackDir();
        }
        return cacheDir;
    }

    public static final File adaCacheDir() {
        // userFilesDir() returns null when nobody is logged in, and new File(null, name) then
        // yields just the relative name "adacache". The same holds for the other userFilesDir()
        // children below.
        File cacheDir = new File(userFilesDir(), "adacache");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    public static final File adaStoreDir() {
        File cacheDir = new File(userFilesDir(), "adastore");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    public static final File gotoLogDir() {
        File cacheDir = new File(userFilesDir(), "gotolog");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    public static final File userEmotesDir() {
        File cacheDir = null;
        cacheDir = new File(userFilesDir(), "emotes");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    public static final File userFilesDir() {
        File cacheDir = null;
        if (AccountManager.getInstance().isLoggedIn()) {
            // Lives in the app's internal files directory, not on external storage, with one
            // subdirectory per current user id.
            cacheDir = new File(com.talvetra.mmutil.app.AppContext.getContext().getFilesDir(), AccountManager.getInstance().getCurrentUserId());
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            return cacheDir;
        }
        // Logged-out callers get null, not a shared directory.
        return null;
    }

    public static final File geoDir() {
        // Internal-storage directory shared by all users; it does not depend on login state.
        File s = new File(com.talvetra.mmutil.app.AppContext.getContext().getFilesDir(), "geo");
        if (!s.exists()) {
            s.mkdirs();
        }
        return s;
    }

    public static final File mmfileCacheDir() {
        File s = new File(com.talvetra.mmutil.app.AppContext.getContext().getFilesDir(), "mmfilecache");
        if (!s.exists()) {
            s.mkdirs();
        }
        return s;
    }

    public static final File rootEmotesDir() {
        File cacheDir = null;
        // Shared emotes directory under the external talvetra root, as opposed to userEmotesDir(),
        // which is per user in internal storage.
        cacheDir = new File(rootDirCached(), "emotes");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    public static final File popupAdDir() {
        File cacheDir = null;
        cacheDir = new File(rootDirCached(), "popupAd");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    public static final File profileGifDir() {
        File cacheDir = null;
        cacheDir = new File(rootDirCached(), "profileGif");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    public static final File profileVideoDir() {
        File cacheDir = null;
        cacheDir = new File(rootDirCached(), "profileVideo");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    public static final File industryDir() {
        File cacheDir = null;
        // Internal-storage directory, shared across users like geoDir().
        cacheDir = new File(com.talvetra.mmutil.app.AppContext.getContext().getFilesDir(), "industry");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    /**
     * 获取包含指定目录的完整的路径
     */
    public static File dirFor(MomoDir dir) throws Exception {
        // Must run first so that userStoragePath is set; if the storage root cannot be read, its
        // exception propagates to the caller.
        initStorageRoot();

        String str = dir.toString();
        // Fills in the path argument, so that, for example, the name "a/%s/b" with pathArgument
        // "x" becomes "a/x/b".
        if (str.contains("%s")) {
            str = replaceAll(str, "%s", FileUtil.pathArgument);
        }

        // An empty resolved name gives null rather than the storage root itself.
        if (TextUtils.isEmpty(str)) {
            return null;
        } else {//append path
            // The MomoDir name is resolved relative to userStoragePath, not talvetraPath, and the
            // directory is created if missing.
            File result = new File(userStoragePath, str);
            if (!result.exists()) {
                result.mkdirs();
            }
            return result;
        }
    }

    /**
     * 在一个目录下面新建一个子目录
     */
    public static File subDirFor(MomoDir parent, String self) throws Exception {
        // dirFor has already created the parent, so mkdirs here only has to add the child level.
        File parentFile = dirFor(parent);
        File result = new File(parentFile, self);
        if (!result.exists()) {
            result.mkdirs();
        }
        return result;
    }

    /**
     * 在一个目录下面新建一个子目录
     */
    public static File noMediaSubDir(MomoDir parent, String self, boolean noMediaFile) throws Exception {
        File parentFile = dirFor(parent);
        File result = new File(parentFile, self);
        if (!result.exists()) {
            result.mkdirs();
        }

        if (noMediaFile) {
            // A ".nomedia" file is the Android convention that makes the media scanner skip this
            // directory, which keeps temporary images out of the gallery.
            File file = new File(result, ".nomedia");
            if (!file.exists()) {
                // createNewFile can throw IOException, which propagates to the caller just as a
                // dirFor failure does.
                file.createNewFile();
            }
        }

        return result;
    }

    /**
     * 根据URL获取封面目录下对应的文件对象
     */
    public static final File cacheDirFor(String url) {

        // The file name is the lowercase hex MD5 of the url, so the same url always maps to the
        // same file. Neither that file nor coverDir() is created here.
        String md5code = md5Hex(url);
        return new File(coverDir(), md5code);
    }

    /**
     * 当前用户的目录路径
     */
    public static final String currentUserDirPath() {
        // Reads the current user id on every call, so per-user getters built on this follow
        // account switches without extra state.
        String useId = AccountManager.getInstance().getCurrentUserId();
        if (useId == null) {
            // With no user id, the shared users root is returned and created if missing.
            return usersDir().getAbsolutePath();
        } else {
            String dirPath = usersPath;
            if (useId != null) {
                dirPath = usersPath + "/" + useId;
            }
            // Also records the computed path in userDirPath before returning it.
            return (userDirPath = dirPath);
        }
    }

    /**
     * Only stores the flag; isDebugFlag() reads it back, and nothing else in this class uses it.
     */
    public static void setDebugFlag(boolean debugFlag) {
        AppDirs.debugFlag = debugFlag;
    }

    private static boolean debugFlag = false;

    static {
        // 初始化应用根目录
        rootPath = FileUtil.getStorageRoot().getAbsolutePath();
        // Joins the storage root and "talvetra" with exactly one slash. "/storage/emulated/0"
        // becomes "/storage/emulated/0/talvetra", and "/sdcard/" becomes "/sdcard/talvetra". All other
        // public paths below are derived from this one and fixed at class load.
        talvetraPath = rootPath + (!rootPath.endsWith("/") ? "/talvetra" : "talvetra");
        momoPath = talvetraPath + "/MOMO";

        tempPath = talvetraPath + "/temp";
        avatarPath = talvetraPath + "/avatar";
        eventPath = talvetraPath + "/event";
        // Per-user paths are this root plus "/" plus the current user id; see
        // currentUserDirPath().
        usersPath = talvetraPath + "/users";
        log2Path = talvetraPath + "/log2";
        mmfilePath = talvetraPath + "/mmfile";
        dyDebugPath = talvetraPath + "/dyDebug";

        uploadedPath = mmfilePath + "/uploaded";
        uploadingPath = mmfilePath + "/uploading";
        memoryPath = talvetraPath + "/memory";
        shareImgPath = talvetraPath + "/share_img";
        microVideoPath = talvetraPath + "/microVideo";
        microVideoRecordPath = talvetraPath + "/microVideoRecord";

        // The three weibo sizes (thumb, middle and the "origina" directory) share one "/weibo"
        // parent.
        weiboMiddlePath = talvetraPath + "/weibo" + "/middle";
        weiboOriginalPath = talvetraPath + "/weibo" + "/origina";
        avatarThumbPath = avatarPath + "/thumb";
        eventThumbPath = eventPath + "/thumb";
        weiboThumbPath = talvetraPath + "/weibo" + "/thumb";

        // The sized thumb directories are siblings of avatarThumbPath under avatarPath, not
        // children of it.
        thumb96Path = avatarPath + "/thumb_96";
        thumb250Path = avatarPath + "/thumb_250";
        thumb400Path = avatarPath + "/thumb_400";
        eventLargePath = eventPath + "/large";
        avatarLargePath = avatarPath + "/large";

        // Marks ready as true, although the assignments below still run inside this same static
        // initializer.
        ready = true;

        momentPath = talvetraPath + "/moment";
        // Holds the same string as momentPath.
        momentRootPath = momentPath;
        // performance record dir
        performancePath = talvetraPath + "/performance";
        // performanceDir() picks this path instead of performancePath when the package name is
        // null or contains "dev".
        performanceDevPath = talvetraPath + "/performance_dev";
        // cover dirs
        coverSmallPath = momentPath + "/coverS";
        coverLargePath = momentPath + "/coverL";

        // 3D特效目录
        render3DPath = talvetraPath + "/3DRender";
        // 普通直播礼物特效目录
        giftVideoEffectPath = talvetraPath + "/gift_video_effect";
        // 快速聊天动画特效目录
        quickChatVideoAnimPath = talvetraPath + "/quick_chat_video_anim";
        // 直播间点燃特效目录
        raiseFirePath = talvetraPath + "/raise_fire";
    }

    /*
     * 返回当前用户的缓存目录
     *
     */
    public static final File userCacheDirCached() {
        // Rebuilt on every call from the current user's path. The cached field is replaced
        // whenever the abstract path differs, so after an account switch the new user's cache
        // directory is returned.
        File currentCacheDir = new File(currentUserDirPath() + "/cache");
        if (userCacheDir == null || !userCacheDir.equals(currentCacheDir)) {
            userCacheDir = currentCacheDir;
        }
        if (!userCacheDir.exists()) {
            userCacheDir.mkdirs();
        }
        return userCacheDir;
    }

    private static String md5Hex(String s) {
        // Null or empty input skips hashing entirely.
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        try {
            // Every Java platform is required to support MD5, so the catch below is a formality;
            // if it were ever reached, the raw input string would be used as the name.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            digest.update(s.getBytes());
            byte[] result = digest.digest();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < result.length; i++) {
                // convert to unsigned
                String hex = Integer.toHexString(0xFF & result[i]);
                while (hex.length() < 2)
                    hex = "0" + hex;
                sb.append(hex);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException nsae) {
            return s;
        }
    }

    /**
     * 获取应用根目录下的缓存目录
     */
    public static final File appCacheDirCached() {

        // Cached once; the exists() check below still runs on each call so a deleted directory is
        // recreated.
        if (appCacheDir == null) {
            appCacheDir = new File(rootDirCached(), "cache");
        }
        if (!appCacheDir.exists()) {
            appCacheDir.mkdirs();
        }
        return appCacheDir;
    }

    /**
     * 获取图片缓存目录（sdcard）
     */
    public static File imgCacheDir() {
        // Not cached: a new File is built on each call under the talvetra root.
        File cacheDir = new File(rootDirCached(), "imgcache");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    @Deprecated
    public static File newCacheDir() {
        // Returns the path without creating the directory.
        return new File(rootDirCached(), "newcache");
    }

    /**
     * 获取缩略图存放目录（缩略图存放目录）
     */
    public static final File avatarThumbCacheDirCached() {
        // Lazily caches the File. Because the path is fixed, the cached value never needs
        // rebuilding, but existence is checked on every call.
        if (avatarThumbCacheDir == null) {
            avatarThumbCacheDir = new File(avatarThumbPath);
        }

        if (!avatarThumbCacheDir.exists()) {
            avatarThumbCacheDir.mkdirs();
        }
        return avatarThumbCacheDir;
    }

    public static final File thumb96DirCached() {
        if (thumb96Dir == null) {
            thumb96Dir = new File(thumb96Path);
        }
        if (!thumb96Dir.exists()) {
            thumb96Dir.mkdirs();
        }
        return thumb96Dir;
    }

    public static final File thumb400DirCached() {
        if (thumb400Dir == null) {
            thumb400Dir = new File(thumb400Path);
        }
        if (!thumb400Dir.exists()) {
            thumb400Dir.mkdirs();
        }
        return thumb400Dir;
    }

    public static final File thumb250DirCached() {
        if (thumb250Dir == null) {
            thumb250Dir = new File(thumb250Path);
        }
        if (!thumb250Dir.exists()) {
            thumb250Dir.mkdirs();
        }
        return thumb250Dir;
    }

    public static final File eventThumbDirCached() {
        if (eventThumbDir == null) {
            eventThumbDir = new File(eventThumbPath);
        }
        if (!eventThumbDir.exists()) {
            eventThumbDir.mkdirs();
        }
        return eventThumbDir;
    }

    public static final File momoDirCached() {
        if (momoDir == null) {
            momoDir = new File(momoPath);
        }
        if (!momoDir.exists()) {
            momoDir.mkdirs();
        }
        return momoDir;
    }

    public static final File avatarLargeDirCached() {
        if (avatarLargeDir == null) {
            avatarLargeDir = new File(avatarLargePath);
        }
        if (!avatarLargeDir.exists()) {
            avatarLargeDir.mkdirs();
        }
        return avatarLargeDir;
    }

    public static final File thumb250CacheDirCached() {
        // Same path as thumb250DirCached() but a separate cached field. Any Throwable from the
        // existence check or directory creation is swallowed and the field is returned as it
        // stands.
        try {
            if (thumb250CacheDir == null) {
                thumb250CacheDir = new File(thumb250Path);
            }
            if (!thumb250CacheDir.exists()) {
                thumb250CacheDir.mkdirs();
            }
        } catch (Throwable e) {
        }
        return thumb250CacheDir;
    }

    public static final File thumb400CacheDirCached() {
        // Same pattern and path as thumb400DirCached(), with its own field and any Throwable
        // swallowed.
        try {
            if (thumb400CacheDir == null) {
                thumb400CacheDir = new File(thumb400Path);
            }
            if (!thumb400CacheDir.exists()) {
                thumb400CacheDir.mkdirs();
            }
        } catch (Throwable e) {
        }
        return thumb400CacheDir;
    }

    public static final File eventLargeDirCached() {
        if (eventLargeDir == null) {
            eventLargeDir = new File(eventLargePath);
        }
        if (!eventLargeDir.exists()) {
            eventLargeDir.mkdirs();
        }
        return eventLargeDir;
    }

    public static final File tempDirCached() {
        if (tempDir == null) {
            tempDir = new File(tempPath);
        }
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        return tempDir;
    }

    public static final File orgDir() {
        // Per-user directory, so it follows currentUserDirPath() and its no-user fallback; the
        // same holds for largeDir, thumbDir, mapDir, videoDir and feedVideoDir below.
        File cacheDir = new File(currentUserDirPath() + "/org");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    public static final File largeDir() {
        File cacheDir = new File(currentUserDirPath() + "/large");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    public static final File thumbDir() {
        File cacheDir = new File(currentUserDirPath() + "/thumb");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    public static final File mapDir() {
        File cacheDir = new File(currentUserDirPath() + "/map");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    /**
     * momo 用户资源文件目录
     */
    public static final File videoDir() {
        File cacheDir = new File(currentUserDirPath() + "/video");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    public static final File feedVideoDir() {
        File cacheDir = new File(currentUserDirPath() + "/feedvideo");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }


    /**
     * 获取app使用过程中产生的缓存目录（根目录）
     */
    public static final File rootDirCached() {
        // Other getters that use plain mkdir on children of the talvetra root depend on this
        // creating the root first.
        if (rootDir == null) {
            rootDir = new File(talvetraPath);
        }
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        return rootDir;
    }

    public static final File dokiDir() {
        File cacheDir = new File(currentUserDirPath() + "/doki");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    public static final File abtestDir() {
        // External per-user copy; abtestFilesDir() below is the shared copy in internal storage.
        File cacheDir = new File(currentUserDirPath() + "/abtest");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    public static final File abtestFilesDir() {
        // Concatenates the files-dir File with a string, which uses its path, giving
        // "<filesDir>/abtest" shared by all users.
        File filesDir = new File(com.talvetra.mmutil.app.AppContext.getContext().getFilesDir() + "/abtest");
        if (!filesDir.exists()) {
            filesDir.mkdirs();
        }
        return filesDir;
    }

    /**
     * A literal (non-regex) replace of every occurrence. For example, "a%sb%s" with "x" becomes
     * "axbx".
     */
    private static String replaceAll(String stringBelow, String matchStr, String replaceStr) {

        int offetstIndex = stringBelow.indexOf(matchStr);

        while (offetstIndex != -1) {
            StringBuilder stringCopy = new StringBuilder();
            stringCopy.append(stringBelow.substring(0, offetstIndex))
                    .append(replaceStr)
                    .append(stringBelow.substring(offetstIndex + matchStr.length()));
            stringBelow = stringCopy.toString();
            // Searching resumes after the inserted text, so a replacement that itself contains
            // matchStr is not scanned again. Replacing "%s" with "a%sb" in "%s" gives "a%sb", and
            // the next search starts at 4, finds nothing, and stops.
            offetstIndex = stringBelow.indexOf(matchStr, offetstIndex + replaceStr.length());
        }

        return stringBelow;
    }

    /**
     * 根据目录名获取目录
     */
    public static File dirByName(String dir) throws Exception {
        // Works like dirFor but takes a raw relative name instead of a MomoDir. It also calls
        // initStorageRoot first and creates the resolved directory under userStoragePath.
        initStorageRoot();

        if (TextUtils.isEmpty(dir)) {
            // Null or empty input is rejected with an exception here, while an empty MomoDir name
            // in dirFor gives null.
            throw new NullPointerException("dir is null");
        } else {

            String str = dir;
            if (str.contains("%s")) {
                str = replaceAll(str, "%s", FileUtil.pathArgument);
            }

            if (TextUtils.isEmpty(str)) {
                return null;
            } else {//append path
                File result = new File(userStoragePath, str);
                if (!result.exists()) {
                    result.mkdirs();
                }
                return result;
            }
        }
    }

    /**
     * Computed lazily and kept after the first success. On failure the field is reset to null and
     * the exception rethrown, so the next call tries again. The result is the storage root with
     * exactly one "/" before MomoDir.talvetra.
     */
    private static void initStorageRoot() throws Exception {
        if (!TextUtils.isEmpty(userStoragePath)) {
            return;
        }

        try {
            String temp = FileUtil.getStorageRoot().getAbsolutePath();
            if (!temp.endsWith("/")) {
                temp = temp + "/";
            }
            userStoragePath = temp + MomoDir.talvetra;
        } catch (Exception e) {
            userStoragePath = null;
            throw e;
        }
    }

    /**
     * Creates the parent directory through dirFor but only builds the child path; the child file
     * or directory itself is not created.
     */
    public static File childFileOf(MomoDir parent, String self) throws Exception {
        File parentFile = dirFor(parent);
        return new File(parentFile, self);
    }

    /**
     * 动态临时存放文件夹
     */
    public static File momentStickersDir() {
        // Not created here; callers must create it before use. The same holds for
        // dynamicStickersDir().
        return new File(currentUserDirPath() + "/moment_stickers");
    }

    public static File dynamicStickersDir() {
        return new File(currentUserDirPath() + "/dynanic_stickers");
    }

    public static File performanceDir() {
        File dir = null;
        String packageName = com.talvetra.mmutil.app.AppContext.getContext().getPackageName();
        // Same rule as isDevPackage(): a null package name or one containing "dev" selects the dev
        // path, so dev and release builds record to separate directories.
        if (packageName == null || packageName.contains("dev")) {
            dir = new File(performanceDevPath);
        } else {
            dir = new File(performancePath);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 获取luaview存储目录
     */
    public static File luaviewDir() {
        File file = null;
        try {
            // A dirFor failure gives null before the dev check is reached.
            file = dirFor(MomoDir.talvetra_luaview);
        } catch (Exception e) {
            return null;
        }
        // Dev packages get an extra "l_dev" subdirectory, which keeps their files apart from
        // release-build files in the same luaview root.
        if (isDevPackage()) {
            file = new File(file, "l_dev");
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return file;
    }

    public static File blockDir() {
        // Nested under performanceDir(), so it inherits the dev/release split.
        File cacheDir = new File(performanceDir(), "/block");
        if (!cacheDir.exists())
            cacheDir.mkdirs();
        return cacheDir;
    }

    public static final File coverSmallDirCached() {
        if (coverSmallDir == null) {
            coverSmallDir = new File(coverSmallPath);
        }
        if (!coverSmallDir.exists()) {
            coverSmallDir.mkdirs();
        }
        return coverSmallDir;
    }

    public static final File coverLargeDirCached() {
        if (coverLargeDir == null) {
            coverLargeDir = new File(coverLargePath);
        }
        if (!coverLargeDir.exists()) {
            coverLargeDir.mkdirs();
        }
        return coverLargeDir;
    }

    public static final boolean isCacheDisabled() {
        // Always returns false; no field controls it.
        return false;
    }

    /**
     * 获取当前是否处于debug状态
     */
    public static boolean isDebugFlag() {
        return debugFlag;
    }

    /**
     * mmfile目录
     */
    public static final File userLog2Dir() {
        // Returns the mmfilePath root, which is the parent of the uploaded and uploading
        // directories.
        File dir = new File(mmfilePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 未授权日志路径
     */
    public static final File log2FallbackDir() {
        // Shared log directory used by log2Dir() and debugDir() whenever nobody is logged in.
        File dir = new File(log2Path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 动态调试目录
     */
    public static final File userDebugDir() {
        // Shared dyDebug root; it does not depend on the current user.
        File dir = new File(dyDebugPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static final File userUploadedDir() {
        File dir = new File(uploadedPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static final File usersDir() {
        // Parent of every per-user directory, and also what currentUserDirPath() returns when
        // there is no user id.
        File dir = new File(usersPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 获取微博Thumb目录
     */
    public static File weiboThumbDirCached() {
        if (weiboThumbDir == null) {
            weiboThumbDir = new File(weiboThumbPath);
        }
        if (!weiboThumbDir.exists()) {
            weiboThumbDir.mkdirs();
        }
        return weiboThumbDir;
    }

    /**
     * 获取微博Middle目录
     */
    public static File weiboMiddleDirCached() {
        if (weiboMiddleDir == null) {
            weiboMiddleDir = new File(weiboMiddlePath);
        }
        if (!weiboMiddleDir.exists()) {
            weiboMiddleDir.mkdirs();
        }
        return weiboMiddleDir;
    }

    public static File shareImgDirCached() {
        if (shareImgDir == null) {
            shareImgDir = new File(shareImgPath);
        }
        if (!shareImgDir.exists()) {
            shareImgDir.mkdirs();
        }
        return shareImgDir;
    }

    /**
     * 获取微博Original目录
     */
    public static File weiboOriginalDirCached() {
        if (weiboOriginalDir == null) {
            weiboOriginalDir = new File(weiboOriginalPath);
        }
        if (!weiboOriginalDir.exists()) {
            weiboOriginalDir.mkdirs();
        }
        return weiboOriginalDir;
    }

    public static File decorationDirCached() {
        if (decorationDir == null) {
            // Built on appCacheDirCached(), which creates the cache parent first. The leading dot
            // hides the directory from ordinary listings.
            decorationDir = new File(appCacheDirCached(), ".decoration");
        }

        if (!decorationDir.exists()) {
            decorationDir.mkdirs();
        }
        return decorationDir;
    }

    private static boolean isDevPackage() {
        String packageName = com.talvetra.mmutil.app.AppContext.getContext().getPackageName();
        // True when the package name is null or contains "dev"; performanceDir() applies the same
        // test inline.
        return packageName == null || packageName.contains("dev") ? true : false;
    }

    public static File render3DDirCached() {
        if (render3DDir == null) {
            render3DDir = new File(render3DPath);
        }

        if (!render3DDir.exists()) {
            render3DDir.mkdirs();
        }
        return render3DDir;
    }

    public static File giftVideoEffectDirCached() {
        if (giftVideoEffectDir == null) {
            giftVideoEffectDir = new File(giftVideoEffectPath);
        }

        if (!giftVideoEffectDir.exists()) {
            giftVideoEffectDir.mkdirs();
        }
        return giftVideoEffectDir;
    }

    public static File quickChatVideoAnimDirCached() {
        if (quickChatVideoAnimDir == null) {
            quickChatVideoAnimDir = new File(quickChatVideoAnimPath);
        }

        if (!quickChatVideoAnimDir.exists()) {
            quickChatVideoAnimDir.mkdirs();
        }
        return quickChatVideoAnimDir;
    }

    public static final File digimonDir() {
        File file = null;
        try {
            // Builds the path from the MomoDir name under the talvetra root without creating it,
            // and returns null if building the path throws.
            file = new File(rootDirCached(), MomoDir.talvetra_digimon.toString());
        } catch (Exception e) {
            file = null;
        }
        return file;
    }
}
