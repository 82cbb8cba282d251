/*
 * A WebView subclass that lets page JavaScript call public methods of registered Java objects
 * through prompt() rather than addJavascriptInterface. A generated javascript: URL defines a
 * window stub per registered name; each stub function sends a "native:"-prefixed JSON payload
 * through prompt. The chrome client's onJsPrompt decodes that payload, picks a method by
 * reflection from the argument types, invokes it and confirms the prompt with the result. The
 * script is cached in cachedUrl and loaded on page start, on page finish and on every progress
 * change. Calls are dispatched only when the prompting page's host matches openedHost, which
 * loadUrl and postUrl record.
 */
package com.quanotor.author.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JsPromptResult;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JDPayAuthorWebView extends WebView {
	/**
	 * Compared by name only, so every overload of these java.lang.Object methods is left out of
	 * the generated stubs.
	 */
	private static final String[] OBJECT_METHOD_NAMES = {"getClass",
			"hashCode", "notify", "notifyAll", "equals", "toString", "wait"};
	/**
	 * Keyed by the JavaScript global name each object appears under; read when building the script
	 * and when dispatching a prompt call.
	 */
	private final HashMap< String, Object> jsObjects;
	/**
	 * Null until first built, and reset by removeJavascriptInterface so the next load regenerates
	 * it.
	 */
	private String cachedUrl;
	private String openedHost;
	private WeakReference<Activity> activityRef;
	private ProgressCallback progressCallback;
	private TitleCallback titleCallback;

	public JDPayAuthorWebView(Context context) {
		super(context);
		jsObjects = new HashMap<String, Object>();
		cachedUrl = null;
		new ArrayList<Object>();
		// The context must be an Activity or this cast throws ClassCastException; it is held
		// weakly and used only to start tel: intents.
		this.activityRef = new WeakReference<Activity>((Activity) context);
		initSettings();
	}

	public JDPayAuthorWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		jsObjects = new HashMap<String, Object>();
		cachedUrl = null;
		new ArrayList<Object>();
		this.activityRef = new WeakReference<Activity>((Activity) context);
		initSettings();
	}

	public JDPayAuthorWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		jsObjects = new HashMap<String, Object>();
		cachedUrl = null;
		new ArrayList<Object>();
		this.activityRef = new WeakReference<Activity>((Activity) context);
		initSettings();
	}

	/**
	 * JSON decoding yields boxed values, so these are mapped to primitives for exact matching:
	 * Integer 3 becomes int.class and so matches a method(int) parameter. Other classes such as
	 * String or Long are returned unchanged, and null stays null so findMethod can treat it as a
	 * wildcard.
	 */
	private Class<?> toPrimitiveClass(Object object) {
		if (object == null)
			return null;
		Class<?> objClass = object.getClass();
		if (objClass == Integer.class)
			return int.class;
		else if (objClass == Boolean.class)
			return boolean.class;
		else if (objClass == Float.class)
			return float.class;
		else if (objClass == Double.class)
			return double.class;
		return objClass;
	}

	/**
	 * Scans public methods, inherited ones included, and returns the first with the same name,
	 * arity and identical parameter classes. A null type matches any non-primitive parameter.
	 * There is no widening, so a Long argument never matches a long parameter.
	 */
	private Method findMethod(Class<?> objClass, String methodName,
			Class<?>[] types) throws NoSuchMethodException {
		int count = types != null ? types.length : 0;
		for (Method method : objClass.getMethods()) {
			Class<?>[] paramTypes = method.getParameterTypes();
			if (!method.getName().equals(methodName) || paramTypes.length != count)
				continue;
			boolean matches = true;
			for (int i = 0; i < count && matches; i++)
				matches = types[i] == null ? !paramTypes[i].isPrimitive()
						: paramTypes[i] == types[i];
			if (matches)
				return method;
		}
		throw new NoSuchMethodException(methodName);
	}

	/**
	 * With no registered objects the build returns null and is retried on every call. A
	 * javascript: URL is not a network URL, so loadUrl leaves openedHost as it was.
	 */
	private void loadBridgeUrl() {
		if (!TextUtils.isEmpty(cachedUrl)) {
			loadUrl(cachedUrl);
		} else {
			cachedUrl = buildInjectionScript();
			loadUrl(cachedUrl);
		}
	}

	/**
	 * For foo(String,int) returning a value this emits roughly foo:function(arg0,arg1) { return
	 * prompt('native:'+JSON.stringify({obj:'name',func:'foo',args:[arg0,arg1]})); }. Overloads
	 * share a key, so the last one written wins in the object literal.
	 */
	private void appendBridgeScript(String objName, Object object,
			StringBuilder script) {
		if (TextUtils.isEmpty(objName) || object == null || script == null)
			return;
		Class<?> objClass = object.getClass();
		script.append("if(typeof(window.");
		script.append(objName);
		script.append(")!='undefined'){");
		script.append("}else {");
		script.append("    window.");
		script.append(objName);
		script.append("={");
		for (Method method : objClass.getMethods()) {
			String methodName = method.getName();
			if (isObjectMethod(methodName))
				continue;
			script.append("        ");
			script.append(methodName);
			script.append(":function(");
			int paramCount = method.getParameterTypes().length;
			if (paramCount > 0) {
				int j;
				// Writes every name but the last with a trailing comma; for three parameters the
				// loop stops at j = 2, giving arg0,arg1,arg2.
				for (j = 0; j < paramCount - 1; j++) {
					script.append("arg");
					script.append(j);
					script.append(",");
				}
				script.append("arg");
				script.append(j);
			}
			script.append(") {");
			if (method.getReturnType() != void.class)
				script.append("            return ");
			else
				script.append("            ");
			script.append("prompt('");
			script.append("native:");
			script.append("'+");
			script.append("JSON.stringify({");
			script.append("obj");
			script.append(":'");
			script.append(objName);
			script.append("',");
			script.append("func");
			script.append(":'");
			script.append(methodName);
			script.append("',");
			script.append("args");
			script.append(":[");
			if (paramCount > 0) {
				int j;
				for (j = 0; j < paramCount - 1; j++) {
					script.append("arg");
					script.append(j);
					script.append(",");
				}
				script.append("arg");
				script.append(j);
			}
			script.append("]})");
			script.append(");");
			script.append("        }, ");
		}
		script.append("    };");
		script.append("}");
	}

	/**
	 * Returns false when the name is not registered, no method matches, or invocation throws.
	 * Exceptions are printed, not rethrown. A null result is confirmed as "".
	 */
	private boolean invokeNativeMethod(JsPromptResult jsPromptResult,
			String objName, String methodName, Object[] parameters) {
		String returnValue = "";
		Object object = jsObjects.get(objName);
		if (object == null) {
			jsPromptResult.cancel();
			return false;
		}
		Class<?>[] values = null;
		// With no arguments, values stays null and findMethod looks for a zero-parameter method.
		int paramCount = parameters != null ? parameters.length : 0;
		if (paramCount > 0) {
			values = new Class<?>[paramCount];
			for (int i = 0; i < paramCount; i++)
				values[i] = toPrimitiveClass(parameters[i]);
		}
		boolean success = false;
		try {
			Method medthod = findMethod(object.getClass(), methodName, values);
			Object result = medthod.invoke(object, parameters);
			boolean isVoidReturn = (result == null)
					|| (result.getClass() == void.class);
			returnValue = isVoidReturn ? "" : result.toString();
			jsPromptResult.confirm(returnValue);
			success = true;
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		jsPromptResult.cancel();
		return success;
	}

	/**
	 * The URL's host is compared with openedHost ignoring case; a mismatch, or no network URL ever
	 * loaded, cancels the prompt before any decoding.
	 */
	private boolean handleNativePrompt(WebView view, String url,
			String message, String defaultValue, JsPromptResult result) {
		if (openedHost == null || !openedHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
			result.cancel();
			return false;
		}
		try {
			// If the obj, func or args key is missing, getString or getJSONArray throws
			// JSONException; the catch below then cancels the prompt and returns false.
			String nativeCall = message.substring("native:".length());
			JSONObject jsonObject = new JSONObject(nativeCall);
			String objName = jsonObject.getString("obj");
			String methodName = jsonObject.getString("func");
			Object[] values = null;
			JSONArray argsJson = jsonObject.getJSONArray("args");
			if (argsJson != null) {
				int paramCount = argsJson.length();
				if (paramCount > 0) {
					values = new Object[paramCount];
					for (int j = 0; j < paramCount; j++) {
						Object object = argsJson.get(j);
						// JSON null becomes Java null, which findMethod matches against any
						// non-primitive parameter.
						if (object == JSONObject.NULL) {
							values[j] = null;
							continue;
						}
						values[j] = object;
					}
				}
			}
			boolean success = invokeNativeMethod(result, objName, methodName,values);
			if(success){
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		result.cancel();
		return false;
	}

	private boolean isObjectMethod(String methodName) {
		for (String objectMethodName : OBJECT_METHOD_NAMES) {
			boolean isObjectMethod = objectMethodName.equals(methodName);
			if (isObjectMethod)
				return true;
		}
		return false;
	}

	/**
	 * All stubs are wrapped in one immediately invoked function. Stub order follows HashMap
	 * iteration, so it is unspecified.
	 */
	private String buildInjectionScript() {
		int count = jsObjects.size();
		if (count == 0)
			return null;
		Iterator<Map.Entry<String, Object>> iter = jsObjects.entrySet().iterator();
		StringBuilder script = new StringBuilder();
		script.append("javascript:(function nativeMethodDelegate(){");
		try {
			for (; iter.hasNext();) {
				Map.Entry<String, Object> entry = iter.next();
				appendBridgeScript(entry.getKey(), entry.getValue(), script);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		script.append("})()");
		return script.toString();
	}

	private void initSettings() {
		// Calls the superclass directly, because this class's override only edits jsObjects.
		super.removeJavascriptInterface("searchBoxJavaBridge_");
		super.removeJavascriptInterface("accessibility");
		super.removeJavascriptInterface("accessibilityTraversal");
		WebSettings webSettings = this.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setDomStorageEnabled(true);
		// The file-URL access setters exist from API 16 on, hence the version guard.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			webSettings.setAllowFileAccessFromFileURLs(false);
			webSettings.setAllowUniversalAccessFromFileURLs(false);
		}
		webSettings.setAllowFileAccess(false);
		webSettings.setSavePassword(false);
		webSettings.setGeolocationEnabled(false);
		webSettings.setAllowContentAccess(false);

		this.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsPrompt(WebView view, String url, String message,
					String defaultValue, JsPromptResult result) {
				// Any other prompt returns false and gets the default handling.
				if (message.startsWith("native:"))
					return handleNativePrompt(view, url, message, defaultValue,
							result);
				return false;
			}
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The window guard in the script stops repeated injection from redefining objects.
				// progressCallback and titleCallback are used without a null check, so both
				// setters must be called before a page loads.
				loadBridgeUrl();
				progressCallback.onProgress(newProgress);
				super.onProgressChanged(view, newProgress);
			};
			
			@Override
			public void onReceivedTitle(WebView view, String title) {
				titleCallback.onTitleReceived(title);
				super.onReceivedTitle(view, title);
			};
		});
		this.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				loadBridgeUrl();
				super.onPageFinished(view, url);
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				loadBridgeUrl();
				super.onPageStarted(view, url, favicon);
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if(url.startsWith("tel:")){
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)); 
					activityRef.get().startActivity(intent);
					return true; 
				}else{
					if(!url.contains("https")){
						url = url.replaceFirst("^http:", "https:");
					}
					JDPayAuthorWebView.super.loadUrl(url);
				}
				return true;
			}
		});
	}

	@Override
	public void loadUrl(String url) {
		// Only http and https URLs change the recorded host.
		if (URLUtil.isNetworkUrl(url))
			openedHost = Uri.parse(url).getHost();
		super.loadUrl(url);
	}

	@Override
	public void postUrl(String url, byte[] postData) {
		if (URLUtil.isNetworkUrl(url))
			openedHost = Uri.parse(url).getHost();
		super.postUrl(url, postData);
	}

	/**
	 * cachedUrl is not cleared here, so an object added after the script was built appears only
	 * once removeJavascriptInterface resets the cache. A duplicate name replaces the earlier
	 * object.
	 */
	public void registerJsObject(Object javascriptObject, String objName) {
		if (TextUtils.isEmpty(objName)){
			return;
		}
		jsObjects.put(objName, javascriptObject);
	}

	/**
	 * Only unregisters from the prompt bridge, then rebuilds and loads the script. A page that
	 * already defined window.<name> keeps its stub because of the guard.
	 */
	@Override
	public void removeJavascriptInterface(String objName) {
		jsObjects.remove(objName);
		cachedUrl = null;
		loadBridgeUrl();
	}

	public interface ProgressCallback{
		public void onProgress(int progress);
	}
	
	public interface TitleCallback{
		public void onTitleReceived(String title);
	}
	
	public void setiProgressCallback(ProgressCallback progressCallback){
		this.progressCallback=progressCallback;
	}
	
	public void setiTitleCallback(TitleCallback titleCallback){
		this.titleCallback = titleCallback;
	}
}
