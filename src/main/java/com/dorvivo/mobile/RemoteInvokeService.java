/*
 * Gives web page script a few device actions: restarting MobilePmsActivity, reloading the URL it
 * was built with while setting the logged-in flag, and reading the ANDROID_ID setting or copying
 * it to the clipboard.
 */
package com.dorvivo.mobile;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.webkit.WebView;

public class RemoteInvokeService{

	public RemoteInvokeService(Activity context, WebView webView,
			String browserUrl) {
		this.context = context;
		this.webView = webView;
		this.url = browserUrl;
	}

	private Activity context;
	private WebView webView;
	public String url;
	private boolean isLogined = false;
	
	
	
	
	/**
	 * 重新打开主界面
	 */
	public void goNetSetting() {
		Intent intent = new Intent(context,MobilePmsActivity.class);
		// No url extra is set, so the new activity opens its default login page.
		context.startActivityForResult(intent, 0);
	}

	
	public void reload() {
		//重新加载URL，进入首页
		setLogined(true);
		webView.loadUrl(url);

	}
	
	
	/**
	 * @return UUID
	 * 获取设备号
	 */
	public String getUuid(){
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		
	}

	
	
	/**
	 * Copies the same ANDROID_ID value that getUuid returns, as plain text.
	 */
	public void copyOnlyCode() {
		((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
				.setPrimaryClip(ClipData.newPlainText("sinaweibo", getUuid()));

	}
	
	
	public boolean isLogined() {
		return isLogined;
	}


	public void setLogined(boolean isLogined) {
		this.isLogined = isLogined;
	}
}
