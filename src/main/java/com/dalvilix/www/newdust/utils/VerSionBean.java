/*
 * Read-only holder for a version name, a message and a download URL string, with getters and no
 * setters.
 */
package com.dalvilix.www.newdust.utils;

public class VerSionBean {
    private String versionname;
    private String message;
    private String downloadurl;

    public String getVersionname() {
        return versionname;
    }

    public String getMessage() {
        return message;
    }

    public String getDownloadurl() {
        return downloadurl;
    }
}
