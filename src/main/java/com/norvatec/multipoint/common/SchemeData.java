package com.norvatec.multipoint.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Where to go inside the app: a main tab, a route (see SchemeHelper) with its extras, and whether
 * login comes first. Travels in an Intent extra to MainActivity.
 */
public class SchemeData implements Serializable {
    private static final String KEY_UID = "uid";

    private String route;
    private String mainTab;
    private Boolean needLogin;
    private List<SchemeParam> extra;

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public String getMainTab() {
        return mainTab;
    }

    public void setMainTab(String mainTab) {
        this.mainTab = mainTab;
    }

    public Boolean getNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(Boolean needLogin) {
        this.needLogin = needLogin;
    }

    /**
     * Null until the first addExtra.
     */
    public List<SchemeParam> getExtra() {
        return extra;
    }

    public void addExtra(String type, String key, String value) {
        if (extra == null) {
            extra = new ArrayList<>();
        }
        extra.add(new SchemeParam(type, key, value));
    }

    /**
     * The dentist id carried in the "uid" extra; null when there is none or it is not a number
     * (e.g. "null" from an order without a dentist).
     */
    public Long getUid() {
        if (extra != null) {
            for (SchemeParam param : extra) {
                if (KEY_UID.equals(param.getKey())) {
                    try {
                        return Long.valueOf(param.getValue());
                    } catch (NumberFormatException e) {
                        return null;
                    }
                }
            }
        }
        return null;
    }
}
