/*
 * Plays an SVGA animation in a given view when a text message's content equals one of the
 * keywords, using the file at the same index in svgaFiles. Playback requires the stored switch to
 * be on, API 21 or newer, an idle player and a message outside one excluded group. idle becomes
 * false when playback starts and true again on finish, load error or stop, so only one animation
 * runs at a time.
 */
package com.talvetra.momo.android.view.easteregg;

import android.os.Build;
import android.text.TextUtils;

import com.talvetra.framework.storage.kv.KV;
import com.talvetra.momo.service.bean.Message;
import com.talvetra.svgaplayer.SVGAAnimListenerAdapter;
import com.talvetra.svgaplayer.view.MomoSVGAImageView;

import java.util.Arrays;
import java.util.List;

public class SvgaEasterEggPlayer {
    public static final String[] keywords = new String[]{};
    private static String[] svgaFiles = new String[]{};
    private static int[] typeIds = new int[]{
            1,
            2
    };
    private boolean idle = true;

    private boolean isSdkSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    private boolean canPlay(Message msg) {
        // The switch defaults to false, so nothing plays until a stored value enables it.
        boolean switchOn = KV.getBoolean("KEY_MAIN_TAB_SVGA_SWITCH", false);
        return switchOn &&
                isSdkSupported() &&
                idle &&
                msg != null &&
                msg.contentType == 0 &&
                isNotSpecialGroup(msg);
    }

    private boolean isNotSpecialGroup(Message msg) {
        return !TextUtils.equals("47714137", msg.groupId);
    }

    public void playForMessage(Message msg, MomoSVGAImageView svgaView) {
        if (canPlay(msg)) {
            String keywords = msg.getContent();
            // Matching requires exact, case-sensitive equality with the whole content, unlike the
            // substring match in DrawableLoader.
            if (Arrays.asList(SvgaEasterEggPlayer.keywords).contains(keywords)) {
                int pos = Arrays.asList(SvgaEasterEggPlayer.keywords).indexOf(keywords);
                String svga = svgaFiles[pos];
                playSvga(svga, svgaView);
            }
        }
    }

    private void playSvga(String effect, MomoSVGAImageView svgaView) {
        idle = false;
        SVGAAnimListenerAdapter l = new SVGAAnimListenerAdapter() {

            @Override
            public void loadResError(String errorMsg) {
                super.loadResError(errorMsg);
                idle = true;
            }

            @Override
            public void onFinished() {
                super.onFinished();
                idle = true;
            }

        };
        svgaView.startSVGAAnimWithListener(effect, 1, l);
    }

    public void stop(MomoSVGAImageView svgaView) {
        if (svgaView != null) {
            svgaView.stopAnimation();
        }
        idle = true;
    }

    /**
     * messages must not be null. Uses the same newest-first window as EasterEggManager. Once an
     * animation starts, idle is false, so canPlay rejects the remaining messages unless a listener
     * has already reset it.
     */
    public void playRecent(List<Message> messages, int unreadCount, MomoSVGAImageView svgaView) {
        int size = messages.size();
        for (int i = size - 1; i > size - unreadCount - 1 && i >= 0 && i >= (size - 20); i--) {
            Message msg = messages.get(i);
            if (canPlay(msg)) {
                String keywords = msg.getContent();
                if (Arrays.asList(SvgaEasterEggPlayer.keywords).contains(keywords)) {
                    int pos = Arrays.asList(SvgaEasterEggPlayer.keywords).indexOf(keywords);
                    String svga = svgaFiles[pos];
                    playSvga(svga, svgaView);
                }
            }
        }
    }
}
