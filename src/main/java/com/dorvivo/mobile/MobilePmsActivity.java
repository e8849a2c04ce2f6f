/*
 * Hosts the app's pages in a Cordova web view. onCreate initialises Cordova and uses an optional
 * "url" extra in place of the bundled login page. initWebView loads that page with cleared cache
 * and history, drives the window progress bar and exposes a RemoteInvokeService to page script.
 */
package com.dorvivo.mobile;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Toast;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaChromeClient;

@SuppressLint("JavascriptInterface")
public class MobilePmsActivity extends CordovaActivity {
	private static final int APP_EXIT = 0x03E9;
	/** 记录第一次按下退出按钮的时间 */
	private long exitTime = 0;
	/** 记录退出时间间隔 */
	final int EXIT_GAP_TIME = 2000;
	WebView webView;

	/** Called when the activity is first created. */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initWebView uses appView, so init() must run first.
		super.init();
		// Plugin_intent's login passes the page to open as the "url" extra.
		if (getIntent().getStringExtra("url") != null) {
			browserUrl = getIntent().getStringExtra("url");
		}

		initWebView();
	}

	@SuppressLint( { "JavascriptInterface", "SetJavaScriptEnabled" })
	private void initWebView() {

		webView = appView;
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSaveFormData(false);
		webView.clearCache(true);
		webView.clearHistory();
		webView.loadUrl(browserUrl); 

		// Window progress runs from 0 to 10000, so a page at 40% sets 4000.
		webView.setWebChromeClient(new CordovaChromeClient(this, appView) {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Activity和Webview根据加载程度决定进度条的进度大小
				// 当加载到100%的时候 进度条自动消失
				MobilePmsActivity.this.getWindow().setFeatureInt(
						Window.FEATURE_PROGRESS, progress * 100);
				super.onProgressChanged(view, progress);
			}
		});
		// Page script reaches the service as js_invoke; it receives the URL loaded here, so its
		// reload returns to this page.
		webView.addJavascriptInterface(new RemoteInvokeService(MobilePmsActivity.this,
				webView, browserUrl), "js_invoke");

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// exitTime starts at 0, so the first press always shows the prompt; a second press
			// 1500 ms later quits, while one 2500 ms later prompts again.
			if ((System.currentTimeMillis() - exitTime) > EXIT_GAP_TIME) {
				
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			// Consuming each back press stops the default handler from finishing the activity on
			// the first press.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private String browserUrl = "file:///android_asset/www/login.html";
}
