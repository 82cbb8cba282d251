/*
 * Polls a game room's state for a GameFloatViewNew. scheduleRefresh posts to the main thread, and
 * refreshGameState then sends an HTTP POST on a background task. handleResult parses the reply,
 * binds the player names and schedules the next poll 3 seconds later; errors also retry after 3
 * seconds. Polling stops when the game is over, the data is empty or unparsable, or
 * GameFloatHelper reports no float showing. Every task is tagged with this object's hashCode, so
 * cancelTasks stops all of them.
 */
package com.talvetra.momo.agora.floatview;

import android.text.TextUtils;

import com.talvetra.android.module.mahjong.api.MahjongApi;
import com.talvetra.mmutil.task.MainThreadExecutor;
import com.talvetra.mmutil.task.TaskExecutor;
import com.talvetra.momo.game.helper.GameFloatHelper;
import com.talvetra.momo.game.model.GameFloatBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏轮询调度器
 * 负责定时请求游戏状态、解析users数据并通知GameFloatViewNew更新UI
 */
class GameFloatScheduler {

    private GameFloatViewNew gameFloatView;

    public GameFloatScheduler(GameFloatViewNew gameFloatViews) {
        this.gameFloatView = gameFloatViews;
    }

    /** 取消所有定时刷新任务 */
    public void cancelTasks() {
        // Both executors key tasks by this scheduler's hashCode, the same tag used when posting.
        MainThreadExecutor.cancelAllRunnables(hashCode());
        TaskExecutor.cancelAllTasks(hashCode());
    }

    /** 调度刷新，delayMs <= 0 时立即执行 */
    public void scheduleRefresh(GameFloatBean gameFloatBean, long delayMs) {
        // Checked on every call, including the self-rescheduling from handleResult and
        // onTaskError, so hiding the float ends the loop.
        if (gameFloatBean == null || !GameFloatHelper.isFloatShowing()) return;
        if (delayMs <= 0) {
            MainThreadExecutor.post(hashCode(), () -> refreshNow(gameFloatBean));
        } else {
            MainThreadExecutor.postDelayed(hashCode(), () -> refreshDelayed(gameFloatBean),delayMs);
        }
    }

    private void refreshDelayed(GameFloatBean gameFloatBean) {
        refreshGameState(gameFloatBean);
    }

    private void refreshNow(GameFloatBean gameFloatBean) {
        refreshGameState(gameFloatBean);
    }

    /** 刷新游戏状态（HTTP请求） */
    private void refreshGameState(final GameFloatBean gameFloatBean) {
        // fetchState runs off the main thread; the success and error callbacks then drive the next
        // step.
        TaskExecutor.execute(hashCode(), new TaskExecutor.Task<Object, Object, String>() {
            @Override
            protected String executeTask(Object... params) throws Exception {
                return fetchState(gameFloatBean);
            }
            @Override
            protected void onTaskSuccess(String result) {
                super.onTaskSuccess(result);
                handleResult(gameFloatBean, result);
            }
            @Override
            protected void onTaskError(Exception exception) {
                // Network or parse failures thrown in fetchState land here and retry after 3000
                // ms.
                super.onTaskError(exception);
                if (gameFloatBean != null) {
                    scheduleRefresh(gameFloatBean, 3000);
                }
            }
        });
    }

    private String fetchState(GameFloatBean gameFloatBean) throws Exception {
        if (gameFloatBean == null) return null;

        Map<String, String> params = new HashMap<>(2);
        params.put("roomid", gameFloatBean.showid);
        params.put("smallWindow", String.valueOf(gameFloatBean.smallWindow));
        String response = MahjongApi.doPost(gameFloatBean.url, params);
        // Only the "data" field is returned, as a string; a missing field gives an empty string,
        // which handleResult ignores.
        return new JSONObject(response).optString("data");
    }

    private void handleResult(GameFloatBean gameFloatBean, String rawData) {
        if (TextUtils.isEmpty(rawData) || gameFloatBean == null) return;

        try {
            JSONObject gameInfo = new JSONObject(rawData);
            // A finished game moves the view and stops polling, since nothing is rescheduled.
            if (gameInfo.optBoolean("isGameOver")) {
                if (gameFloatView != null) {
                    gameFloatView.updatePosition();
                }
                return;
            }

            // getJSONArray throws when "users" is missing; the catch below swallows it and polling
            // stops.
            JSONArray users = gameInfo.getJSONArray("users");
            int playerCount = users.length();
            String[] playerNames = new String[users.length()];
            for (int i = 0; i < users.length(); i++) {
                playerNames[i] = users.getString(i);
            }

            // The third argument is true when the room is full: gameFullCount 4 with 4 users gives
            // true, with 3 gives false.
            gameFloatView.bindPlayers(playerNames,gameFloatBean.gameName,
                    gameFloatBean.gameFullCount <= playerCount);
            scheduleRefresh(gameFloatBean, 3000);
        } catch (JSONException ignored) {}

    }
}
