/*
 * Runs the base application startup, then calls LogicJni.instance() so that object is obtained as
 * soon as the process starts.
 */
package com.dalvilix.www.newdust;

import com.valbevan.mdklogic.LogicJni;

import io.dcloud.application.DCloudApplication;

public class MyApplication extends DCloudApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        LogicJni.instance();
    }
}
