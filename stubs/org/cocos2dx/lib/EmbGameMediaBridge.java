/*
 * Stand-in for the embedded game engine's media bridge (the game engine and its RTC channel are
 * not rebuilt): it keeps whether the game joined its voice channel and whether the user is on the
 * mic, so that the app's game code can ask and leave.
 */
package org.cocos2dx.lib;

public class EmbGameMediaBridge {
    private static String channel;
    private static boolean onMic;

    /** What the engine does when the game joins its voice channel. */
    public static synchronized void joinChannel(String channelId, boolean micOn) {
        channel = channelId;
        onMic = micOn;
    }

    public static synchronized boolean isInChannel() {
        return channel != null;
    }

    public static synchronized boolean isOnMic() {
        return channel != null && onMic;
    }

    public static synchronized void leaveChannel(String reason) {
        channel = null;
        onMic = false;
    }
}
