package com.talvetra.momo.agora.ui;

import com.talvetra.framework.base.BaseActivity;
import com.talvetra.momo.group.audio.data.api.response.GroupAudioUser;

import java.util.List;

/**
 * View contract for a group audio screen: the loaded member list, the end of loading, a sent
 * invitation and access to the hosting activity.
 */
public interface GroupAudioView {
    void showFriends(List<GroupAudioUser> users);

    void onInviteSuccess();

    void onLoadFinished();

    BaseActivity getActivity();

}
