package cn.fenrator.dcb.unit.basicservice.market;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import cn.fenrator.dcb.unit.basicservice.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class AppMarketUtils {
    /*
       已知的应用市场包名
     */
    private static ArrayList<String> marketPackages = new ArrayList<String>() {{
        add("com.huawei.appmarket");
        add("com.tencent.android.qqdownloader");
        add("com.wandoujia.phoenix2");
        add("com.pp.assistant");
        add("com.xiaomi.marke");
        add("com.oppo.market");
        add("com.bbk.appstore");
        add("com.meizu.mstore");
        add("com.hiapk.marketpho");
        add("com.baidu.appsearch");
        add("com.qihoo.appstore");
        add("com.lenovo.leos.appstore");
        add("com.mumayi.market.ui");
        add("com.sogou.androidtool");
    }};

    /**
     * 找出所有的应用市场
     */
    public static ArrayList<AppInfo> findAppMarkets(Context context) {
        ArrayList<AppInfo> appInfoList = new ArrayList<>();

        // A null context gives an empty list instead of an exception.
        if (context == null) {
            return appInfoList;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        // The id is left empty because only activities that handle this URI form are looked up,
        // not a particular app.
        intent.setData(Uri.parse("market://details?id="));

        PackageManager pm = context.getPackageManager();
        // Each matching activity comes back as its own ResolveInfo, so one app with several
        // matching activities yields several entries, and nothing removes duplicates.
        List<ResolveInfo> resolveinfoList = pm.queryIntentActivities(
                intent,
                0);

        if (resolveinfoList != null && resolveinfoList.size() != 0) {
            for (int i = 0, size = resolveinfoList.size(); i < size; i++) {
                // The per-entry try means a label or icon load that throws drops only that entry,
                // and the loop goes on with the next one.
                try {
                    ResolveInfo resolveInfo = resolveinfoList.get(i);
                    ActivityInfo item = resolveInfo.activityInfo;
                    AppInfo appInfo = new AppInfo();
                    appInfo.appName = item.applicationInfo.loadLabel(context.getPackageManager()).toString();
                    appInfo.packageName = item.packageName;
                    appInfo.appIcon = item.applicationInfo.loadIcon(context.getPackageManager());
                    // Kept entries stay in the order the package manager returned them.
                    if (marketPackages.contains(item.packageName)) {
                        appInfoList.add(appInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return appInfoList;
    }

    /**
     * 是否安装了以下APP
     */
    public static ArrayList<AppInfo> filterInstalledApps(Context context, ArrayList<AppInfo> inputList) {
        ArrayList<AppInfo> filtered = new ArrayList<>();
        if (context == null || inputList == null || inputList.size() == 0) {
            return filtered;
        }

        PackageManager pm = context.getPackageManager();
        // The installed list is fetched once and scanned again for every input entry, so the work
        // grows as inputs times installed packages.
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        int appSize = packages.size();

        int size = inputList.size();

        for (int i = 0; i < size; i++) {
            String pkg = inputList.get(i).packageName;

            // The break after a match makes each input add at most one entry, but an input package
            // listed twice is added twice.
            for (int j = 0; j < appSize; j++) {
                String tempPkg = "";
                ApplicationInfo appInfo = packages.get(j).applicationInfo;
                try {
                    tempPkg = appInfo.packageName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An input whose packageName is null never matches, since equals(null) is false.
                if (!TextUtils.isEmpty(tempPkg) && tempPkg.equals(pkg)) {
                    // Name and icon are loaded from the installed ApplicationInfo, not copied from
                    // the input entry.
                    AppInfo item = new AppInfo();
                    item.appName = appInfo.loadLabel(context.getPackageManager()).toString();
                    item.packageName = appInfo.packageName;
                    item.appIcon = appInfo.loadIcon(context.getPackageManager());
                    filtered.add(item);
                    break;
                }
            }
        }
        Log.e("TAG", "empty" + filtered.size());
        return filtered;
    }

    /**
     * 打开APP详情页
     */
    public static void openMarketDetail(String devPackageName,
                                        String menuPackageName,
                                        Context context) {
        try {
            if (TextUtils.isEmpty(devPackageName)) {
                return;
            }
            Uri marketDetailsUri = Uri.parse("market://details?id=" + devPackageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, marketDetailsUri);
            // Without a market package the system picks the handler; with one, only that app is
            // asked, and if it cannot handle the link startActivity throws, which the catch below
            // absorbs.
            if (!TextUtils.isEmpty(menuPackageName)) {
                intent.setPackage(menuPackageName);
            }
            // NEW_TASK is required when starting an activity from a non-Activity context such as
            // the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A null context fails here with an exception that the surrounding catch also absorbs.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
