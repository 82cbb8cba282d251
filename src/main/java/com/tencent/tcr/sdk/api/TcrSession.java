package com.tencent.tcr.sdk.api;

import com.tencent.tcr.sdk.api.data.MultiUser;
import com.tencent.tcr.sdk.api.view.TcrRenderView;

import java.nio.ByteBuffer;

/**
 * 会话对象，主要用于云应用的启动，和会话所带来的各种云端/本地事件回调处理
 *
 */
public interface TcrSession {

    /**
     * 会话各种事件类型
     */
    enum Event {
        /**
         * 会话初始化完成
         */
        STATE_INITED,
        /**
         * 会话连接成功
         */
        STATE_CONNECTED,
        /**
         * 会话正在重连
         */
        STATE_RECONNECTING,
        /**
         * 会话关闭
         */
        STATE_CLOSED,
        /**
         * 客户端统计信息
         */
        CLIENT_STATS,
        /**
         * 长时间没有任何输入
         */
        CLIENT_IDLE,
        /**
         * 帧率过低
         */
        CLIENT_LOW_FPS,
        /**
         * 游戏启动完成
         */
        GAME_START_COMPLETE,
        /**
         * 游戏进程停止
         */
        GAME_PROCESS_STOPPED,
        /**
         * 存档加载状态
         */
        ARCHIVE_LOAD_STATUS,
        /**
         * 存档保存状态
         */
        ARCHIVE_SAVE_STATUS,
        /**
         * 输入状态改变
         */
        INPUT_STATUS_CHANGED,
        /**
         * 远端桌面信息
         */
        REMOTE_DESKTOP_INFO,
        /**
         * 屏幕配置改变
         */
        SCREEN_CONFIG_CHANGE,
        /**
         * 视频流配置改变
         */
        VIDEO_STREAM_CONFIG_CHANGED,
        /**
         * 云端光标图片信息
         */
        CURSOR_IMAGE_INFO,
        /**
         * 云端光标状态改变
         */
        CURSOR_STATE_CHANGE,
        /**
         * 多人互动的座位信息
         */
        MULTI_USER_SEAT_INFO,
        /**
         * 角色申请
         */
        MULTI_USER_ROLE_APPLY,
        /**
         * 控制输入状态改变
         */
        INPUT_STATE_CHANGE,
        /**
         * 触发自动化登录
         */
        START_AUTO_LOGIN;
    }

    /**
     * 会话的状态以及事件回调接口
     */
    interface Observer {
        /**
         * 会话回调事件
         *
         * @param event  回调事件
         * @param params 事件对应的参数
         */
        void onEvent(Event event, Object params);
    }

    /**
     * 设置渲染View
     *
     * @param view 刚创建的View
     */
    void setRenderView(TcrRenderView view);

    /**
     * 设置视频数据回调目的对象
     *
     * @param videoSink 待接收视频数据的对象
     */
    void setVideoSink(VideoSink videoSink);

    /**
     * 设置远端音频数据的接收者
     *
     * @param audioSink 待接收音频数据的对象
     */
    void setAudioSink(AudioSink audioSink);

    /**
     * 开始启动云游戏
     *
     * @param launchParams 用于启动对应云应用的参数
     * @return 启动任务是否提交成功
     */
    boolean start(String launchParams);

    /**
     * 获取鼠标接口
     *
     * @return Mouse对象
     */
    Mouse getMouse();

    /**
     * 获取触摸事件模拟器
     *
     * @return TouchScreen对象
     */
    TouchScreen getTouchScreen();

    /**
     * 获取键盘接口
     *
     * @return Keyboard对象
     */
    Keyboard getKeyboard();

    /**
     * 获取手柄接口
     *
     * @return Gamepad对象
     */
    Gamepad getGamepad();

    /**
     * 设置会话的远端分辨率
     *
     * @param width  远端app分辨率的宽
     * @param height 远端app分辨率的高
     */
    void setRemoteDesktopResolution(int width, int height);

    /**
     * 设置远端视频参数
     *
     * @param width     远端视频的宽
     * @param height    远端视频的高
     * @param frameRate 帧率
     * @param asyncCallback 结果回调
     */
    @Deprecated
    void setRemoteVideoProfile(int width, int height, int frameRate, AsyncCallback<String> asyncCallback);

    /**
     * 重启云游戏
     */
    void restartCloudApp();

    /**
     * 获取会话的request id
     *
     * @return request ID String
     */
    String getRequestId();

    /**
     * 请求更改座位
     *
     * @param platformUid   uid
     * @param role          角色 {@link com.tencent.tcr.sdk.api.data.MultiUser.Role}
     * @param seatId        座位 id
     * @param callback      请求的结果，若成功Void字段为null
     */
    void requestChangeSeat(String platformUid,
            MultiUser.Role role,
            int seatId,
            AsyncCallback<Void> callback);

    /**
     * 更改当前用户角色、座位号
     *
     * @param platformUid   uid
     * @param role          角色 {@link com.tencent.tcr.sdk.api.data.MultiUser.Role}
     * @param seatId        座位 id
     * @param callback      请求的结果，若成功Void字段为null
     */
    void changeSeat(String platformUid,
            MultiUser.Role role,
            int seatId,
            AsyncCallback<Void> callback);

    /**
     * 修改用户麦克风信息
     *
     * @param platformUid   uid
     * @param muteValue     Mute值
     * @param callback      请求的结果，若成功Void字段为null
     */
    void setMicMute(String platformUid,
            int muteValue,
            AsyncCallback<Void> callback);

    /**
     * 同步房间信息
     */
    void syncRoomInfo();

    /**
     * 设置是否禁止云端输入
     *
     * @param disable 是否禁止云端输入
     */
    void setDisableCloudInput(boolean disable);

    /**
     * 暂停推流
     */
    void pauseStreaming();

    /**
     * 恢复推流
     */
    void resumeStreaming();

    /**
     * 创建自定义数据通道
     *
     * @param traceProtocol      自定义数据通道参数
     * @param customDataObserver 自定义数据通道状态接收者
     * @return 自定义数据通道对象
     */
    CustomDataChannel createCustomDataChannel(int traceProtocol, CustomDataChannel.Observer customDataObserver);

    /**
     * 设置本地视频参数
     */
    void setLocalVideoProfile(int width, int height, int fps, int minBitrate, int maxBitrate, boolean isFrontCamera);

    /**
     * 粘贴此处的字符串到云端
     *
     */
    void pasteText(String text);

    /**
     * 发送自定义音频数据
     * <p>
     * 注意：需要在 {@link TcrSessionConfig.Builder} 中设置参数启用自定义音频数据发送
     * </p>
     *
     * @param buffer    自定义的音频数据
     * @param timestamp 自定义的音频数据 timestamp
     */
    void sendCustomAudioData(ByteBuffer buffer, long timestamp);

    /**
     * 设置音频是否播放
     *
     * @param enablePlaying 音频是否播放
     */
    void setEnableAudioPlaying(boolean enablePlaying);

    /**
     * 设置远端音频播放控制信息
     *
     * @param delay 远端音频播放控制参数
     */
    void setRemoteAudioPlayProfile(float delay);

    /**
     * 开启/关闭本地音频发送
     *
     * @param enable 设置是否开启本地音频发送
     */
    void setEnableLocalAudio(boolean enable);

    /**
     * 开启/关闭本地视频发送
     *
     * @param enable 设置是否开启本地视频发送
     */
    void setEnableLocalVideo(boolean enable);

    /**
     * 释放资源
     */
    void release();
}
