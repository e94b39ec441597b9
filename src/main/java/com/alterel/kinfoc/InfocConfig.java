package com.alterel.kinfoc;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The public values every infoc report carries: product, app version, install id and the
 * operator's MCC/MNC.
 */
public class InfocConfig {

    /** This app's product name in the reports. */
    public static final String PRODUCT_NAME = "locker";

    private static final String PREFS_NAME = "kinfoc";
    private static final String KEY_UUID = "uuid";

    private static String uuid = null;

    /**
     * The operator's three-digit mobile country code, from the SIM or else the network; empty
     * when neither is known.
     */
    public static String getMcc(Context context) {
        String operator = getOperator(context);
        return operator.length() >= 3 ? operator.substring(0, 3) : "";
    }

    /**
     * The operator's mobile network code (the digits after the MCC); empty when unknown.
     */
    public static String getMnc(Context context) {
        String operator = getOperator(context);
        return operator.length() > 3 ? operator.substring(3) : "";
    }

    private static String getOperator(Context context) {
        if (context == null) {
            return "";
        }
        TelephonyManager manager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return "";
        }
        String operator = null;
        try {
            operator = manager.getSimOperator();
            if (TextUtils.isEmpty(operator)) {
                operator = manager.getNetworkOperator();
            }
        } catch (RuntimeException e) {
            operator = null;
        }
        return operator == null ? "" : operator;
    }

    /**
     * A random id made on first use and kept for the life of the installation: 32 hex digits.
     */
    public static synchronized String getUuid(Context context) {
        if (uuid == null && context != null) {
            SharedPreferences prefs = context.getApplicationContext()
                    .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            String stored = prefs.getString(KEY_UUID, null);
            if (TextUtils.isEmpty(stored)) {
                stored = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(KEY_UUID, stored).apply();
            }
            uuid = stored;
        }
        return uuid == null ? "" : uuid;
    }

    /**
     * The product the class belongs to. Every class of this app belongs to PRODUCT_NAME.
     */
    public static String getProductName(Context context, Class<?> clazz) {
        return PRODUCT_NAME;
    }

    /**
     * The installed version name of the app the class belongs to; empty when unknown.
     */
    public static String getAppVersion(Context context, Class<?> clazz) {
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
