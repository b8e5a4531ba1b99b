/*
 * Keeps the selected tab's text at one sp size and the other tabs' text at another. The
 * constructor sizes every tab once, in a task posted to the TabLayout, and registers itself as a
 * listener. After that, each selection change resizes both the tab that gains selection and the
 * tab that loses it, using the first TextView found depth-first in that tab.
 */
package com.syteVio;

import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

public class TabSizeChangeListener implements TabLayout.OnTabSelectedListener {
    private static final String TAG = "TabSizeChange";
    private final float selectedSize;
    private final float unselectedSize;

    public TabSizeChangeListener(TabLayout tabLayout, float selectedSize, float unselectedSize) {
        this.selectedSize = selectedSize;
        this.unselectedSize = unselectedSize;

        // 通过post确保UI就绪后设置初始状态
        tabLayout.post(() -> {
            // Posted so the tab views exist before they are searched; the sizes set here follow
            // the selection at the moment the task runs.
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    // 根据选中状态设置字体大小
                    setTabTextSize(tab, i == tabLayout.getSelectedTabPosition());
                }
            }
        });

        tabLayout.addOnTabSelectedListener(this);
    }

    private void setTabTextSize(TabLayout.Tab tab, boolean isSelected) {
        // A tab without its view is skipped and keeps its current size.
        if (tab == null || tab.view == null) {
            Log.d(TAG, "Tab的View还未创建");
            return;
        }

        // 遍历所有可能的文字控件
        // A custom view is searched first: tab.view also holds the tab's own (then hidden) TextView.
        TextView textView = findTextViewInTab(tab.getCustomView() != null ? tab.getCustomView() : tab.view);
        if (textView == null) {
            Log.d(TAG, "未找到Tab中的文字控件");
            return;
        }

        float size = isSelected ? selectedSize : unselectedSize;
        // The sizes are in sp, so they follow the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);

        // 强制重绘
        textView.invalidate();

        Log.d(TAG, "文字大小设置成功：" + size + "sp");
    }

    // 递归查找TextView的工具方法
    private TextView findTextViewInTab(View parent) {
        // Searches depth-first, first child first: the first TextView found wins, so in a layout
        // with several TextViews only the first is resized.
        if (parent instanceof TextView) {
            return (TextView) parent;
        }
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView result = findTextViewInTab(group.getChildAt(i));
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // 选中时立即设置字体大小
        setTabTextSize(tab, true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // 取消选中时设置字体大小
        setTabTextSize(tab, false);
    }

    /**
     * Reselection keeps the size that onTabSelected already set.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // 重复选择时不需要改变字体大小
    }
}
