/*
 * Static helpers around PackageManager and activity launching. They read other packages' names,
 * icons, versions and install state, resolve the current process name, and open install, browser,
 * camera, store, dialer and settings screens. Most lookups swallow their exceptions and return a
 * default such as null, 0, false or an empty string, so callers must test the result instead of
 * catching. Launchers set FLAG_ACTIVITY_NEW_TASK so a non-Activity context can start them, and
 * several go through startActivitySafely, which turns a failed start into false.
 */
package com.telmeno.core.base.utils.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.telmeno.core.base.utils.log.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import unnamed.StringDecryptor;

public class AppUtils {

    /**
     * Cache for getUserInstallTime. 0 means not yet read, so a failed read is retried on the next
     * call.
     */
    private static long firstInstallTime = 0;

    public static Intent createInstallIntent(Context context, File file) {
        Intent intent = new Intent(StringDecryptor.decrypt(""));
        // NEW_TASK lets a non-Activity context start the intent; the read grant lets the installer
        // open a content URI.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // With a null context or a missing file, the intent comes back with its action and flags
        // but no data or type.
        if (context != null && file.exists() && file.isFile()) {
            Uri data;
            if (context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.N || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                data = Uri.fromFile(file);
            } else {
                data = FileProvider.getUriForFile(context, context.getPackageName() + StringDecryptor.decrypt(""), file);
            }
            intent.setDataAndType(data, StringDecryptor.decrypt(""));
        }
        return intent;
    }

    /**
     * 获取所有非系统应用的包名
     */
    public static List<String> getAllInstallPackage(Context context) {
        if (context == null) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        List<String> pkgNames = new ArrayList<String>();
        for (PackageInfo packageInfo : packages) {
            // Keeps packages without FLAG_SYSTEM, so updated system apps, which still carry the
            // flag, are left out. On Android 11 and later the list is also limited by the app's
            // package-visibility declarations.
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                pkgNames.add(packageInfo.packageName);
            }
        }
        return pkgNames;
    }

    //获取应用的icon
    public static Drawable getAppIcon(Context context, String pkgName) {
        if (context == null || pkgName == null) {
            return null;
        }

        Drawable dwIcon = null;
        try {
            PackageManager pm = context.getPackageManager();

            // An unknown package throws NameNotFoundException, which is caught and leaves the
            // result null; an OutOfMemoryError while loading the icon is also swallowed.
            ApplicationInfo applicationInfo = pm.getApplicationInfo(pkgName, 0);
            dwIcon = applicationInfo.loadIcon(pm);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError ofe) {

        }
        return dwIcon;
    }

    //获取应用的icon
    public static int getAppIconRes(Context context, String packageName) {
        if (context == null || packageName == null) {
            return 0;
        }

        int iconRes = 0;
        try {
            PackageManager pm = context.getPackageManager();

            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);
            // This is a resource ID inside the other package's resources, not this app's; 0 means
            // there is no icon or the lookup failed.
            iconRes = applicationInfo.icon;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError ofe) {

        }
        return iconRes;
    }

    /**
     * 返回应用名字
     *
     * @param context
     * @param packageName
     * @return
     */
    public static String getAppName(Context context, String packageName) {
        // Returns the empty string on any failure, including a null context, because the resulting
        // NullPointerException is caught too.
        String name = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            name = packageManager.getApplicationLabel(applicationInfo).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * 返回应用的版本代号
     *
     * @param context
     * @param packageName
     * @return
     */
    public static int getAppVersionCode(Context context, String packageName) {
        int versionCode = 0;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo;
            packageInfo = packageManager.getPackageInfo(packageName, 0);
            // Reads the deprecated int versionCode; an unknown package gives 0.
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 返回应用的版本名
     *
     * @param context
     * @param packageName
     * @return
     */
    public static String getAppVersionName(Context context, String packageName) {
        String versionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo;
            packageInfo = packageManager.getPackageInfo(packageName, 0);
            // versionName can itself be null, so callers may get null as well as the empty
            // default.
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static Drawable getComponentIcon(Context context, ComponentName componentName) {
        if (context == null || componentName == null) {
            return null;
        }

        Drawable dwIcon = null;
        try {
            PackageManager pm = context.getPackageManager();
            dwIcon = pm.getActivityIcon(componentName);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError ofe) {

        }
        return dwIcon;
    }

    public static String getCurProcessName(Context context) {
        // Tries three ways in order: Application.getProcessName on API 28 and later, then the
        // first line of a per-pid file, then the running-process list from ActivityManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
        }
        try {
            File file = new File(StringDecryptor.decrypt("") + android.os.Process.myPid() + StringDecryptor.decrypt(""));
            BufferedReader br = new BufferedReader(new FileReader(file));
            // A null first line throws NullPointerException, which is caught and moves on to the
            // ActivityManager lookup.
            String processName = br.readLine().trim();
            br.close();
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(StringDecryptor.decrypt(""));
        List<ActivityManager.RunningAppProcessInfo> process = mActivityManager.getRunningAppProcesses();
        // Only a null process list falls back to reflection; a non-null list that lacks this pid
        // ends with null.
        if (process != null) {
            for (ActivityManager.RunningAppProcessInfo info : process) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        } else {
            return getCurrentProcessNameByActivityThread();
        }
        return null;
    }

    public static String getCurrentProcessNameByActivityThread() {
        String processName = null;

        @SuppressLint("PrivateApi")
        Class<?> activityThread;
        String methodName = StringDecryptor.decrypt("");
        try {
            // Loads the class without initialising it and calls a static no-argument method by
            // reflection; any Throwable, including a hidden-API restriction, yields null.
            activityThread = Class.forName(StringDecryptor.decrypt(""), false, Application.class.getClassLoader());
            @SuppressLint("DiscouragedPrivateApi")
            Method declaredMethod = activityThread.getDeclaredMethod(methodName);
            declaredMethod.setAccessible(true);
            Object object = declaredMethod.invoke(null);
            // A result that is not a String is ignored, leaving null.
            if (object instanceof String) {
                processName = (String) object;
            }
        } catch (Throwable e) {
        }

        return processName;
    }

    public static Intent getIntentForPkgname(String pkgname, Context context) {
        if (pkgname == null || context == null) {
            return null;
        }
        // Null when the package is not installed or has no launcher activity.
        return context.getPackageManager().getLaunchIntentForPackage(pkgname);

    }

    @SuppressWarnings("deprecation")
    public static String getSdcardDir() {
        // Returns the external storage root only when its state equals the expected value,
        // ignoring case; otherwise null.
        if (Environment.getExternalStorageState().equalsIgnoreCase(StringDecryptor.decrypt(""))) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    public static long getUserInstallTime(Context context) {
        if (firstInstallTime != 0)
            return firstInstallTime;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            LogUtils.logd(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + pi.firstInstallTime + StringDecryptor.decrypt("") + pi.lastUpdateTime);
            // Only firstInstallTime is cached; lastUpdateTime is just logged.
            firstInstallTime = pi.firstInstallTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return firstInstallTime;
    }

    //跳转给定网址

    /**
     * @param context
     * @param url
     * @return 是否跳转成功
     */
    public static boolean gotoBrowser(Context context, String url) {
        boolean sucess = false;
        if (url == null) {
            return false;
        }

        Uri uri = Uri.parse(url);
        if (uri != null) {
            Intent it = new Intent(StringDecryptor.decrypt(""), uri);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Failures appear at startActivity, such as ActivityNotFoundException when no app
            // handles the URI, and are reported as false.
            try {
                context.startActivity(it);
                sucess = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sucess;
    }

    public static void gotoCamera(Context context) {
        // Opens the camera only if the permission is already granted. Otherwise it asks for the
        // permission with request code 1001 when given an Activity and does nothing for other
        // contexts, so the caller must call again after the grant.
        if (ContextCompat.checkSelfPermission(context, StringDecryptor.decrypt("")) == PackageManager.PERMISSION_GRANTED) {
            // fly camera app
            Intent intent = new Intent(StringDecryptor.decrypt(""));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } else {
            if (context instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{StringDecryptor.decrypt("")}, 1001);
            }
        }
    }

    //跳转到googlr play
    public static void gotoGooglePlay(Context context, String pkgName) {
        Uri uri = Uri.parse(StringDecryptor.decrypt("") + pkgName);
        Intent intent = new Intent(StringDecryptor.decrypt(""));
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Tries the first URI form. If no activity resolves it, the same intent is retried with a
        // second URI built from the same package name; if neither resolves, nothing happens. On
        // Android 11 and later, resolveActivity also depends on package-visibility queries in the
        // manifest.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            startActivitySafely(context, intent);
        } else {
            intent.setData(Uri.parse(StringDecryptor.decrypt("") + pkgName));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                startActivitySafely(context, intent);
            }
        }
    }

    //跳转给定应用的包名去安装,主要是这里传一个apk的文件路径
    public static boolean gotoInstall(Context context, File apkFile) {
        Intent intent = createInstallIntent(context, apkFile);
        // Starts from the application context, which works because createInstallIntent sets
        // NEW_TASK.
        return startActivitySafely(context.getApplicationContext(), intent);
    }

    //跳转到某一个应用的市场
    public static void gotoMarketRate(Context context) {
        Uri uri = Uri.parse(StringDecryptor.decrypt("") + context.getPackageName());
        Intent intent = new Intent(StringDecryptor.decrypt(""));
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Same two-step fallback as gotoGooglePlay, applied to this app's own package name.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            startActivitySafely(context, intent);
        } else {
            intent.setData(Uri.parse(StringDecryptor.decrypt("") + context.getPackageName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                startActivitySafely(context, intent);
            }
        }
    }

    /**
     * 拨打电话
     *
     * @param context
     */
    public static void gotoPhoneCall(Context context) {
        Intent dialIntent = new Intent(StringDecryptor.decrypt(""));
        dialIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Not wrapped like the other launchers, so a missing handler throws to the caller.
        context.startActivity(dialIntent);
    }

    public static void gotoUsageSetting(Context context) {
        Intent intent = new Intent(StringDecryptor.decrypt(""));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Returns without effect if no settings screen handles the action.
        startActivitySafely(context, intent);
    }

    //判断给定的组件能否解析为activity
    public static boolean isActivity(Context context, ComponentName component) {
        if (context == null || component == null) {
            return false;
        }

        try {
            PackageManager pm = context.getPackageManager();
            Intent intent = new Intent();
            intent.setComponent(component);
            // A non-empty result means the component resolves to an activity; any exception counts
            // as no.
            List<ResolveInfo> resolveinfoslist = pm.queryIntentActivities(intent, 0);
            if (!(resolveinfoslist == null || resolveinfoslist.isEmpty())) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    //判断某一个应用是否安装
    public static boolean isAppInstall(Context context, String pkgName) {
        boolean isInstall = false;
        if (context == null || pkgName == null) {
            return false;
        }
        PackageInfo info = null;
        try {
            // Installed means getPackageInfo returns; NameNotFoundException leaves info null.
            info = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (Exception e) {

        }
        if (info != null) {
            isInstall = true;
        }
        return isInstall;
    }

    public static boolean isInstallAlipay(Context context) {
        Uri uri = Uri.parse(StringDecryptor.decrypt(""));
        Intent it = new Intent(StringDecryptor.decrypt(""), uri);
        // Detects the app by resolving a view intent for a fixed URI instead of checking a package
        // name.
        return it.resolveActivity(context.getPackageManager()) != null;
    }

    //启动某一个应用
    public static boolean launchApp(Context context, String appPackageName) {
        boolean launched = false;
        try {
            // An uninstalled package gives a null launch intent; any exception from starting it is
            // caught and reported as false.
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(appPackageName));
            launched = true;
        } catch (Exception e) {
            e.printStackTrace();
            launched = false;
        }
        return launched;
    }

    public static boolean startActivitySafely(Context context, Intent intent) {
        try {
            // Turns a missing handler, or a non-Activity context without NEW_TASK, into false
            // instead of a crash.
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static Drawable getAppIcon(Context context, ApplicationInfo applicationInfo) {
        Drawable drawable = null;
        if (context != null && applicationInfo != null) {
            // Overload for an ApplicationInfo already in hand; unlike the package-name version, it
            // catches nothing.
            drawable = applicationInfo.loadIcon(context.getPackageManager());
        }
        return drawable;
    }

    public static String getAppName(Context context, ApplicationInfo applicationInfo) {
        String appName = "";
        if (context != null && applicationInfo != null) {
            // loadLabel falls back to the package name when no label is set, so a null label is
            // rare.
            CharSequence label = applicationInfo.loadLabel(context.getPackageManager());
            if (label != null) {
                appName = label.toString();
            }
        }
        return appName;
    }
}
