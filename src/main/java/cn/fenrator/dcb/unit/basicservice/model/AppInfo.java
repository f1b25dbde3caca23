/*
 * Plain holder for an app's name, package name and icon. The fields are public, and only the name
 * and the icon have getters.
 */
package cn.fenrator.dcb.unit.basicservice.model;

import android.graphics.drawable.Drawable;

public class AppInfo {

    public String appName;
    public String packageName;
    public Drawable appIcon;

    public String getAppName() {
        return appName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }
}
