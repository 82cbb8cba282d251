package talvetra.com.mklibrary.momitor;

/** The web page monitor's view of the app's foreground state. */
public class MKMonitorLifecycle {
    private static volatile boolean foreground;

    public static void onForeground() {
        foreground = true;
    }

    public static void onBackground() {
        foreground = false;
    }
}
