/*
 * Hides and shows an activity's status bar while keeping the content below it, using the
 * WindowInsetsController API on Android R and later, and window flags plus system UI visibility
 * before that. The constructor captures the content view's top padding and the status bar colour,
 * which showStatusBar restores, so it has to be created before either is changed. hideStatusBar
 * swaps that padding for the status bar height, and the dark-text choice saved by
 * setStatusBarTextColorDark is applied again after hiding and after showing.
 */
package com.syteVio;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;

public class StatusBarManager {
    private final Activity activity;
    private View contentView;
    /**
     * Captured once; every showStatusBar restores this value, not the padding the view had just
     * before hiding.
     */
    private int originalPaddingTop;
    private int originalStatusBarColor;
    private boolean statusBarWasHidden = false;
    /**
     * Last choice passed to setStatusBarTextColorDark; false until that method is called.
     */
    private boolean isStatusBarTextDark = false;

    public StatusBarManager(Activity activity) {
        this.activity = activity;
        // android.R.id.content is the frame that holds the activity's layout, so its padding
        // shifts the whole layout.
        this.contentView = activity.findViewById(android.R.id.content);
        this.originalPaddingTop = contentView.getPaddingTop();
        this.originalStatusBarColor = activity.getWindow().getStatusBarColor();
    }

    /**
     * 隐藏状态栏并处理内容区域的padding
     */
    @SuppressWarnings("deprecation")
    public void hideStatusBar() {
        Window window = activity.getWindow();
        // Records whether FLAG_FULLSCREEN was already set before this hide.
        statusBarWasHidden = (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController controller = window.getDecorView().getWindowInsetsController();
            if (controller != null) {
                controller.hide(WindowInsets.Type.statusBars());
                // The hidden bar can be shown briefly by a swipe and then hides again.
                controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
            // Lets content extend into the bar area; the top padding set below keeps it clear of
            // where the bar appears.
            window.setDecorFitsSystemWindows(false);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            // ORed into the current flags, so other bits such as the light-status-bar flag are
            // kept.
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | uiOptions);
        }

        // 设置透明状态栏颜色
        window.setStatusBarColor(Color.TRANSPARENT);

        // 为ContentView设置顶部padding（状态栏高度）
        int statusBarHeight = getStatusBarHeight();
        // Overwrites only the top padding; when the height lookup finds nothing, the padding
        // becomes 0.
        contentView.setPadding(contentView.getPaddingLeft(),
                statusBarHeight,
                contentView.getPaddingRight(),
                contentView.getPaddingBottom());

        // 确保状态栏文字颜色设置生效
        if (isStatusBarTextDark) {
            // Sends the saved choice again after the window changes above; when it is false,
            // nothing is sent.
            setStatusBarTextColorDark(true);
        }
    }

    /**
     * 显示状态栏并恢复原始布局
     */
    @SuppressWarnings("deprecation")
    public void showStatusBar() {
        Window window = activity.getWindow();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController controller = window.getDecorView().getWindowInsetsController();
            if (controller != null) {
                controller.show(WindowInsets.Type.statusBars());
            }
            window.setDecorFitsSystemWindows(true);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            // Only LAYOUT_FULLSCREEN is cleared; the LAYOUT_STABLE bit set by hideStatusBar stays.
            int uiOptions = window.getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(uiOptions);
        }

        // 恢复原始状态栏颜色
        window.setStatusBarColor(originalStatusBarColor);

        // 恢复ContentView原始padding
        contentView.setPadding(contentView.getPaddingLeft(),
                originalPaddingTop,
                contentView.getPaddingRight(),
                contentView.getPaddingBottom());

        // 恢复状态栏文字颜色
        View decorView = window.getDecorView();
        // Runs on every API level, including R and later, where the appearance was otherwise set
        // through the controller.
        int flags = decorView.getSystemUiVisibility();
        // When dark text is saved, the light-status-bar flag is set again.
        decorView.setSystemUiVisibility(isStatusBarTextDark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags);
    }

    /**
     * 切换状态栏显示状态
     */
    public void toggleStatusBar() {
        // On R and later, a window without insets yet reads as shown, so a toggle before
        // attachment hides the bar.
        if (isStatusBarHidden()) {
            showStatusBar();
        } else {
            hideStatusBar();
        }
    }

    /**
     * 检查状态栏是否隐藏
     */
    public boolean isStatusBarHidden() {
        // On R and above the FULLSCREEN flag is never set by this class: the window's insets tell.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            return insets != null && !insets.isVisible(WindowInsets.Type.statusBars());
        }
        return (activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /**
     * 设置状态栏文字颜色
     * @param isDarkText true为暗色文字，false为亮色文字
     */
    @SuppressWarnings("deprecation")
    public void setStatusBarTextColorDark(boolean isDarkText) {
        // Saved first, so later hide and show calls apply it again even when no controller is
        // available now.
        this.isStatusBarTextDark = isDarkText;
        Window window = activity.getWindow();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController controller = window.getDecorView().getWindowInsetsController();
            if (controller != null) {
                // The mask limits the change to the light-status-bar bit, which means dark icons
                // and text on the bar.
                controller.setSystemBarsAppearance(
                        isDarkText ?
                                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                                : 0,
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                );
            }
        } else {
            View decorView = window.getDecorView();
            int flags = decorView.getSystemUiVisibility();
            if (isDarkText) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // Looks up the platform's status_bar_height dimension by name; when that resource is
        // missing, the height is 0.
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
