/*
 * Application subclass that, on startup, caps AndroidQuery's concurrent network calls at 8 and
 * keeps the TelephonyManager in a static field. Its static getters read device, SIM and network
 * details through that manager and log each value through Logger with the DEBUG flag. They rely on
 * onCreate having already set the manager.
 */
package com.zenlalix.trackmythought;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.telephony.TelephonyManager;

import com.androidquery.callback.AjaxCallback;
import com.zenlalix.trackmythought.utils.Constant;
import com.zenlalix.trackmythought.utils.Logger;

import java.util.Locale;

public class ApplicationTrackMyThought extends Application {
	private static Boolean DEBUG = Constant.DEBUG;
	private static TelephonyManager manager;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		AjaxCallback.setNetworkLimit(8);

		manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	/**
	 * When DEBUG is set, or when the manager reports no id, this returns the fixed literal
	 * instead. A SecurityException from the lookup yields an empty string.
	 */
	public static String getTelephonyDeviceId() {
		try {
			if (DEBUG) {
				Logger.logD("DeviceID Emulator", DEBUG);
				return "000000000000";
			} else {
				if (manager.getDeviceId() == null) {
					Logger.logD("DeviceID Emulator", DEBUG);

					return "000000000000";
				} else {
					Logger.logD("DeviceID " + manager.getDeviceId(), DEBUG);
					return manager.getDeviceId();
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getNetworkOperator() {
		Logger.logD("MNC " + manager.getNetworkOperator(), DEBUG);
		return manager.getNetworkOperator();
	}

	public static int getSimState() {
		Logger.logD("simstate " + manager.getSimState(), DEBUG);
		return manager.getSimState();
	}

	public static String getSimOperator() {
		Logger.logD("sim Operator " + manager.getSimOperator(), DEBUG);
		return manager.getSimOperator();
	}

	public static String getNetworkCountryIso() {
		return manager.getNetworkCountryIso();
	}

	/**
	 * Unlike the other getters, this reads the country from the default Locale, not from the
	 * telephony manager.
	 */
	public static String getCountry() {
		Logger.logD("MCC " + Locale.getDefault().getCountry(), DEBUG);
		return Locale.getDefault().getCountry();
	}
}
