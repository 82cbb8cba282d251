/*
 * Serializable settings for opening a web page screen: URL, title and title color, optional POST
 * parameters and cached data, and an optional callback name with a pay result. The callback name
 * is kept either plain or flagged as for-result.
 */
package com.quanotor.author.browser;

import com.quanotor.author.entity.PayResultData;

import java.io.Serializable;
import java.util.HashMap;

import quanotor.PostParam;

public class WebViewConfig implements Serializable{
	public String mainUrl=null;
	public String title=null;
	public int titleBackgroundColor=0;
	public String goBackListener=null;
	public boolean isPost=false;
	public PostParam postParam=null;
	public HashMap<String, String> cacheData=null;
	
	public String type=null;

	public String closeSDK=null;

	private String callback=null;
	private boolean isCallbackForResult=false;
	private PayResultData payResultData=null;
	
	public WebViewConfig(){
		goBackListener = null;
		this.isPost = false;
		postParam = null;
		cacheData = null;
		type = null;
		closeSDK = null;
		this.callback = null;
		this.isCallbackForResult = false;
		this.payResultData = null;
	}
	
	private static final long serialVersionUID = 1;
	   
	public String getCallback() {
		return callback;
	}

	public PayResultData getPayResultData() {
		return payResultData;
	}

	public boolean isCallbackForResult() {
		return isCallbackForResult;
	}

	public void releaseCallback() {
		this.callback = null;
		this.isCallbackForResult = false;
	}

	/**
	 * setCallback and setCallbackForResult both replace the name but differ in the flag;
	 * releaseCallback clears both.
	 */
	public void setCallback(String callback) {
		this.callback = callback;
		this.isCallbackForResult = false;
	}

	public void setCallbackForResult(String callback) {
		this.callback = callback;
		this.isCallbackForResult = true;
	}

	public void setPayResultData(PayResultData payResultData) {
		this.payResultData = payResultData;
	}
}
