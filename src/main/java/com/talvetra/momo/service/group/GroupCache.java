package com.talvetra.momo.service.group;

import com.talvetra.momo.group.bean.Group;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The groups that the client has loaded, by gid. */
public class GroupCache {
    private static final GroupCache INSTANCE = new GroupCache();
    private final Map<String, Group> groups = new ConcurrentHashMap<>();

    public static GroupCache getInstance() {
        return INSTANCE;
    }

    /** Keeps group; unless replace, a group already kept under its gid stays. */
    public void save(Group group, boolean replace) {
        if (replace) {
            groups.put(group.gid, group);
        } else {
            groups.putIfAbsent(group.gid, group);
        }
    }

    public Group get(String gid) {
        return gid == null ? null : groups.get(gid);
    }
}
