/*
 * Caches the fragment's inflated content view and the child views found by id in weak references,
 * so that a re-created view hierarchy can reuse them, and holds back activity results until setup
 * has finished. onCreate resets the caches. onCreateView either detaches and reuses the cached
 * view or inflates getLayoutResId, then posts a runnable that sets viewPosted. onActivityCreated
 * loads the account user and returns early when isUserRequired has no logged-in user. Otherwise it
 * restores state, finds the header, calls onViewRestored or onFirstCreate, then loadData and
 * afterCreate, and finally replays any result that onActivityResult stored.
 */
package com.talvetra.momo.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;

import com.talvetra.mmutil.app.AppContext;
import com.talvetra.mmutil.task.TaskExecutor;
import com.talvetra.mmutil.toast.Toaster;
import com.talvetra.moarch.account.AccountManager;
import com.talvetra.moarch.account.IUser;
import com.talvetra.momo.android.view.HeaderLayout;
import com.talvetra.momo.service.bean.CurrentUser;
import com.talvetra.uiframework.old.R;

import java.lang.ref.WeakReference;

/**
 * 缓存内容视图及通过{@link #findCachedView(int)}查找到的控件，
 * 并在Activity创建完成之前暂存onActivityResult的结果
 */
@Deprecated
public abstract class BaseFragment extends Fragment {

    /**
     * Set in onActivityCreated only when an account exists and is logged in, whereas currentUser
     * is set whenever an account exists, logged in or not.
     */
    protected IUser user = null;
    protected CurrentUser currentUser = null;

    /**
     * setUserVisibleHint 设置的可见状态
     */
    protected boolean visibleToUser = false;
    /*
     * 标记是否已运行过lazyload
     */
    protected boolean viewPosted = false;
    protected boolean userRequired = false;
    /**
     * Restored value with fragment onActivityResult
     */
    int resultRequestCode, resultCode;

    /**
     * Together with resultRequestCode and resultCode, holds the one result that arrived before
     * activityCreated was true; a second early result overwrites the first.
     */
    Intent resultData;

    /**
     * A weak reference, so the content view is reused only while something else keeps it alive;
     * once it is collected, getContentView returns null and onCreateView inflates a new one.
     */
    private WeakReference<View> cachedView = null;
    /**
     * Keyed by view id and created in onCreate, so findCachedView must not be called before
     * onCreate.
     */
    private SparseArray<WeakReference<View>> viewCache = null;

    private HeaderLayout headerLayout = null;
    /**
     * True only from the end of a completed onActivityCreated until onDetach; it decides whether
     * onActivityResult delivers a result at once or stores it.
     */
    private boolean activityCreated = false;
    /**
     * Written by onCreateView and read in onActivityCreated to choose between onViewRestored and
     * onFirstCreate.
     */
    private boolean viewReused = false;
    private boolean pendingResult = false;
    /**
     * Starts false, so showMessage shows nothing until setInteractive(true) is called.
     */
    private boolean interactive = false;
    private Dialog loadingDialog = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back from the superclass rather than using the parameter, and keeps
        // visibleToUser in step with it.
        if (getUserVisibleHint()) {
            visibleToUser = true;
            onVisible();
        } else {
            visibleToUser = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        // Subclasses that override shouldLoadLazy get a hook here each time the fragment becomes
        // visible.
        shouldLoadLazy();
    }

    protected void onInvisible() {

    }

    protected boolean shouldLoadLazy() {
        // True until the runnable posted from onCreateView has run on the view's message queue.
        return !viewPosted;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh cache on each creation, and with cachedView cleared the first onCreateView after
        // onCreate always inflates.
        viewCache = new SparseArray<>();
        cachedView = null;
        viewReused = false;
        activityCreated = false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Reset, so results that arrive after a re-attach are queued until the next complete
        // onActivityCreated.
        activityCreated = false;
    }

    @Override
    public void onDestroy() {
        // Dismisses a dialog that is still showing without the live-activity check that
        // dismissDialog makes.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        super.onDestroy();
    }

    /**
     * 该Fragment是否需要登录态
     *
     * @return true = 进入界面需要登录
     */
    public boolean isUserRequired() {
        // Subclasses return true to make onActivityCreated stop before any setup when no user is
        // logged in.
        return false;
    }

    public boolean isCacheEnabled() {
        return false;
    }

    public Context getContext() {
        // Returns the application-wide context from AppContext rather than the host activity, so
        // it does not depend on the fragment being attached.
        return AppContext.getContext();
    }

    public View getContentView() {
        return cachedView != null ? cachedView.get() : null;
    }

    /**
     * 内容视图的布局id
     *
     * @see #onViewInflated(View)
     */
    protected abstract int getLayoutResId();

    /**
     * Final, so subclasses shape the view through getLayoutResId and onViewInflated instead.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View localView;
        /*
         * 有缓存时复用上次缓存即可
         */
        if (getContentView() != null) {
            localView = getContentView();
            // A view can have only one parent, so the cached view is removed from its old
            // container before the fragment manager adds it to the new one.
            ViewParent localView2 = localView.getParent();
            if (localView2 != null) {
                ((ViewGroup) localView2).removeView(localView);
            }
            // 标记为复用，对应方法 onViewRestored()
            viewReused = true;
        } else {
            viewReused = false;
            // attachToRoot is false because the fragment manager attaches the returned view
            // itself.
            localView = inflater.inflate(getLayoutResId(), container, false);
            cachedView = new WeakReference<>(localView);
        }
        // Posted for both reused and new views; after it runs, shouldLoadLazy returns false.
        localView.post(new Runnable() {
            @Override
            public void run() {
                viewPosted = true;
                BaseFragment.this.shouldLoadLazy();
            }
        });
        // Runs for reused views as well, so initialization done here must be safe to repeat on the
        // same view.
        onViewInflated(localView);

        return localView;
    }

    /**
     * 初始化主视图，查找控制布局、设置头部、底部等信息view
     */
    protected void onViewInflated(View view) {

    }

    /**
     * Called once for each completed onActivityCreated, after onFirstCreate or onViewRestored and
     * before afterCreate.
     */
    protected abstract void loadData(Bundle savedInstanceState);

    /**
     * view被复用时，控件会保留，方便恢复状态，例如ListView恢复滚动条
     *
     * @see #isViewReused()
     */
    protected void onViewRestored() {

    }

    /**
     * 第一次创建View时调用
     *
     * @see #onCreateView(LayoutInflater, ViewGroup, Bundle)
     */
    protected void onFirstCreate() {

    }

    /**
     * 在loadData之后调用
     */
    protected void afterCreate(Bundle savedInstanceState) {

    }

    /**
     * 查找View，已经查找过就不会在查找
     *
     * @param viewId 控件id
     * @return View
     */
    public View findCachedView(int viewId) {
        // A weak entry may already be cleared, so a null result falls back to searching the
        // content view and caches the view it finds; ids that are not found are never cached and
        // are searched again on every call.
        View view = viewCache.get(viewId) == null ? null : viewCache.get(viewId).get();
        if (view == null) {
            if (this.getContentView() != null) {
                view = this.getContentView().findViewById(viewId);
            }
            if (view != null) {
                viewCache.put(viewId, new WeakReference<>(view));
            }
        }
        return view;
    }

    public boolean isViewReused() {
        return viewReused;
    }

    public boolean isActivityCreated() {
        return activityCreated;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (AccountManager.getInstance().getCurrentAccount() != null) {
            if (AccountManager.getInstance().isLoggedIn()) {
                user = AccountManager.getInstance().getCurrentAccount().getAdaptiveUser();
            }
            currentUser = CurrentUser.getInstance();
        }
        // Returning here skips state restore, loadData and the replay of a pending result, and
        // activityCreated stays false, so later results keep being stored.
        if (this.isUserRequired()) {
            if (user == null || !AccountManager.getInstance().isLoggedIn()) {
                return;
            }
        }
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }

        // Assigned only when the view with the header id is a HeaderLayout; otherwise headerLayout
        // keeps its earlier value, which starts as null.
        View temp = findCachedView(R.id.layout_header);
        if (temp != null && temp instanceof HeaderLayout) {
            headerLayout = (HeaderLayout) temp;
        }
        if (viewReused) {
            onViewRestored();
        } else {
            onFirstCreate();
        }

        loadData(savedInstanceState);
        afterCreate(savedInstanceState);
        // Set only after loadData and afterCreate, so any result that arrives during them is
        // stored and then replayed just below.
        activityCreated = true;
        /*
         * 处理Fragment中的onActivityResult
         */
        if (pendingResult) {
            handleActivityResult(resultRequestCode, resultCode, resultData);
            pendingResult = false;
        }
    }

    /**
     * 恢复Bundle状态
     */
    public void restoreState(Bundle savedInstanceState) {

    }

    /**
     * 接收Activity 结果，Activity未创建完成时延后到onActivityCreated中调用
     */
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Before setup has finished, the result is kept for onActivityCreated to deliver instead
        // of being handled now.
        if (activityCreated) {
            handleActivityResult(requestCode, resultCode, data);
        } else {
            pendingResult = true;
            resultRequestCode = requestCode;
            this.resultCode = resultCode;
            resultData = data;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public BaseActivity getBaseActivity() {
        // Throws ClassCastException if the host activity is not a BaseActivity.
        return (BaseActivity) getActivity();
    }

    public void showMessage(String msg) {
        if (isInteractive()) {
            Toaster.show(msg);
        }
    }

    public HeaderLayout getHeaderLayout() {
        return headerLayout;
    }

    public void showDialog(Dialog dialog) {
        // Locks on the fragment so that showDialog and dismissDialog do not interleave their swaps
        // of loadingDialog.
        synchronized (BaseFragment.this) {
            dismissDialog();
            // The new dialog is tracked even when the activity is finishing and it is not shown.
            loadingDialog = dialog;
            if (this.getActivity() != null && !this.getActivity().isFinishing()) {
                dialog.show();
            }
        }
    }

    public boolean isInteractive() {
        return interactive;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public void dismissDialog() {
        synchronized (BaseFragment.this) {
            // Clears the reference only when the dialog was showing and the activity is alive; in
            // any other case it stays set until onDestroy handles it.
            if (loadingDialog != null && loadingDialog.isShowing() && this.getActivity() != null && !this.getActivity().isFinishing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public void setTitle2(CharSequence title) {
        // Uses the header when onActivityCreated found one, and otherwise the activity title, so
        // the fragment must be attached.
        if (this.getHeaderLayout() != null) {
            this.getHeaderLayout().setTitleText(title);
        } else {
            this.getActivity().setTitle(title);
        }
    }

    public void unregisterReceiver2(BroadcastReceiver broadcastReceiver) {
        this.getActivity().unregisterReceiver(broadcastReceiver);
    }

    public void sendBroadcast2(Intent broadcast) {
        this.getContext().sendBroadcast(broadcast);
    }


    public void executeTask(TaskExecutor.Task task) {
        // Without an attached activity the task is dropped rather than run.
        if (this.getActivity() != null) {
            getBaseActivity().executeTask(task);
        }
    }

}
