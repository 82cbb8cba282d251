package talvetra.com.mklibrary.core.offline;

import android.net.Uri;

import java.io.File;

/** Offline web resources: a local file as the URL that pages load it by. */
public class OfflineUtils {
    public static String convertLocalPath(String path) {
        return Uri.fromFile(new File(path)).toString();
    }
}
