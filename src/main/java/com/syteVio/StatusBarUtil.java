/*
 * Stateless static helpers that set an activity's status bar colour, icon contrast and immersive
 * full screen. setStatusBarColor and autoStatusBarLightMode both end in setStatusBarLightMode,
 * which uses the insets controller on Android R and later and system UI visibility flags before
 * that.
 */
package com.syteVio;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import androidx.core.graphics.ColorUtils;

/**
 * 状态栏工具类
 */
public class StatusBarUtil {

    /**
     * 设置状态栏颜色和文字颜色
     * 
     * @param activity 活动实例
     * @param color 状态栏颜色
     * @param isLightMode 是否使用浅色模式（黑色文字）
     */
    public static void setStatusBarColor(Activity activity, int color, boolean isLightMode) {
        Window window = activity.getWindow();
        
        // 设置状态栏颜色
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The bar colour takes effect only once the window draws system bar backgrounds, which is
        // why that flag is added first.
        window.setStatusBarColor(color);
        
        // 设置状态栏文字颜色
        setStatusBarLightMode(activity, isLightMode);
    }
    
    /**
     * 设置状态栏文字颜色
     * 
     * @param activity 活动实例
     * @param isLightMode 是否使用浅色模式（黑色文字）
     */
    @SuppressWarnings("deprecation")
    public static void setStatusBarLightMode(Activity activity, boolean isLightMode) {
        View decorView = activity.getWindow().getDecorView();
        
        // A true isLightMode sets the light-status-bar appearance, meaning dark icons on a light
        // bar; the mask keeps every other appearance bit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11及以上
            activity.getWindow().getInsetsController().setSystemBarsAppearance(
                    isLightMode ? WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS : 0,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
        } else {
            // Android 10及以下
            int flags = decorView.getSystemUiVisibility();
            if (isLightMode) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }
    
    /**
     * 设置沉浸式状态栏
     * 
     * @param activity 活动实例
     */
    public static void setFullScreen(Activity activity) {
        Window window = activity.getWindow();
        
        // 设置全屏
        View decorView = window.getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // Replaces all visibility flags instead of ORing them, so a light-status-bar flag set
        // earlier through flags is dropped; IMMERSIVE_STICKY lets a swipe show the bars briefly
        // before they hide again.
        decorView.setSystemUiVisibility(uiOptions);
        
        // 设置状态栏透明
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Translucency is cleared so that the transparent colour is drawn and not the system's
        // translucent scrim.
        window.setStatusBarColor(Color.TRANSPARENT);
    }
    
    /**
     * 恢复默认状态栏
     * 
     * @param activity 活动实例
     */
    public static void restoreDefaultStatusBar(Activity activity) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        // SYSTEM_UI_FLAG_VISIBLE is 0, so this clears every visibility flag at once, the
        // light-status-bar flag included.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Dropping the bar backgrounds and any translucency hands the bar back to the system's
        // default opaque bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
    
    /**
     * 根据背景颜色自动设置状态栏文字颜色
     * 
     * @param activity 活动实例
     * @param backgroundColor 背景颜色
     */
    public static void autoStatusBarLightMode(Activity activity, int backgroundColor) {
        // 计算颜色亮度
        double luminance = ColorUtils.calculateLuminance(backgroundColor);
        // 亮度值大于0.5则设置为浅色模式（黑色文字）
        setStatusBarLightMode(activity, luminance > 0.5);
    }
}
