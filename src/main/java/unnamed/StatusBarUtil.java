/*
 * Holds static status bar helpers: one measures the bar height, and the rest set window flags and
 * colours by API level. getStatusBarHeight tries a reflective lookup, then a resource lookup, then
 * a 36dp default. It caches the first positive result in statusBarHeight, so later calls skip the
 * lookups. setStatusBarColor chooses its path by API level: from Lollipop the window draws the bar
 * colour itself, from M it can also switch to dark icons through setLightStatusBar, and KitKat
 * falls back to a translucent bar tinted by StatusBarTint.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;

/**
 * set Stautus Bar color
 */
public class StatusBarUtil {

    private static int getDefaultStatusBarHeight(){
        // Last fallback height: 36dp converted to pixels by DensityUtil.
        return DensityUtil.dpToPx(36.0F);
    }

    private static int getStatusBarHeightFromRes(Resources resources) {
        int resourceId = resources.getIdentifier(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        // getIdentifier returns 0 when nothing is found. The result then stays -1, so the caller's
        // <= 0 test moves on to the next fallback.
        int statusBarHeight = -1;
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    public static void setLightStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            int ui = decorView.getSystemUiVisibility();
            // OR keeps the flags already set and only adds dark status bar icons, which exist from
            // API 23.
            ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(ui);
        }
    }

    /**
     * Process-wide cache where 0 means not measured yet. Once it holds a positive value it is
     * never recomputed.
     */
    private static int statusBarHeight;

    public static int getStatusBarHeight(Resources resources){
        // A null Resources returns the default without caching it, so a later call with real
        // resources still measures.
        if (resources == null) {
            return getDefaultStatusBarHeight();
        }
        if (statusBarHeight <= 0) {
            // Loads a class by name, reads one of its public fields as a resource id, and converts
            // that id to pixels. Any failure is swallowed and leaves the cache at 0.
            try {
                Class<?> c = Class.forName(StringDecryptor.decrypt(""));
                Object obj = c.newInstance();
                Field field = c.getField(StringDecryptor.decrypt(""));
                int resourceId = Integer.parseInt(field.get(obj).toString());
                statusBarHeight = resources.getDimensionPixelSize(resourceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (statusBarHeight <= 0) {
            statusBarHeight = getStatusBarHeightFromRes(resources);
        }
        if (statusBarHeight <= 0) {
            statusBarHeight = getDefaultStatusBarHeight();
        }
        return statusBarHeight;
    }

    /**
     * 动态改变View高度,达到复用xml的效果
     * @param context
     * @param view
     */
    public static void setViewStatusBarHeight(Context context, View view){
        // Before KitKat the view is left alone. A view with no layout params yet is also left
        // unchanged.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            ViewGroup.LayoutParams params = view.getLayoutParams();
            int height = getStatusBarHeight(context.getResources());
            if (params != null) {
                params.height = height;
                view.setLayoutParams(params);
            }
        }
    }

    /**
     * 设置状态栏颜色
     * @param activity
     * @param boolMIUI 是否使用深色状态栏字体
     * @param darkColor 版本>=6.0时,要变更的状态栏的颜色
     * @param lightColor 版本<6.0时,要变更的状态栏的颜色
     */
    public static void setStatusBarColor(@NonNull Activity activity,boolean boolMIUI,int darkColor,int lightColor){
        Window window = activity.getWindow();
        int sdk = Build.VERSION.SDK_INT;
        if(sdk >= Build.VERSION_CODES.LOLLIPOP){
            // Clearing translucency, laying content out under the bar and letting the window draw
            // bar backgrounds together make setStatusBarColor take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                //设置状态栏颜色
                window.setStatusBarColor(darkColor);
                //boolMIUI 为true时状态栏字体为深色
                if (boolMIUI){
                    setLightStatusBar(activity);
                }
            }else {
                // On Lollipop to before M, dark icons are unavailable, so lightColor is used to
                // keep the white icons readable.
                window.setStatusBarColor(lightColor);
            }
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            // On KitKat the bar can only be made translucent, and a tint view is put behind it.
            // Any tint error is ignored, leaving the bar translucent.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            try{
                StatusBarTint tintManager = new StatusBarTint(activity);
                tintManager.setStatusBarVisible(true);
                tintManager.setBarColor(lightColor);
            }catch (Exception e){

            }
        }
    }

    public static void setTranslucentStatusBar(Activity activity, boolean enable) {
        if (activity == null) return;
        // enable=true gives a transparent bar with default icons. enable=false gives a transparent
        // bar with dark icons from M, or 0x33000000 (black at alpha 0x33, about 20%) on older
        // versions.
        setStatusBarColor(activity, !enable, Color.TRANSPARENT, !enable ? 0x33000000 : Color.TRANSPARENT);
    }

    public static void setFullScreenWindow(Window window) {
        // Before KitKat the status bar can only be hidden. From KitKat it becomes translucent so
        // content extends beneath it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 让dialog的内容铺到状态栏下面，状态栏透明
     */
    public static void translateDialog(Window window) {
        // Uses API 21 window calls with no version check, so callers must run on Lollipop or
        // later.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
