/*
 * Asks the server to resolve a goto URL and opens the returned target. executeTask calls GotoApi,
 * optionally with the latitude and longitude from LoginVerifyRouter. On success, the "goto" field
 * of the JSON reply is offered to GotoInterceptor and, if not taken, dispatched after a delay. An
 * empty reply, bad JSON or a task error calls onRedirectFailed instead.
 */
package com.talvetra.momo;

import com.cosmos.mdlog.MDLog;
import com.talvetra.android.login.router.LoginVerifyRouter;
import com.talvetra.mmutil.StringUtils;
import com.talvetra.mmutil.task.MomoMainThreadExecutor;
import com.talvetra.mmutil.task.MomoTaskExecutor;
import com.talvetra.momo.gotoredirect.interceptor.GotoInterceptor;
import com.talvetra.momo.innergoto.executor.GotoDispatcher;
import com.talvetra.momo.protocol.http.GotoApi;
import info.xudshen.android.appasm.AppAssembler;

import org.json.JSONObject;

public class GotoRedirectTask extends MomoTaskExecutor.Task<Object, Object, String> {
    private String url;
    private boolean withLocation;

    public GotoRedirectTask(String url, boolean withLocation) {
        this.url = url;
        this.withLocation = withLocation;
    }

    /** Resolves the url through the server (without location) and opens the answer. */
    public static void redirect(String url) {
        // Uses the class object as the task tag, so every redirect shares one tag.
        MomoTaskExecutor.execute(GotoRedirectTask.class, new GotoRedirectTask(url, false));
    }

    @Override
    protected String executeTask(Object[] objects) throws Exception {
        String json = null;
        if (!withLocation) {
            // Both branches pass 1 as the second argument; they differ only in the coordinates
            // added.
            json = GotoApi.getInstance().requestGoto(url, 1);
        } else {
            json = GotoApi.getInstance().requestGoto(url, 1,
                    AppAssembler.getService(LoginVerifyRouter.class).getLatitude(),
                    AppAssembler.getService(LoginVerifyRouter.class).getLongitude());
        }

        return json;
    }

    @Override
    protected void onTaskSuccess(String s) {
        super.onTaskSuccess(s);
        // An empty or null reply counts as failure, with no JSON parsing.
        if (StringUtils.isEmpty((CharSequence) s)) {
            GotoInterceptor.getInstance().onRedirectFailed();
            return;
        }

        try {
            // optString gives an empty string when the key is missing, so a reply without "goto"
            // still reaches the interceptor.
            final String gotoUrl = new JSONObject(s).optString("goto");
            // A true result means the interceptor took the URL itself, and nothing is opened here.
            if (!GotoInterceptor.getInstance().intercept(gotoUrl)) {
                // 延迟 500ms 打开页面
                MomoMainThreadExecutor.postDelayed(0, new Runnable() {
                    @Override
                    public void run() {
                        openGoto(gotoUrl);
                    }
                }, 500);
            }
        } catch (Exception ex) {
            MDLog.printErrStackTrace("momo", ex);
            // JSON parse errors and any exception from the interceptor end in the same failure
            // callback as a task error.
            GotoInterceptor.getInstance().onRedirectFailed();
        }
    }

    @Override
    protected void onTaskError(Exception e) {
        MDLog.printErrStackTrace("momo", e);
        GotoInterceptor.getInstance().onRedirectFailed();
    }

    private static void openGoto(String gotoUrl) {
        // Uses the application context, not an activity, for dispatch.
        GotoDispatcher.dispatch(gotoUrl, MomoUtils.getAppContext());
    }
}
