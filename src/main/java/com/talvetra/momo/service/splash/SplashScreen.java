package com.talvetra.momo.service.splash;

import java.io.File;
import java.util.Date;

/** One splash screen: shown until its end time, with its background and footer images (file names in the app's files) and its splash and svga files. */
public class SplashScreen {
    public Date endtime;
    public String bgFileName;
    public String footFileName;
    public File splashFile;
    public File svgaFile;
}
