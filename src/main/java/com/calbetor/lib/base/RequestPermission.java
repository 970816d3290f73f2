package com.calbetor.lib.base;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;

/*
All permission requests are recorded and requested together to prevent the dialog from being displayed many times.
所有权限请求都被记录和统一申请，以防止多次显示。
 */
public class RequestPermission {

    /** The saved permission requests, processed together by requestPermission.
    * */
    public static ArrayList<String> pendingPermissions = new ArrayList<>();

    /**
     * Callers' onRequestPermissionsResult must match this code to pick out these results.
     */
    public static int requestCode = 123;
    /**
     * Add pending permission requests.
     * 添加挂起权限请求。
     * */
    public static void addRequestPermission(String permission){
        // Empty strings and duplicates are skipped, so each permission is listed once.
        if(TextUtils.isEmpty(permission))return;
        if(pendingPermissions.contains(permission))return;
        pendingPermissions.add(permission);
    }

    /**
     * Request the pending permissions, required for the android6.0 system and later.
     * 申请挂起的权限，6.0 系统及更高版本需要应用程序权限。
     */
    public static void requestPermission(Activity activity){

        // Nothing to do without an activity, below Android 6.0 or with no pending permission.
        // 没有活动、低于 6.0 或没有挂起权限时不执行。
        if(activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M || pendingPermissions.size() == 0)return;

        //Remove those with permission already given
        // 去掉已经授予的权限
        Iterator<String> iterator = pendingPermissions.iterator();
        while (iterator.hasNext()){
            // Granted permissions are removed from the shared list, so a later call does not
            // request them again.
            if(ContextCompat.checkSelfPermission(activity,iterator.next()) == PackageManager.PERMISSION_GRANTED){
                iterator.remove();
            }
        }

        // Exits when every pending permission was already granted, so no empty dialog is shown.
        if(pendingPermissions.size() == 0)return;

        //Begin to request permission
        //开始要求许可
        String[] permissions = new String[pendingPermissions.size()];
        for(int i = 0;i<pendingPermissions.size();i++){
            permissions[i] = pendingPermissions.get(i);
        }

        // Denied permissions stay in the list and are asked for again on the next call.
        ActivityCompat.requestPermissions(activity,permissions,requestCode);
    }

    /**
     * Has the specified permissions been granted.
     * 是否已授予指定的权限。
     * */
    public static boolean grantPermission(Activity activity, String permission){
        // Before API 23 permissions are granted at install time, so true is returned.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)return true;

        if(TextUtils.isEmpty(permission))return false;
        return ContextCompat.checkSelfPermission(activity,permission)== PackageManager.PERMISSION_GRANTED;
    }
}
