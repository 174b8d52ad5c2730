/*
 * Shows short Android toasts; showCustomAlert shows the same plain toast that makeToast does.
 */
package com.zenlalix.trackmythought.utils;

import android.content.Context;
import android.widget.Toast;

public class FireToast {

    public static void makeToast(Context mContext, String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showCustomAlert(Context mContext, String msg) {
        makeToast(mContext, msg);
    }
}
