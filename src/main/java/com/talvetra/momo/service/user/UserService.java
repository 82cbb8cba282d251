package com.talvetra.momo.service.user;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talvetra.framework.storage.kv.KV;
import com.talvetra.momo.service.bean.User;
import com.talvetra.momo.setting.bean.SecurityInfo;
import com.talvetra.momo.util.GsonUtils;
import com.talvetra.momo.util.MomoKit;

import java.util.Date;

/**
 * The users that the client keeps (users.db): the users it knows, and which of them are friends,
 * fans or blacklisted.
 */
public class UserService {
    private static final String KEY_SECURITY_INFO = "security_info";
    private static volatile UserService instance;
    private final SQLiteOpenHelper helper;

    private UserService(Context context) {
        helper = new SQLiteOpenHelper(context, "users.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE users (momoid TEXT PRIMARY KEY, name TEXT, relation TEXT, loctime INTEGER, phone TEXT, areacode TEXT, official INTEGER)");
                db.execSQL("CREATE TABLE friends (momoid TEXT PRIMARY KEY)");
                db.execSQL("CREATE TABLE fans (momoid TEXT PRIMARY KEY)");
                db.execSQL("CREATE TABLE blacklist (momoid TEXT PRIMARY KEY, blocktime INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static UserService getInstance() {
        if (instance == null) {
            synchronized (UserService.class) {
                if (instance == null) {
                    instance = new UserService(MomoKit.getContext());
                }
            }
        }
        return instance;
    }

    private SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    /** The stored user, or null. */
    public User get(String momoid) {
        try (Cursor c = db().query("users", new String[]{"name", "relation", "loctime", "phone", "areacode", "official"}, "momoid = ?", new String[]{momoid}, null, null, null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            User user = new User(momoid);
            user.name = c.getString(0);
            user.relation = c.getString(1);
            user.setLocTimesec(c.getLong(2));
            user.phoneNumber = c.getString(3);
            user.areaCode = c.getString(4);
            user.official = c.getInt(5) == 1;
            return user;
        }
    }

    public void saveOrUpdate(User user) {
        ContentValues v = new ContentValues();
        v.put("momoid", user.momoid);
        v.put("name", user.name);
        v.put("relation", user.relation);
        v.put("loctime", user.getLocTimesec());
        v.put("phone", user.phoneNumber);
        v.put("areacode", user.areaCode);
        v.put("official", user.official ? 1 : 0);
        db().insertWithOnConflict("users", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void saveUserSimple(User user) {
        saveOrUpdate(user);
    }

    public void updateLocationTimestamp(User user) {
        ContentValues v = new ContentValues();
        v.put("loctime", user.getLocTimesec());
        if (db().update("users", v, "momoid = ?", new String[]{user.momoid}) == 0) {
            saveOrUpdate(user);
        }
    }

    private boolean inTable(String table, String momoid) {
        try (Cursor c = db().query(table, new String[]{"momoid"}, "momoid = ?", new String[]{momoid}, null, null, null)) {
            return c.moveToFirst();
        }
    }

    private User member(String table, String momoid) {
        if (!inTable(table, momoid)) {
            return null;
        }
        User user = get(momoid);
        return user != null ? user : new User(momoid);
    }

    public void addFriend(String momoid) {
        ContentValues v = new ContentValues();
        v.put("momoid", momoid);
        db().insertWithOnConflict("friends", null, v, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public User findFriend(String momoid) {
        return member("friends", momoid);
    }

    public void removeFriend(String momoid) {
        db().delete("friends", "momoid = ?", new String[]{momoid});
    }

    public void addFans(String momoid) {
        ContentValues v = new ContentValues();
        v.put("momoid", momoid);
        db().insertWithOnConflict("fans", null, v, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public User findFans(String momoid) {
        return member("fans", momoid);
    }

    public void removeFans(String momoid) {
        db().delete("fans", "momoid = ?", new String[]{momoid});
    }

    /** Blacklists the user, at its blocktime (now when it has none). */
    public void addBlackUser(User user) {
        ContentValues v = new ContentValues();
        v.put("momoid", user.momoid);
        v.put("blocktime", (user.blocktime == null ? new Date() : user.blocktime).getTime());
        db().insertWithOnConflict("blacklist", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The stored security info; an empty one when none is stored. */
    public SecurityInfo getSecurityInfo() {
        SecurityInfo info = GsonUtils.g().fromJson(KV.getString(KEY_SECURITY_INFO, "{}"), SecurityInfo.class);
        return info != null ? info : new SecurityInfo();
    }

    public void saveSecurityInfo(SecurityInfo info) {
        KV.saveValue(KEY_SECURITY_INFO, GsonUtils.g().toJson(info));
    }

    /** Whether the stored user is an official account. */
    public boolean isOfficalAccount(String momoid) {
        User user = get(momoid);
        return user != null && user.official;
    }

    public boolean isBlacklisted(String momoid) {
        return inTable("blacklist", momoid);
    }
}
