/*
 * Adds tint views behind an Activity's translucent status bar and navigation bar. The constructor
 * decides translucency from the theme attributes and the window flags, measures the bars through
 * BarConfig, and adds a view to the decor view only for each translucent bar; the navigation view
 * also requires a navigation bar to exist. Both views start hidden with a semi-transparent black
 * background. The color setters and setStatusBarVisible act only on views that were created. A
 * static block reads a system property once, when the class loads, to override navigation bar
 * detection.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

public class StatusBarTint {
    /**
     * Null when the read fails or the device is below KitKat. In that case hasNavBarOnDevice uses
     * only the resource value.
     */
    private static String sSystemProperty;

    private final BarConfig mConfig;

    private boolean mTranslucentStatus;
    private boolean mTranslucentNavigation;
    private boolean mVisible;

    private View mStatusBarView;
    private View mNavBarView;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public StatusBarTint(Activity activity) {
        Window win = activity.getWindow();
        ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();

        // Below KitKat both flags stay false, so no tint views are added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            TypedArray a = activity.obtainStyledAttributes(new int[]{
                    android.R.attr.windowTranslucentStatus,
                    android.R.attr.windowTranslucentNavigation
            });
            try {
                mTranslucentStatus = a.getBoolean(0, false);
                mTranslucentNavigation = a.getBoolean(1, false);
            } finally {
                a.recycle();
            }
            // Either source is enough: a window whose translucent flag was set in code counts as
            // translucent even if its theme does not.
            int flags = win.getAttributes().flags;
            if ((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
                mTranslucentStatus = true;
            }

            if ((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0) {
                mTranslucentNavigation = true;
            }
        }

        mConfig = new BarConfig(activity, mTranslucentStatus, mTranslucentNavigation);

        // This must run before addStatusBarView, because that method reads mTranslucentNavigation
        // to set its right margin. A device without a navigation bar gets no navigation tint view.
        if (!mConfig.hasNavBarEnabled()) {
            mTranslucentNavigation = false;
        }

        if (mTranslucentStatus) {
            addStatusBarView(activity, decorViewGroup);
        }

        if (mTranslucentNavigation) {
            addNavigationBarView(activity, decorViewGroup);
        }
    }

    private void addNavigationBarView(Context context, ViewGroup decorViewGroup) {
        mNavBarView = new View(context);

        FrameLayout.LayoutParams params;
        // At the bottom, the view spans the full width at the bar's height. Otherwise the bar is
        // on the right, so the view spans the full height at the bar's width.
        if (mConfig.isNavigationAtBottom()) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mConfig.getNavBarHeight());
            params.gravity = Gravity.BOTTOM;
        } else {
            params = new FrameLayout.LayoutParams(mConfig.getNavBarWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.RIGHT;
        }
        mNavBarView.setLayoutParams(params);
        // An alpha of 0x99 is about 60% opaque black. The view keeps this color until a color
        // setter runs.
        mNavBarView.setBackgroundColor(0x99000000);
        // No method here makes the navigation view visible, so it stays hidden.
        mNavBarView.setVisibility(View.GONE);

        decorViewGroup.addView(mNavBarView);
    }

    private void addStatusBarView(Context context, ViewGroup decorViewGroup) {

        mStatusBarView = new View(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mConfig.getStatusBarHeight());
        params.gravity = Gravity.TOP;
        // When the navigation bar sits on the right, this margin keeps the status tint from
        // covering the navigation tint view.
        if (mTranslucentNavigation && !mConfig.isNavigationAtBottom()) {
            params.rightMargin = mConfig.getNavBarWidth();
        }
        mStatusBarView.setLayoutParams(params);
        mStatusBarView.setBackgroundColor(0x99000000);
        mStatusBarView.setVisibility(View.GONE);

        decorViewGroup.addView(mStatusBarView);
    }

    /**
     * mNavBarView exists only when mTranslucentNavigation is true, so this guard also keeps the
     * code away from a null view.
     */
    public void setNavigationBarColor(int tintColor) {
        if (mTranslucentNavigation) {
            mNavBarView.setBackgroundColor(tintColor);
        }
    }

    public void setStatusBarColor(int tintColor) {
        if (mTranslucentStatus) {
            mStatusBarView.setBackgroundColor(tintColor);
        }
    }

    public void setStatusBarVisible(boolean visible) {
        // The flag is stored even when there is no status tint view; only the view's visibility
        // changes.
        mVisible = visible;
        if (mTranslucentStatus) {
            mStatusBarView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setBarColor(int tintColor) {
        setStatusBarColor(tintColor);
        setNavigationBarColor(tintColor);
    }

    /**
     * Bar sizes measured once, at construction, from resources, the theme and the display. All
     * values are final, so a rotation needs a new instance to measure again.
     */
    public static class BarConfig {

        @SuppressLint("NewApi")
        private float readSmallestWidthDp(Activity activity) {
            // Smallest screen side in dp, independent of the current orientation.
            DisplayMetrics dm = new DisplayMetrics();
            // Real metrics include the area taken by system bars, so the result is the full
            // screen's shorter side. For example, 1080x1920 px at density 3.0 gives 360x640 dp,
            // and the method returns 360.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            } else {
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            }
            final float widthDp = dm.widthPixels / dm.density;
            final float heightDp = dm.heightPixels / dm.density;
            return Math.min(widthDp, heightDp);
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private int readActionBarHeight(Context context) {
            int result = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                TypedValue tv = new TypedValue();
                context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
                // Converts the theme's complex dimension to pixels. Below ICS the result stays 0.
                result = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
            }
            return result;
        }

        /**
         * Looks up a dimension by name under a fixed type and package and returns its pixel size,
         * or 0 when the device has no such resource.
         */
        private int readDimenByName(Resources res, String dimenName) {
            int result = 0;
            int resourceId = res.getIdentifier(dimenName, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId);
            }
            return result;
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private int readNavBarHeight(Context context) {
            Resources res = context.getResources();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH &&
                    hasNavBarOnDevice(context)) {
                return readDimenByName(res, isPortrait ? NAV_BAR_HEIGHT_PORTRAIT_RES : NAV_BAR_HEIGHT_LANDSCAPE_RES);
            }
            return 0;
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private int readNavBarWidth(Context context) {
            Resources res = context.getResources();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH &&
                    hasNavBarOnDevice(context)) {
                return readDimenByName(res, NAV_BAR_WIDTH_RES);
            }
            return 0;
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private boolean hasNavBarOnDevice(Context context) {
            // Check resource first
            Resources res = context.getResources();
            int resourceId = res.getIdentifier(NAV_BAR_CONFIG_RES, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            // An id of 0 means the configuration resource is absent, so detection falls back to
            // the menu key check.
            if (resourceId != 0) {
                boolean hasNav = res.getBoolean(resourceId);
                // check override flag (see static block)
                if (StringDecryptor.decrypt("").equals(sSystemProperty)) {
                    return false;
                } else if (StringDecryptor.decrypt("").equals(sSystemProperty)) {
                    return true;
                } else {
                    return hasNav;
                }
            } else { // fallback
                // Without the resource, a device that has no permanent menu key is taken to show
                // an on-screen navigation bar.
                return !ViewConfiguration.get(context).hasPermanentMenuKey();
            }
        }

        /**
         * Get the height of the navigation bar.
         */
        public int getNavBarHeight() {
            return navBarHeight;
        }

        /**
         * Get the width of the navigation bar (when it is placed vertically on
         * the screen).
         */
        public int getNavBarWidth() {
            return navBarWidth;
        }

        /**
         * Get the height of the status bar.
         */
        public int getStatusBarHeight() {
            return statusBarHeight;
        }

        /**
         * Does this device have a navigation bar?
         */
        public boolean hasNavBarEnabled() {
            return hasNavBar;
        }

        /**
         * Whether the navigation bar sits at the bottom of the screen
         * (portrait, or smallest width of at least 600dp).
         */
        public boolean isNavigationAtBottom() {
            // For example, a landscape phone with a smallest width of 360 dp returns false, so the
            // bar is placed on the right. A tablet of 600 dp or more returns true in either
            // orientation.
            return smallestWidthDp >= 600 || isPortrait;
        }

        // Keys
        private static final String KEY_STATUS_BAR_RES = StringDecryptor.decrypt("");
        private static final String NAV_BAR_HEIGHT_PORTRAIT_RES = StringDecryptor.decrypt("");
        private static final String NAV_BAR_HEIGHT_LANDSCAPE_RES = StringDecryptor.decrypt("");
        private static final String NAV_BAR_WIDTH_RES = StringDecryptor.decrypt("");
        private static final String NAV_BAR_CONFIG_RES = StringDecryptor.decrypt("");

        private final boolean isPortrait;
        private final float smallestWidthDp;
        private final int statusBarHeight;
        private final int navBarHeight;
        private final int navBarWidth;
        private final boolean hasNavBar;
        private final int actionBarHeight;
        private final boolean translucentStatus;
        private final boolean translucentNavigation;

        private BarConfig(Activity activity, boolean translucentedStatus, boolean translucentNav) {
            Resources res = activity.getResources();

            // Assigned first because readNavBarHeight reads this field to choose between the
            // portrait and the landscape height.
            isPortrait = res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

            smallestWidthDp = readSmallestWidthDp(activity);
            statusBarHeight = readDimenByName(res, StringDecryptor.decrypt(""));
            actionBarHeight = readActionBarHeight(activity);
            navBarHeight = readNavBarHeight(activity);
            navBarWidth = readNavBarWidth(activity);
            // Presence is judged from the measured height. A device whose resource reports a bar,
            // but whose height dimension is missing or zero, counts as having none.
            hasNavBar = (navBarHeight > 0);

            translucentStatus = translucentedStatus;
            translucentNavigation = translucentNav;
        }
    }

    static {
        // Runs once, when the class loads. Any reflection failure, such as a missing class or
        // method, leaves the property null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // Read a system property through reflection
                Class<?> clazz = Class.forName(StringDecryptor.decrypt(""));
                Method method = clazz.getDeclaredMethod(StringDecryptor.decrypt(""), String.class);
                method.setAccessible(true);
                sSystemProperty = (String) method.invoke(null, StringDecryptor.decrypt(""));
            } catch (Throwable throwable) {
                sSystemProperty = null;
            }
        }
    }
}
