package com.talvetra.momo.router;

/** Which profile to open, and from where. */
public class ProfileGotoParams {
    private final String momoid;
    private String logSource;

    public ProfileGotoParams(String momoid) {
        this.momoid = momoid;
    }

    public String getMomoid() {
        return momoid;
    }

    public void setLogSource(String logSource) {
        this.logSource = logSource;
    }

    public String getLogSource() {
        return logSource;
    }
}
