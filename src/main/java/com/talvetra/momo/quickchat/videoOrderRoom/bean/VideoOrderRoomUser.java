package com.talvetra.momo.quickchat.videoOrderRoom.bean;

/**
 * A user in a party room: in the party while on one of its seats (else in the audience), with the
 * seat, the avatar and the user's video (a stream URL, or the room's own video while that is open).
 */
public class VideoOrderRoomUser {
    private boolean inParty;
    private int seatIndex;
    private String avatar;
    private String videoUrl;
    private VideoState videoState;

    public boolean isInParty() {
        return inParty;
    }

    public void setInParty(boolean inParty) {
        this.inParty = inParty;
    }

    public int getSeatIndex() {
        return seatIndex;
    }

    public void setSeatIndex(int seatIndex) {
        this.seatIndex = seatIndex;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /** Null until the user's video state is known. */
    public VideoState getVideoState() {
        return videoState;
    }

    public void setVideoState(VideoState videoState) {
        this.videoState = videoState;
    }

    /** The user's camera: opened by the user, closed by the user or by the room. */
    public static class VideoState {
        private final boolean videoOpen;
        private final boolean videoClosed;

        public VideoState(boolean videoOpen, boolean videoClosed) {
            this.videoOpen = videoOpen;
            this.videoClosed = videoClosed;
        }

        public boolean isVideoOpen() {
            return videoOpen;
        }

        public boolean isVideoClosed() {
            return videoClosed;
        }
    }
}
