package com.syteVio;

import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

/**
 * Applies one text size to the selected or reselected tab and another to tabs that lose selection.
 * Sizes are passed to TextView.setTextSize, so they are in scaled pixels.
 */
public class TabTextSizeChangeListener implements TabLayout.OnTabSelectedListener {
    private final float selectedSize;
    private final float unselectedSize;

    public TabTextSizeChangeListener(float selectedSize, float unselectedSize) {
        this.selectedSize = selectedSize;
        this.unselectedSize = unselectedSize;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        setTextSize(tab, selectedSize);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        setTextSize(tab, unselectedSize);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        setTextSize(tab, selectedSize);
    }

    private void setTextSize(TabLayout.Tab tab, float textSize) {
        // 获取标签的TextView
        TextView textView = null;

        // 如果使用了自定义视图
        if (tab.getCustomView() != null) {
            // A custom view is searched only for android.R.id.text1. If it has no such id, the
            // code falls through to the reflection path.
            textView = tab.getCustomView().findViewById(android.R.id.text1);
        }
        // 未找到时通过反射获取默认TextView
        if (textView == null) {
            try {
                // Falls back to the private "textView" field of the tab's view through reflection.
                // Any failure, such as the field being renamed, is only logged and the size is
                // left unchanged.
                Field field = tab.view.getClass().getDeclaredField("textView");
                field.setAccessible(true);
                textView = (TextView) field.get(tab.view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (textView != null) {
            textView.setTextSize(textSize);
        }
    }
}
