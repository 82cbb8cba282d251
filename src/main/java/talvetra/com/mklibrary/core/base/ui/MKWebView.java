package talvetra.com.mklibrary.core.base.ui;

import android.content.Context;
import android.webkit.WebView;

import org.json.JSONObject;

/** The MK web view: its page's bridge calls are answered through insertCallback. */
public class MKWebView extends WebView {
    public MKWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    /** Answers the page's bridge call callId with a JSON result. */
    public void insertCallback(String callId, String json) {
        loadUrl("javascript:window.mk && mk.callback(" + JSONObject.quote(callId) + "," + json + ")");
    }
}
