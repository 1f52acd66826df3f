/*
 * Bean holding a string-to-string parameter map, which it stores and returns as the same
 * reference.
 */
package com.dalvilix.www.newdust;

import java.util.Map;

public class ParmBean {

    private Map<String, String> parm;

    public Map<String, String> getParm() {
        return parm;
    }

    public void setParm(Map<String, String> parm) {
        this.parm = parm;
    }
}
