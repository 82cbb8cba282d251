package com.talvetra.momo.quickchat.xe;

/**
 * A game effect that a party-room event asks the room to play: the game, its scene, the resource
 * to load, who it is between and how long it may take.
 */
public class GameEffectInfo {
    private int gameType;
    private int sceneType;
    private String rawJson;
    private String momoId;
    private String remoteId;
    private int timeout;
    private String resourceUrl;
    private String resourceId;

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public void setRawJson(String rawJson) {
        this.rawJson = rawJson;
    }

    public void setMomoId(String momoId) {
        this.momoId = momoId;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }
}
