/*
 * Robolectric tests that launch MobilePmsActivity with a fixed Android ID and check what it does
 * through its web view, progress bar, back key, the Cordova "Plugin_intent" plugin and the
 * "js_invoke" JavaScript bridge. start() builds a fresh activity before each test. The helpers
 * read the clipboard, call the plugin and fetch the bridge object. ProgressWindow stands in for
 * the phone window so that the progress the activity sets can be read back.
 */
package com.dorvivo.mobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Window;

import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPhoneWindow;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MobilePmsActivityTest.ProgressWindow.class)
public class MobilePmsActivityTest {
	static final String LOGIN = "file:///android_asset/www/login.html";
	Context context = RuntimeEnvironment.getApplication();
	MobilePmsActivity activity;

	/** Records the window's progress, which a window without a title bar drops. */
	@Implements(className = "com.android.internal.policy.PhoneWindow", isInAndroidSdk = false)
	public static class ProgressWindow extends ShadowPhoneWindow {
		/**
		 * Static and never reset, so it keeps the last value written by any test until one of them
		 * writes it again.
		 */
		static int progress;

		@Implementation
		protected void setFeatureInt(int featureId, int value) {
			// Other features are ignored and the superclass is not called, so only the progress
			// value is captured.
			if (featureId == Window.FEATURE_PROGRESS) progress = value;
		}
	}

	@Before
	public void start() {
		// Set before launch so that the device code the activity reads is "a1b2c3", the value the
		// copy and mac assertions expect.
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		// The plain launcher intent carries no "url" extra, and with it the activity loads the
		// login page.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage("com.dorvivo.mobile");
		activity = Robolectric.buildActivity(MobilePmsActivity.class, launch).setup().get();
	}

	String clipboard() {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// If nothing was copied, getPrimaryClip returns null and this throws instead of failing an
		// assertion.
		return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
	}

	boolean plugin(String action, String option) throws Exception {
		// The option goes in as a one-element array, and the callback context is null, so these
		// actions must succeed without using a callback.
		return ((CordovaWebView) activity.webView).pluginManager.getPlugin("Plugin_intent")
				.execute(action, new JSONArray().put(option), null);
	}

	RemoteInvokeService js() {
		return (RemoteInvokeService) shadowOf(activity.webView).getJavascriptInterface("js_invoke");
	}

	@Test
	public void startOpensLoginPageWithBridge() {
		assertEquals(LOGIN, shadowOf(activity.webView).getLastLoadedUrl());
		assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
		assertNotNull(js());
	}

	@Test
	public void progressGoesToWindowTimesHundred() {
		shadowOf(activity.webView).getWebChromeClient().onProgressChanged(activity.webView, 50);
		// The Chrome client scales 0–100 to the window's 0–10000 range: 50 × 100 = 5000.
		assertEquals(5000, ProgressWindow.progress);
	}

	@Test
	public void firstBackOnlyWarns() {
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void pluginCopiesDeviceCode() throws Exception {
		assertTrue(plugin("intent", "copyOnlyCode"));
		assertEquals("a1b2c3", clipboard());
	}

	@Test
	public void pluginLoginOpensUrlWithMac() throws Exception {
		// The option is "command,argument". The URL already has a query, so the device code is
		// appended with "&mac=".
		assertTrue(plugin("intent", "login,http://pms.test/login?a=1"));
		String url = "http://pms.test/login?a=1&mac=a1b2c3";
		assertEquals(url, ShadowToast.getTextOfLatestToast());
		IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(0xc8, next.requestCode);
		assertEquals(url, next.intent.getStringExtra("url"));
		// Launching a second activity with the captured intent shows that a "url" extra replaces
		// the login page.
		MobilePmsActivity opened = Robolectric.buildActivity(MobilePmsActivity.class, next.intent).setup().get();
		assertEquals(url, shadowOf(opened.webView).getLastLoadedUrl());
	}

	@Test
	public void pluginLogoutReturnsToLogin() throws Exception {
		assertTrue(plugin("intent", "logout,会话已过期"));
		assertEquals("会话已过期", ShadowToast.getTextOfLatestToast());
		// Clears the toast count so that the empty-message logout can be shown to add no toast.
		ShadowToast.reset();
		assertTrue(plugin("intent", "logout,"));
		assertEquals(0, ShadowToast.shownToastCount());
		// Each of the two logouts queued its own start, so both are popped and checked.
		for (int i = 0; i < 2; i++) {
			IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
			assertEquals(0xc8, next.requestCode);
			assertNull(next.intent.getStringExtra("url"));
		}
	}

	@Test
	public void pluginRefusesOtherActions() throws Exception {
		assertFalse(plugin("open", "copyOnlyCode"));
	}

	@Test
	public void bridgeGivesAndCopiesDeviceCode() {
		assertEquals("a1b2c3", js().getUuid());
		js().copyOnlyCode();
		assertEquals("a1b2c3", clipboard());
	}

	@Test
	public void bridgeReloadLogsInAndLoadsUrlAgain() {
		// Loading a blank page first means the login URL seen afterwards can only come from
		// reload().
		activity.webView.loadUrl("about:blank");
		js().reload();
		assertTrue(js().isLogined());
		assertEquals(LOGIN, shadowOf(activity.webView).getLastLoadedUrl());
	}

	@Test
	public void bridgeGoNetSettingRestartsScreen() {
		js().goNetSetting();
		IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
		// Uses request code 0, unlike the 200 (0xc8) used by the plugin's login and logout.
		assertEquals(0, next.requestCode);
		assertEquals(MobilePmsActivity.class.getName(), next.intent.getComponent().getClassName());
	}
}
