package com.talvetra.momo.agora.presenter.impl;

import com.talvetra.mmutil.task.TaskExecutor;
import com.talvetra.momo.agora.ui.GroupAudioView;
import com.talvetra.momo.group.audio.data.api.response.GroupAudioUser;
import com.talvetra.momo.protocol.http.GroupApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the online members of a group for the audio-chat invite screen and sends the invitations.
 */
public class InviteMemberPresenter {
    private final String gid;
    private final GroupAudioView view;

    public InviteMemberPresenter(String gid, GroupAudioView view) {
        this.gid = gid;
        this.view = view;
    }

    public void loadMembers() {
        TaskExecutor.execute(view.getActivity().getTaskTag(), new TaskExecutor.Task<Object, Object, List<GroupAudioUser>>() {
            @Override
            protected List<GroupAudioUser> executeTask(Object... params) throws Exception {
                return GroupApi.getInstance().getAudioOnlineMembers(gid);
            }

            @Override
            protected void onTaskSuccess(List<GroupAudioUser> users) {
                view.showFriends(users);
            }

            @Override
            protected void onTaskError(Exception e) {
                super.onTaskError(e);
                view.showFriends(null);
            }

            @Override
            protected void onTaskFinish() {
                view.onLoadFinished();
            }
        });
    }

    public void inviteMembers(List<GroupAudioUser> users) {
        final List<String> ids = new ArrayList<>();
        for (GroupAudioUser user : users) {
            ids.add(user.getId());
        }
        TaskExecutor.execute(view.getActivity().getTaskTag(), new TaskExecutor.Task<Object, Object, Object>() {
            @Override
            protected Object executeTask(Object... params) throws Exception {
                GroupApi.getInstance().inviteAudioMembers(gid, ids);
                return null;
            }

            @Override
            protected void onTaskSuccess(Object o) {
                view.onInviteSuccess();
            }
        });
    }
}
