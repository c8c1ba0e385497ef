/*
 * Returns the device identifier from TelephonyManager when the phone-state permission is held;
 * otherwise it requests that permission and returns the value last stored by saveEmei, which
 * getIMEI itself never writes.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

public class AppEMEIManager {

	private final static String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
	private final static String EMEI_CONF = "gamecard_emei_Prefs";
	private final static String EMEI = "emei";
	private final Context mContext;

	private SharedPreferences sharedpreferences;

	private final int reqCode;

	/**
	 * Rejects non-Activity contexts because getIMEI casts the context to Activity to request the
	 * permission; reqCode tags that request.
	 */
	public AppEMEIManager(Context context, int reqCode) {
		if (!(context instanceof Activity)) {
			throw new IllegalArgumentException("mContext is not a Activity !!!");
		}
		this.mContext = context;
		this.reqCode = reqCode;
		sharedpreferences = mContext.getSharedPreferences(EMEI_CONF, Context.MODE_PRIVATE);
	}

	public void saveEmei(String emei) {
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putString(EMEI, emei);
		editor.commit();
	}

	public String getIMEI() {
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		// Runtime permission checks apply only from API 23 (M); older devices read the identifier
		// directly.
		if (currentapiVersion >= android.os.Build.VERSION_CODES.M && mContext.checkSelfPermission(READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			((Activity) mContext).requestPermissions(new String[] { READ_PHONE_STATE }, reqCode);
			// The permission request is asynchronous, so this returns the saved value, or null if
			// none was saved.
			return sharedpreferences.getString(EMEI, null);
		}
		return getIMEI(mContext);
	}

	private String getIMEI(Context ctx) {
		TelephonyManager mngr = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		return mngr.getDeviceId();
	}
}
