package com.talvetra.momo.fm.statistics;

/** Why the FM radio ended, for its statistics. */
public class FmEndReason {
    public static final String QUIT_BY_ME_IN_DIALOG = "quit_by_me_in_dialog";
    public static final String QUIT_BY_BROADCAST = "quit_by_broadcast";
}
