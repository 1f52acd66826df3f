/*
 * Checks with a server whether a newer app version exists and helps set up the device for the app.
 * getVersion reads the app's own versionCode. checkVersion and checkVersion2 post that value as
 * the JSON object {"versioncode": ...} in the form field "parm". When the reply's code is 1, they
 * show a dialog that must be answered and whose update button opens the returned download URL.
 * getLocalQX and requestRunTimePermission ask only for the permissions in PERMISSIONS that are not
 * yet granted. OpenSetting opens the system settings screen.
 */
package com.dalvilix.www.newdust;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.dalvilix.www.newdust.utils.JsonUtil;
import com.dalvilix.www.newdust.utils.ResultBean;
import com.dalvilix.www.newdust.utils.StringUtils;
import com.dalvilix.www.newdust.utils.VerSionBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ChecKVerSion {
    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public static String getVersion(Context context) {
        // Looks up the installed package by this context's own package name and turns its integer
        // versionCode into a decimal string, so versionCode 12 becomes "12". If the lookup throws,
        // the stack trace is printed and "-1" is returned, and the version checks then send "-1"
        // as the version.
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionCode+"";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "-1";
    }

    private static final int BAIDU_READ_PHONE_STATE = 100;
    /**
     * 所有的权限
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,//相机
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Opens the general device Settings screen (ACTION_SETTINGS), not the details page for this
     * app.
     */
    public static void OpenSetting(Context context) {
    context.startActivity( new Intent(android.provider.Settings.ACTION_SETTINGS));
}
    /**
     * Plain Java entry point that posts a fixed version string "1.2.3" in the same "parm" format
     * as checkVersion. It prints the raw reply and parses it, but shows nothing on screen.
     */
    public static void main(String[] args) {
        Map<String, String> map = new HashMap<>();
        map.put("versioncode", "1.2.3");
        OkHttpUtils.post().url("http://203.0.113.11:8080/zz_DustControl/appUpload")
                .addParams("parm", JsonUtil.toJson(map)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String s, int id) {
                // A reply that is exactly "-1" or empty is skipped. Otherwise bean.getData() is
                // turned back into JSON and read again as VerSionBean, which maps the loosely
                // typed data onto that class.
                if (!s.equals("-1") && !StringUtils.isEmpty(s)) {
                    ResultBean bean = JsonUtil.fromJson(s, ResultBean.class);
                    System.out.println(s);
                    VerSionBean versionBean = JsonUtil.fromJson(JsonUtil.toJson(bean.getData()), VerSionBean.class);
                }
            }
        });
    }

    /**
     * 查询GPS状态后申请运行时权限
     */
    public static void getLocalQX(Context context, Activity activity) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 查询GPS模块是否开启，结果未使用
        locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // The permission request happens whatever the GPS state is, because the isProviderEnabled
        // result above is thrown away.
        requestRunTimePermission(PERMISSIONS, activity);

    }

    /**
     * 申请尚未授予的权限
     */
    protected static void requestRunTimePermission(String[] permissions, Activity activity) {
        // Collects only the permissions that are not granted yet, so the system dialog never asks
        // again for one the user already allowed.
        List<String> mPermissionList = new ArrayList<>();
        // 逐个判断你要的权限是否已经通过
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // 没有权限,添加进去
                mPermissionList.add(permission);
            }
        }
        // 申请权限
        if (!mPermissionList.isEmpty()) {// 如果没有获得权限,申请
            // If everything is already granted, no request is made and the activity gets no
            // permission result callback. Otherwise the activity sees request code 1 in its result
            // handler.
            ActivityCompat.requestPermissions(activity, mPermissionList.toArray(new String[mPermissionList.size()]), 1);
        }
    }

    /**
     * Silent variant of the check, with the same request and dialog as checkVersion2. Network
     * errors, empty replies and codes other than 1 produce no message to the user.
     */
    public static void checkVersion(final Context context) {
        Map<String, String> map = new HashMap<>();
        map.put("versioncode", getVersion(context));
        OkHttpUtils.post().url("http://203.0.113.10:8080/zz_DustControl/appUpload")
                .addParams("parm", JsonUtil.toJson(map)).build().execute(new StringCallback() {

            @Override
            public void onResponse(String s, int id) {
                if (!StringUtils.isEmpty(s)) {
                    ResultBean bean = JsonUtil.fromJson(s, ResultBean.class);
                    Log.d("appUpload", s);
                    // bean.getCode() goes through Integer.valueOf and is compared with 1. Only a
                    // code of 1 means the server offered an update.
                    if (Integer.valueOf(bean.getCode()) == 1) {

                        final VerSionBean versionBean = JsonUtil.fromJson(JsonUtil.toJson(bean.getData()), VerSionBean.class);

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("发现新版本" + versionBean.getVersionname());
                        builder.setMessage(versionBean.getMessage());
                        // With cancelable set to false, the back key and outside touches cannot
                        // close the dialog, so the user has to press one of the two buttons.
                        builder.setCancelable(false);
                        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Hands the download URL to whichever app handles ACTION_VIEW for
                                // that URI. No download happens inside this app.
                                Uri uri = Uri.parse(versionBean.getDownloadurl());
                                Intent its = new Intent(Intent.ACTION_VIEW, uri);
                                context.startActivity(its);
                            }
                        }).setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        });
                        // Showing an AlertDialog needs a context that can host a window, such as
                        // an Activity, so callers pass an Activity rather than the application
                        // context.
                        builder.show();
                    }
                }
            }

            // Connection failures are ignored on purpose in this variant.
            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * Variant for a check the user starts, which gives feedback in every case except an empty
     * reply. It shows a toast on connection failure, the same update dialog on code 1, and an
     * "already latest" toast for any other code.
     */
    public static void checkVersion2(final Context context) {
        Map<String, String> map = new HashMap<>();
        map.put("versioncode", getVersion(context));
        OkHttpUtils.post().url("http://203.0.113.10:8080/zz_DustControl/appUpload")
                .addParams("parm", JsonUtil.toJson(map)).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(context, "链接服务器失败了", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String s, int id) {
                // An empty reply body falls through without any toast or dialog.
                if (!StringUtils.isEmpty(s)) {
                    ResultBean bean = JsonUtil.fromJson(s, ResultBean.class);
                    if (Integer.valueOf(bean.getCode()) == 1) {

                        final VerSionBean versionBean = JsonUtil.fromJson(JsonUtil.toJson(bean.getData()), VerSionBean.class);

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("发现新版本" + versionBean.getVersionname());
                        builder.setMessage(versionBean.getMessage());
                        builder.setCancelable(false);
                        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Uri uri = Uri.parse(versionBean.getDownloadurl());
                                Intent its = new Intent(Intent.ACTION_VIEW, uri);
                                context.startActivity(its);
                            }
                        }).setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        });
                        builder.show();
                    } else {
                        // Any code other than 1 is reported as already up to date, whatever the
                        // server meant by it.
                        Toast.makeText(context, "已经是最新版了", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
