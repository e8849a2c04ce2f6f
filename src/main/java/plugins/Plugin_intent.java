/*
 * Handles the Cordova action "intent", whose first argument picks a command. The command either
 * copies the device's ANDROID_ID to the clipboard, or opens a new MobilePmsActivity with a login
 * URL built from the argument or with no URL so the login page shows. Other actions return false
 * to Cordova, and an unmatched command still returns true.
 */
package plugins;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.dorvivo.mobile.MobilePmsActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class Plugin_intent extends CordovaPlugin {
	CallbackContext callbackContext;

	@SuppressLint("NewApi")
	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		this.callbackContext = callbackContext;
		System.out.println("==============login");
		if (action.equals("intent")) {

			String option = args.getString(0);
			String uuid = Settings.Secure.getString(this.cordova.getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);

			
			if("copyOnlyCode".equals(option)){
				//  选中后将内容复制到剪贴板
				if (Build.VERSION.SDK_INT > 11) {

					// API levels above 11 use the ClipData clipboard, while older ones fall back
					// to the text clipboard.
					final android.content.ClipboardManager clipboard = (android.content.ClipboardManager) cordova.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

					final ClipData clip = ClipData.newPlainText("sinaweibo", uuid);

					clipboard.setPrimaryClip(clip);

				} else {

					android.text.ClipboardManager clipboard = (android.text.ClipboardManager) cordova.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

					clipboard.setText(uuid);

				}

			}else if("login".equals(option.split(",")[0])){
				//进行登录
				
				String ret = option.split(",")[1] + "&mac=" + uuid;
				
				// For the option "login,P,Q" the URL becomes P plus "&mac=" and the ANDROID_ID; Q
				// is dropped.
				Toast.makeText(cordova.getActivity(), ret, Toast.LENGTH_LONG).show();

				Intent intent = new Intent(cordova.getActivity(),MobilePmsActivity.class);
				intent.putExtra("url", ret);
	
				cordova.startActivityForResult(this, intent, 0xc8);				
					
			}else if("logout".equals(option.split(",")[0])){
				//退出到登陆界面
				
				String alertString = option.split(",", -1)[1];
				// The -1 limit keeps a trailing empty field, so "logout," yields an empty message
				// and no toast rather than an index error.
				if(alertString != null && !alertString.isEmpty()){
					Toast.makeText(cordova.getActivity(), alertString, Toast.LENGTH_LONG).show();
				}
				
				Intent intent = new Intent(cordova.getActivity(),MobilePmsActivity.class);
	
				cordova.startActivityForResult(this, intent, 0xc8);				
				
			}

		}  else {
			return false;
		}
		return true;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent){
		
		// Results for request code 200 arrive here and are only passed to the base class.
		super.onActivityResult(requestCode, resultCode, intent);
		
	}
	
}
