/*
 * Checks and requests the runtime permissions that the app's own manifest declares. askPermissions
 * reads the declared list, tests it and, if any entry is missing, asks for all of them in one
 * request under PERMISSION_ALL, whose result reaches the activity asynchronously.
 */
package com.zenlalix.trackmythought.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionsUtil {

    // Request code for asking all requested permissions
    public static final int PERMISSION_ALL=1;

    /**
     * True from API 23 up, the level where dangerous permissions are granted at run time.
     */
    public static boolean doesAppNeedPermissions()
    {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /**
     * Returns the permissions the installed package requests, or null when it declares none;
     * throws NameNotFoundException if the package lookup fails.
     */
    public static String[] getPermissions(Context context) throws PackageManager.NameNotFoundException
    {
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
        return info.requestedPermissions;
    }

    /**
     * Returns true only when runtime permissions apply and every declared one is already granted.
     * It returns false after sending a request, below API 23, and when an exception is caught and
     * printed, so false does not mean denied.
     */
    public static boolean askPermissions(Activity activity)
    {
        boolean doesAppNeedPermissions = doesAppNeedPermissions();
        try
        {
            if(doesAppNeedPermissions)
            {
                String[] requestedPermissions = getPermissions(activity);
                Logger.logD("askPermissions "+ checkPermissions(activity,requestedPermissions),Constant.DEBUG);
                if(!checkPermissions(activity,requestedPermissions))
                {
                    Logger.logD("askPermissions if",Constant.DEBUG);
                    ActivityCompat.requestPermissions(activity, requestedPermissions, PERMISSION_ALL);
                }
                else
                {
                    Logger.logD("askPermissions else",Constant.DEBUG);
                    return true;
                }
            }


        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns false at the first permission not granted. It returns true below API 23, when
     * context or the array is null, and for an empty array.
     */
    public static boolean checkPermissions(Context context, String... permissions)
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if(context != null && permissions != null)
            {
                for(String permission : permissions)
                {
                    Logger.logD("for permission "+ permission,Constant.DEBUG);
                    if(ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                    {
                        Logger.logD("false permission "+ permission,Constant.DEBUG);
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
