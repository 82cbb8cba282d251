package com.talvetra.momo.game.model;

/**
 * What a game's floating window shows: the room, the game's seats and where a tap goes.
 */
public class GameFloatBean {
    /** The game room's id. */
    public String showid;
    /** The URL that the seat window polls for the room's state. */
    public String url;
    public int smallWindow;
    public String gameName;
    /** Seats of the game; the room is ready once this many players sit. */
    public int gameFullCount;
    public String gotoUrl;
    public String name;
    public String avatar;
    public int sex;
}
