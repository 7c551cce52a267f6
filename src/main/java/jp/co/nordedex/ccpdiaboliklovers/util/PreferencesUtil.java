/*
 * Stores boolean flags as "true" or "false" strings in the private SharedPreferences file "CCP".
 * getPreferences writes "false" for a missing key, so the key is stored from then on.
 */
package jp.co.nordedex.ccpdiaboliklovers.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 共通SharedPrefarenseクラス
 * 
 */
public class PreferencesUtil {
	//Pre Name
	private static final String PRE_NAME = "CCP";
	
	/**
	 * 判定取得
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static boolean getPreferences(Context context, String key) {
		SharedPreferences pref = context.getSharedPreferences(PRE_NAME,
				Context.MODE_PRIVATE);

		String prefValue = pref.getString(key, "");
		// Example: an absent key reads "", is saved as "false" and returns false. A stored "TRUE"
		// returns true because parseBoolean ignores case, while any other text returns false
		// without being rewritten.
		if ("".equals(prefValue)) {
			prefValue = "false";
			setPreferences(context, key, Boolean.parseBoolean(prefValue));
		}

		return Boolean.parseBoolean(prefValue);
	}
	
	/**
	 * 判定のセット
	 * 
	 * @param context
	 * @param key
	 * @param flag
	 */
	public static void setPreferences(Context context, String key, boolean flag) {
		SharedPreferences pref = context.getSharedPreferences(PRE_NAME,
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, String.valueOf(flag));
		// commit writes synchronously on the calling thread, so the value is saved when the call
		// returns.
		editor.commit();
	}
}
