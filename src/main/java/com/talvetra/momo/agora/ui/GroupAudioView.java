package com.talvetra.momo.agora.ui;

import com.talvetra.framework.base.BaseActivity;
import com.talvetra.momo.group.audio.data.api.response.GroupAudioUser;

import java.util.List;

/**
 * View contract for a group audio screen: member list updates, refresh, close and access to the
 * hosting activity.
 */
public interface GroupAudioView {
    void updateMembers(List<GroupAudioUser> list);
    void close();

    void refresh();

    BaseActivity getHostActivity();

}
