package talvetra.com.mklibrary.momitor;

import android.util.Log;

import talvetra.com.mklibrary.momitor.event.MonitorEvent;

/**
 * Reports web page monitor events to the app's log under the tag "MonitorReporter".
 */
public class MonitorReporter {
    public static final String TAG = "MonitorReporter";

    public static void report(MonitorEvent event) {
        if (event != null) {
            Log.w(TAG, event.getTag() + ": " + event.getMessage());
        }
    }
}
