/*
 * Drives a chat screen's web-app menu: it loads the app list and a new-app tip state on a
 * background executor and applies the results on the main thread to the menu, the web-app button
 * and the tip badge. Each load kind has its own Disposable, and starting a load cancels the
 * pending one of that kind, so only the latest request of each kind delivers. The constructor
 * registers on the event bus, binds the views and then checks for new apps, in that order.
 * `release` must be called to cancel pending loads and unregister from the bus.
 */
package com.talvetra.momo.android.plugin.chatmenu;

import android.app.Activity;
import android.util.Pair;
import android.view.View;

import com.cosmos.mdlog.MDLog;
import com.google.common.eventbus.Subscribe;
import com.talvetra.framework.rxjava.subscriber.CommonSubscriber;
import com.talvetra.mmstatistics.event.ClickEvent;
import com.talvetra.mmstatistics.event.ExposureEvent;
import com.talvetra.mmutil.task.TaskExecutors;
import com.talvetra.momo.R;
import com.talvetra.momo.android.plugin.PluginPersistence;
import com.talvetra.momo.eventbus.group.GroupEvent;
import com.talvetra.momo.message.helper.guessing.GuessingAnswersHelper;
import com.talvetra.momo.service.bean.WebApp;
import com.talvetra.momo.service.user.UserService;
import com.talvetra.momo.service.webapp.WebAppService;
import com.talvetra.momo.statistics.ClickPages;
import com.talvetra.momo.statistics.EventActions;
import com.talvetra.momo.statistics.StatPages.PageSource;
import com.talvetra.momo.util.BooleanUtils;
import com.talvetra.momo.util.RxUtils;
import com.talvetra.momo.util.StringUtils;

import de.greenrobot.event.EventBus;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Registered in `initViews` as the menu's click listener, so `onItemClick` sees every menu click
 * first and forwards only `WebApp` items.
 */
public class ChatMenuHandler implements PageMenuView.OnMenuItemClickListener {

    private Activity activity;
    private String targetId;
    private int chatType;
    private PageMenuView pageMenu;
    /**
     * Deduplicated list last bound to `pageMenu`; `clearNewFlags` edits its entries in place.
     */
    private List<WebApp> webApps;
    private View webAppButton;
    private View newTipView;
    private PageMenuView.OnMenuItemClickListener menuListener;
    /**
     * Taken from the first value of the new-tip pair; `showMenu` consumes it once, hiding the
     * badge and persisting the chat.
     */
    private boolean showNewTip = false;
    /**
     * Set by the first `ensureMenuLoaded` call so later calls only show the menu;
     * `changeChatTarget` clears it so the next open reloads for the new target.
     */
    boolean autoLoaded = false;
    /**
     * Package-visible; `showMenu` passes only values above 0 to `pageMenu` and then resets to -1,
     * so each position is applied once.
     */
    int newItemPosition = -1;
    /**
     * Read by `applyGuessingIcon`: 1 selects the alternate guessing-answers icon and name, any
     * other value the defaults.
     */
    private int iconMode = 0;

    /**
     * The activity's layout must already contain the menu, button and tip views, because
     * `initViews` looks them up and uses `pageMenu` at once.
     */
    public ChatMenuHandler(Activity activity, String targetId, int chatType, PageMenuView.OnMenuItemClickListener listener) {
        this.activity = activity;
        this.targetId = targetId;
        this.chatType = chatType;
        this.menuListener = listener;
        registerEventBus();
        initViews();
        checkNewChatApps();
    }

    /**
     * The first call starts an asynchronous list load that hands its result to a
     * `ChatMenuHandlerMenuDataCallback`; later calls reuse the data already bound.
     */
    public void ensureMenuLoaded() {
        if (!autoLoaded) {
            autoLoaded = true;
            loadWebAppList(chatType, targetId, new ChatMenuHandlerMenuDataCallback(this));
        } else {
            showMenu();
        }
    }

    /**
     * The mode is stored before the load because `queryWebApps` reads `iconMode` on the background
     * thread when it applies the guessing icon.
     */
    public void setIconMode(int iconMode) {
        this.iconMode = iconMode;
        loadWebAppList(chatType, targetId, new ChatMenuHandlerMenuAppsCallback(this));
    }

    @Override
    public void onItemClick(Object item) {
        if (!(item instanceof WebApp)) {
            return;
        }
        WebApp app = (WebApp) item;
        // The outer listener is notified before the click statistic is sent; `menuListener` is
        // used without a null check.
        menuListener.onItemClick(app);
        reportWebAppClick(app);
    }

    public void changeChatTarget(String targetId, int chatType) {
        this.targetId = targetId;
        this.chatType = chatType;
        checkNewChatApps();

        // `webApps` keeps the old target's apps until the next `ensureMenuLoaded` reloads them.
        autoLoaded = false;
    }

    public void hideMenu() {
        // Running animations are cancelled before the menu is hidden.
        View pageView = pageMenu.getCurrentView();
        if (pageView instanceof PageMenuContainerView) {
            ((PageMenuContainerView) pageView).cancelAnimations();
        }
        pageMenu.setVisibility(View.GONE);

        // The new flags are cleared only after a load has been started, so new markers are shown
        // on one open and dropped when the menu closes.
        if (autoLoaded) {
            clearNewFlags();
        }
    }

    public boolean isMenuShown() {
        return pageMenu.isShown();
    }

    /**
     * Cancels all three pending loads so that no callback reaches views after the screen is gone.
     */
    public void release() {
        RxUtils.dispose(newChatAppsTask);
        RxUtils.dispose(webAppListTask);
        RxUtils.dispose(webAppTask);
        EventBus.getDefault().unregister(this);
    }

    public boolean isNewTipVisible() {
        return newTipView != null && newTipView.getVisibility() == View.VISIBLE;
    }

    /**
     * Queries the list afresh instead of using `webApps`, and starting it cancels any list load
     * still pending.
     */
    public void reportExposure() {
        loadWebAppList(chatType, targetId, new ChatMenuHandlerExposureCallback(this));
    }

    @Subscribe
    public void onEvent(GroupEvent event) {
        // Only successful group events whose source is "FROM_POINT" recheck new apps, and they use
        // the update path, which can hide the tip but never shows it.
        if (event != null && "SUCCESS".equals(event.status) && "FROM_POINT".equals(event.from)) {
            loadNewChatApps(new ChatMenuHandlerUpdateNewTipCallback(this));
        }
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        webAppButton = findView(R.id.message_btn_web_app);
        newTipView = findView(R.id.message_iv_openplus_newtip);
        pageMenu = (PageMenuView) findView(R.id.message_chatmenu);
        pageMenu.setOnMenuItemClickedListener(this);
    }

    private View findView(int viewId) {
        return activity.findViewById(viewId);
    }

    private void checkNewChatApps() {
        loadNewChatApps(new ChatMenuHandlerRefreshNewTipCallback(this));
    }

    /**
     * Stores the deduplicated list before binding, so `clearNewFlags` and `pageMenu` share the
     * same entries.
     */
    private void setMenuData(List<WebApp> webApps) {
        this.webApps = removeDuplicateApps(webApps);
        pageMenu.setData(this.webApps);
        showMenu();
    }

    private void loadMenuWebApps(List<WebApp> webApps) {
        if (webApps == null || webApps.isEmpty()) {
            return;
        }
        // A null or empty list skips the lookup; otherwise the guessing app is searched in the
        // background, and the callback also receives the full list.
        loadWebApp(webApps, new ChatMenuHandlerGuessingAppCallback(this, webApps));
    }

    private void showMenu() {
        pageMenu.setVisibility(View.VISIBLE);
        // A pending position of 0 or -1 is left unapplied.
        if(newItemPosition > 0) {
            pageMenu.setNewItemPosition(newItemPosition);
            newItemPosition = -1;
        }
        View pageView = pageMenu.getCurrentView();
        if (pageView instanceof PageMenuContainerView) {
            ((PageMenuContainerView) pageView).startAnimations();
        }

        // The tip is consumed on the first show after it became pending: the badge is hidden and
        // the chat type and target are persisted.
        if (showNewTip) {
            showNewTip = false;
            newTipView.setVisibility(View.GONE);
            PluginPersistence.persistPluginValue(chatType, targetId);
        }

        // Every show reports exposure, and the list load this starts cancels any other list load
        // still pending.
        reportExposure();
    }

    /**
     * `refreshPages` runs only when at least one entry actually lost its new flag.
     */
    private void clearNewFlags() {
        if (webApps == null || webApps.size() == 0) {
            return;
        }
        boolean needRefresh = false;
        for (WebApp webApp : webApps) {
            if (webApp.isNew) {
                webApp.isNew = false;
                needRefresh = true;
            }
        }
        if (needRefresh) {
            pageMenu.refreshPages();
        }
    }

    /**
     * The badge shows only when there are new apps and the second value is not true;
     * `BooleanUtils.isTrue` treats null as not true. For example, (true, false) shows it and
     * (true, true) hides it.
     */
    private void refreshNewTip(Pair<Boolean, Boolean> stateInfo) {
        showNewTip = stateInfo.first;
        if (showNewTip && !BooleanUtils.isTrue(stateInfo.second)) {
            newTipView.setVisibility(View.VISIBLE);
        } else {
            newTipView.setVisibility(View.GONE);
        }

        // After the tip is settled, the list is reloaded so the web-app button reflects the
        // current chat.
        reloadWebApps();
    }

    private void reloadWebApps() {
        loadWebAppList(chatType, targetId, new ChatMenuHandlerWebAppButtonCallback(this));
    }

    /**
     * Unlike `refreshNewTip`, this never makes the badge visible: (true, false) leaves it as it
     * is, and any other pair hides it.
     */
    private void updateNewTip(Pair<Boolean, Boolean> stateInfo) {
        showNewTip = stateInfo.first;
        if (showNewTip && !BooleanUtils.isTrue(stateInfo.second)) {
            return;
        }
        newTipView.setVisibility(View.GONE);
    }

    /**
     * Receives the new-tip pair on the main thread.
     */
    interface NewChatAppsCallback {
        void hasNewChatApps(Pair<Boolean, Boolean> newState);
    }

    /**
     * Receives the queried app list on the main thread.
     */
    interface FindWebAppListCallback {
        void onFindWebAppList(List<WebApp> apps);
    }

    /**
     * Receives the guessing app, or null when the lookup failed.
     */
    interface FindWebAppCallback {
        void onFindWebApp(WebApp webApp);
    }

    private Disposable newChatAppsTask;

    private void loadNewChatApps(NewChatAppsCallback callback) {
        // Disposing first drops any earlier check, so its callback cannot overwrite a newer state.
        RxUtils.dispose(newChatAppsTask);

        // The callable runs on the shared background executor, and the result is observed on the
        // main-thread scheduler so callbacks can touch views.
        newChatAppsTask = Flowable.fromCallable((Callable<Pair<Boolean, Boolean>>) new ChatMenuHandlerNewTipStateCallable(this)).subscribeOn(Schedulers.from(TaskExecutors.DEFAULT.getBackgroundExecutor()))
            .observeOn(TaskExecutors.DEFAULT.getMainThreadExecutor().getScheduler())
            .subscribeWith(new CommonSubscriber<Pair<Boolean, Boolean>> () {
                @Override
                public void onNext(Pair<Boolean, Boolean> boo) {
                    super.onNext(boo);
                    if (callback != null) {
                        callback.hasNewChatApps(boo);
                    }
                }
            });
    }

    // first: whether there are new chat apps, second: whether the chat is with an official account
    private Pair<Boolean, Boolean> fetchNewChatTipState() throws Exception {
        boolean showNewTip = WebAppService.getInstance().hasNewWebApp(chatType, targetId);
        boolean paramter = isOfficialAccountChat(chatType, targetId);
        return Pair.create(showNewTip, paramter);
    }

    /**
     * The check short-circuits: `UserService` is consulted only for chat type 1.
     */
    private boolean isOfficialAccountChat(int chatType, String targetId) {
        return chatType == 1 && UserService.getInstance().isOfficalAccount(targetId);
    }

    private Disposable webAppListTask;

    private void loadWebAppList(int chatType, String targetId, FindWebAppListCallback callback) {
        // As with the other loads, any new list request cancels the pending one, and that
        // request's callback is lost with it.
        RxUtils.dispose(webAppListTask);

        webAppListTask = Flowable.fromCallable((Callable<List<WebApp>>) new ChatMenuHandlerWebAppListCallable(this, chatType, targetId)).subscribeOn(Schedulers.from(TaskExecutors.DEFAULT.getBackgroundExecutor()))
            .observeOn(TaskExecutors.DEFAULT.getMainThreadExecutor().getScheduler())
            .subscribeWith(new CommonSubscriber<List<WebApp>> () {
                @Override
                public void onNext(List<WebApp> webApps) {
                    super.onNext(webApps);
                    if (callback != null) {
                        callback.onFindWebAppList(webApps);
                    }
                }
            });
    }

    private Disposable webAppTask;

    private void loadWebApp(List<WebApp> listApps, FindWebAppCallback callback) {
        RxUtils.dispose(webAppTask);

        webAppTask = Flowable.fromCallable((Callable<WebApp>) new ChatMenuHandlerGuessingAppCallable(listApps)).subscribeOn(Schedulers.from(TaskExecutors.DEFAULT.getBackgroundExecutor()))
            .observeOn(TaskExecutors.DEFAULT.getMainThreadExecutor().getScheduler())
            .subscribeWith(new CommonSubscriber<WebApp> () {
                @Override
                public void onNext(WebApp webApp) {
                    super.onNext(webApp);
                    if (callback != null) {
                        callback.onFindWebApp(webApp);
                    }
                }

                // On failure the error is logged and the callback gets null, which makes
                // `applyWebAppsToMenu` return without binding anything.
                @Override
                public void onError(Throwable e) {
                    super.onError(null);
                    MDLog.printErrStackTrace("ChatMenuHandler", e);

                    if (callback != null) {
                        callback.onFindWebApp(null);
                    }
                }
            });
    }

    /**
     * When the service holds no apps, the defaults are returned directly, without the
     * official-account filter below or the guessing icon.
     */
    private List<WebApp> queryWebApps(int type, String targetId) throws Exception {
        if (WebAppService.getInstance().getWebAppCount() < 1) {
            return fetchWebApps(type, targetId);
        }

        List<WebApp> allApps = WebAppService.getInstance().getWebApps(type, targetId);

        // official accounts only offer the album and location apps
        if (isOfficialAccountChat(type, targetId)) {
            // The result has at most two entries, album before location, each added only if
            // present.
            List<WebApp> apps = new ArrayList<>();
            WebApp albumApp = findWebApp("app_albumpic", allApps);
            WebApp locationApp = findWebApp("app_location", allApps);
            if (null != albumApp) {
                apps.add(albumApp);
            }
            if (null != locationApp) {
                apps.add(locationApp);
            }
            return applyGuessingIcon(apps);
        } else {
            return applyGuessingIcon(allApps);
        }
    }

    /**
     * A probe holding only `appid` is passed to `indexOf`, so whether an entry matches depends on
     * how `WebApp` defines `equals`.
     */
    private WebApp findWebApp(String appid, List<WebApp> webApps) {
        WebApp snapshot = new WebApp();
        snapshot.appid = appid;
        int index = webApps.indexOf(snapshot);
        if (index >= 0) {
            return webApps.get(index);
        }
        return null;
    }

    /**
     * Chat type 1 with an official account yields an empty list; every other case gets the
     * defaults for the type.
     */
    private List<WebApp> fetchWebApps(int type, String targetId) {
        if (type != 1) {
            return WebAppService.getInstance().getDefaultWebApps(type);
        }
        boolean isOfficial = UserService.getInstance().isOfficalAccount(targetId);
        if (isOfficial) {
            return new ArrayList<>();
        } else {
            return WebAppService.getInstance().getDefaultWebApps(type);
        }
    }

    /**
     * Keeps the first app for each `appid` in the original order; for example, [a, b, a, c]
     * becomes [a, b, c]. Null lists and lists with at most one element come back as the same
     * instance.
     */
    private List<WebApp> removeDuplicateApps(List<WebApp> apps) {
        if (apps == null || apps.size() <= 1) {
            return apps;
        }

        Set<String> ids = new HashSet<>();
        List<WebApp> dedupedApps = new ArrayList<>();
        for (WebApp app : apps) {
            if (ids.contains(app.appid)) {
                continue;
            }
            dedupedApps.add(app);
            ids.add(app.appid);
        }
        return dedupedApps;
    }

    /**
     * Changes the matching entries in place and returns the same list, so the cached service
     * objects carry the chosen icon and name.
     */
    private List<WebApp> applyGuessingIcon(List<WebApp> apps) {
        if (apps == null || apps.isEmpty()) {
            return apps;
        }
        for (WebApp app : apps) {
            if (null == app || !StringUtils.equals(app.appid, "guessing_answers")) {
                continue;
            }
            if (iconMode == 1) {
                app.icon = GuessingAnswersHelper.getInstance().getAlternateIcon();
                app.name = GuessingAnswersHelper.getInstance().getAlternateName();
            } else {
                app.icon = GuessingAnswersHelper.getInstance().getDefaultIcon();
                app.name = GuessingAnswersHelper.getInstance().getDefaultName();
            }
        }
        return apps;
    }

    /**
     * Sends one click event per menu click, tagged with the app id and the chat target.
     */
    private void reportWebAppClick(WebApp webApp) {
        ClickEvent.create()
            .page(ClickPages.CHAT)
            .action(EventActions.ChatMenuAction.CLICK)
            .putExtra("click_type", webApp.appid)
            .putExtra("momoid", targetId)
            .submit();
    }

    /**
     * Reports only for chat type 2, with one exposure event for each app in the list.
     */
    private void reportWebAppExposure(List<WebApp> apps) {
        if (apps == null || apps.isEmpty()) {
            return;
        }
        if (chatType != 2) {
            return;
        }
        for (WebApp app : apps) {
            ExposureEvent.create(ExposureEvent.Type.Normal)
                .page(PageSource.GROUP_CHAT)
                .action(EventActions.ChatMenuAction.SHOW)
                .putExtra("gid", targetId)
                .putExtra("webapp", app.appid)
                .submit();
        }
    }

    /**
     * A non-empty list shows the button unless the chat type is 8, and chat type 12 shows it even
     * with an empty list; for example, a type 8 chat with apps hides it.
     */
    private void updateWebAppButton(List<WebApp> webApps) {
        if (webApps != null && !webApps.isEmpty() && chatType != 8) {
            webAppButton.setVisibility(View.VISIBLE);
        } else if (chatType == 12) {
            webAppButton.setVisibility(View.VISIBLE);
        } else {
            webAppButton.setVisibility(View.GONE);
        }
    }

    /**
     * Binding is skipped unless a guessing app was found and the menu exists; otherwise the list
     * is deduplicated and bound together with that app.
     */
    private void applyWebAppsToMenu(List<WebApp> listApps, WebApp guessing) {
        if (null == guessing) {
            return;
        }
        if (null == pageMenu) {
            return;
        }
        webApps = removeDuplicateApps(listApps);
        pageMenu.bindApp(webApps, guessing);
    }

    /**
     * Scans the whole list and skips null entries, so if several apps match, the last one is
     * returned; returns null when none match.
     */
    private static WebApp findGuessingApp(List<WebApp> apps) throws Exception {
        WebApp guessing = null;
        for (WebApp app : apps) {
            if (null == app) {
                continue;
            }
            if (StringUtils.equals(app.appid, "guessing_answers")) {
                guessing = app;
            }
        }
        return guessing;
    }

    /**
     * These static forwarders expose the private methods at package level, each passing its
     * arguments straight through.
     */
    static void callSetMenuData(ChatMenuHandler handler, List<WebApp> webApps) {
        handler.setMenuData(webApps);
    }

    static void handleWebAppList(ChatMenuHandler handler, List<WebApp> webApps) {
        handler.loadMenuWebApps(webApps);
    }

    static void callReportWebAppExposure(ChatMenuHandler handler, List<WebApp> webApps) {
        handler.reportWebAppExposure(webApps);
    }

    static void callUpdateWebAppButton(ChatMenuHandler handler, List<WebApp> webApps) {
        handler.updateWebAppButton(webApps);
    }

    static void handleFoundWebApp(ChatMenuHandler handler, List<WebApp> listApps, WebApp guessing) {
        handler.applyWebAppsToMenu(listApps, guessing);
    }

    static void handleNewChatApps(ChatMenuHandler handler, Pair<Boolean, Boolean> stateInfo) {
        handler.refreshNewTip(stateInfo);
    }

    static void callUpdateNewTip(ChatMenuHandler handler, Pair<Boolean, Boolean> stateInfo) {
        handler.updateNewTip(stateInfo);
    }

    /**
     * Returns the new-tip pair from `fetchNewChatTipState` and does no web-app loading.
     */
    static Pair<Boolean, Boolean> loadWebAppsInBackground(ChatMenuHandler handler) throws Exception {
        return handler.fetchNewChatTipState();
    }

    static List<WebApp> callQueryWebApps(ChatMenuHandler handler, int type, String targetId) throws Exception {
        return handler.queryWebApps(type, targetId);
    }

    static WebApp callFindGuessingApp(List<WebApp> apps) throws Exception {
        return findGuessingApp(apps);
    }
}
