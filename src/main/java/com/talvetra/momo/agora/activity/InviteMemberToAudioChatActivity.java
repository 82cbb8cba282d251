/*
 * Screen for picking online group members to invite to a group audio chat. `onCreate` builds the
 * toolbar, the member list and the horizontal strip of selected users, registers the screen as the
 * list adapter's selection listener, then asks a presenter, built from the "gid" intent extra, to
 * load members. `showFriends` and `onInviteSuccess` are the `GroupAudioView` callbacks that fill
 * the list and close the screen. Each selection change in the member list is mirrored into the
 * strip, which is hidden while empty. Text typed in the toolbar search box filters the list on
 * every edit, and the confirm item hands the selected users to the presenter.
 */
package com.talvetra.momo.agora.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.talvetra.framework.base.BaseActivity;
import com.talvetra.mmutil.toast.Toaster;
import com.talvetra.momo.R;
import com.talvetra.momo.agora.adapter.InviteUserAdapter;
import com.talvetra.momo.agora.adapter.SelectedFriendAdapter;
import com.talvetra.momo.agora.ui.GroupAudioView;
import com.talvetra.momo.agora.widget.RecyclerViewEmptySupport;
import com.talvetra.momo.group.audio.data.api.response.GroupAudioUser;

import java.util.ArrayList;
import java.util.List;

public class InviteMemberToAudioChatActivity  extends BaseActivity implements InviteUserAdapter.SelectionListener, GroupAudioView {
    private RecyclerViewEmptySupport memberListView;
    private InviteUserAdapter inviteAdapter;
    private TextView emptyText;

    private RecyclerView selectedFriendsView;
    protected SelectedFriendAdapter selectedFriendAdapter;

    /**
     * Passed to `InviteUserAdapter` as its maximum count when the adapter is built.
     */
    private int maxMembers = 1000;

    private MenuItem searchMenuItem;
    private EditText searchEdit;
    private View searchLayout;
    /**
     * Only `afterTextChanged` does work: every edit re-filters the member list. `hideSearch`
     * clearing the box also lands here with empty text, which restores the full list.
     */
    TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // `Filter.filter` returns at once; the adapter's `publishResults` later applies the
            // result on the UI thread.
            inviteAdapter.getFilter().filter(s.toString());
        }
    };

    private com.talvetra.momo.agora.presenter.impl.InviteMemberPresenter presenter;

    /**
     * When no input method service is returned, neither call runs and no keyboard appears.
     */
    private void showKeyboard(EditText edit) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
            imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 1);
        }
    }

    /**
     * With nothing selected, only a toast is shown and the presenter is not called; either way the
     * click counts as handled.
     */
    private boolean onConfirmClick(MenuItem item) {
        if (inviteAdapter.getSelectedUsers().isEmpty()) {
            Toaster.show("还没有选择成员");
        } else {
            presenter.inviteMembers(inviteAdapter.getSelectedUsers());
        }
        return true;
    }

    private boolean onSearchClick(MenuItem item) {
        toggleSearch();
        return false;
    }

    /**
     * Must run before `attachPresenter`, which sets the listener on the `inviteAdapter` created
     * here. `emptyText` is kept so `showFriends` can change the empty message.
     */
    private void initMemberList() {
        memberListView = findViewById(R.id.both_listview);

        memberListView.setItemAnimator(new DefaultItemAnimator());
        memberListView.setLayoutManager(new LinearLayoutManager(this));
        memberListView.addItemDecoration(new com.talvetra.framework.view.recyclerview.decoration.DividerDecoration(this, R.drawable.divider_recyclerview, 0, 0));

        inviteAdapter = new InviteUserAdapter(this, maxMembers);
        memberListView.setAdapter(inviteAdapter);

        View emptyView = findViewById(R.id.layout_empty);
        emptyText = findViewById(R.id.empty_text);

        memberListView.setEmptyView(emptyView);
    }

    private void initSelectedList() {
        selectedFriendsView = (RecyclerView) findViewById(R.id.select_friend_recyclerview);
        selectedFriendsView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.HORIZONTAL, false));
        selectedFriendsView.setItemAnimator(new DefaultItemAnimator());
        selectedFriendAdapter = new SelectedFriendAdapter();
        selectedFriendsView.setAdapter(selectedFriendAdapter);
    }

    /**
     * Runs before `initMemberList`, so `inviteAdapter` is still null here; the watcher only reads
     * it once text changes. The null check keeps the watcher from being added twice.
     */
    private void initToolbar() {
        toolbarHelper.initSearchLayout();

        searchLayout = toolbarHelper.getToolbar().findViewById(R.id.toolbar_search_layout);

        if (searchEdit == null) {
            searchEdit = (EditText) toolbarHelper.getToolbar().findViewById(R.id.toolbar_search_edittext);
            searchEdit.setHint("请输入好友名字");
            searchEdit.addTextChangedListener(searchWatcher);
        }

        // Kept so `showSearch` and `hideSearch` can swap its icon between search and close.
        searchMenuItem = toolbarHelper.addMenuItem(0, "搜索", R.drawable.ic_search_grey, item -> onSearchClick(item));

        toolbarHelper.addMenuItem(0, "提交", R.drawable.ic_topbar_confirm_white, item -> onConfirmClick(item));
    }

    /**
     * The search layout's visibility is the only record of whether search is open.
     */
    private void toggleSearch() {
        if (searchLayout.getVisibility() == View.VISIBLE) {
            hideSearch();
        } else {
            showSearch();
        }
    }

    /**
     * Acts only from `GONE`, so a second call while open does nothing.
     */
    private void showSearch() {
        if (searchLayout.getVisibility() == View.GONE) {
            searchLayout.setVisibility(View.VISIBLE);
            searchEdit.requestFocus();
            showKeyboard(searchEdit);
            searchMenuItem.setIcon(R.drawable.ic_search_close);
        }
    }

    private void hideSearch() {
        if (searchLayout.getVisibility() == View.VISIBLE) {
            searchLayout.setVisibility(View.GONE);
            // Fires `searchWatcher` with empty text, which resets the list to every user before
            // the box is hidden.
            searchEdit.setText("");
            hideKeyboard();
            searchMenuItem.setIcon(R.drawable.ic_search_grey);
        }
    }

    /**
     * Uses whichever view holds focus; with no focused view the keyboard is left alone.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The title is fixed, so calling this after each selection change leaves it unchanged.
     */
    private void updateTitle() {
        setTitle("邀请在线群成员");
    }

    /**
     * Only wires the adapter's selection callbacks to this screen; `inviteAdapter` must already
     * exist.
     */
    protected void attachPresenter() {
        inviteAdapter.setListener(this);
    }

    /**
     * The member adapter and the strip adapter each keep their own list of selected users; this
     * callback keeps the strip in step. For example, deselecting the last chosen user drops the
     * strip's count to 0 and hides it.
     */
    @Override
    public void onSelectionChanged(InviteUserAdapter adapter, int position, GroupAudioUser user, boolean selected) {
        if (selected) {
            selectedFriendAdapter.addUser(user);
        } else {
            selectedFriendAdapter.removeUser(user);
        }
        if (selectedFriendAdapter.getItemCount() == 0) {
            selectedFriendsView.setVisibility(View.GONE);
        } else {
            selectedFriendsView.setVisibility(View.VISIBLE);
        }

        updateTitle();
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    public void showFriends(List<GroupAudioUser> users) {
        // A null result is treated as no members, so the adapter always receives a list.
        if (users == null) users = new ArrayList<>();

        inviteAdapter.setUsers(users);
        // `setUsers` resets the shown list to all users, so a count of 0 here means nothing was
        // loaded, not that a search hid everyone.
        if (inviteAdapter.getItemCount() == 0) {
            emptyText.setText("建议稍后再尝试邀请");
        }
    }


    @Override
    public void onInviteSuccess() {
        Toaster.show("已发出邀请");
        // Closes the screen once the invite has gone out.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard while the window still has focus, before the screen closes.
        hideKeyboard();
        super.onBackPressed();
    }

    /**
     * Order matters: the toolbar, both lists and the listener are set up before the title and the
     * member load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_member_to_video_chat);
        selectedFriendsView = (RecyclerView) findViewById(R.id.select_friend_recyclerview);

        // `getStringExtra` yields null when the intent carries no "gid".
        presenter = new com.talvetra.momo.agora.presenter.impl.InviteMemberPresenter(getIntent().getStringExtra("gid"), this);

        initToolbar();
        initMemberList();
        initSelectedList();
        attachPresenter();
        updateTitle();

        presenter.loadMembers();
    }
}
