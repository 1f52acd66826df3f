package io.dcloud.application;

import android.app.Application;

/**
 * Stand-in for the DCloud web runtime's Application (the host program, not rebuilt here): a plain
 * Application that the app's own Application extends.
 */
public class DCloudApplication extends Application {
}
