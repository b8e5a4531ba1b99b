/*
 * Tints a view one of two ways: an ImageView gets a colour filter and a TextView gets a text
 * colour. Any other view is left unchanged. The highlight colour comes from the string
 * main.appcolor, and the other colour comes from the R.color.uncolor resource.
 */
package com.syteVio;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.syteVio.app.R;
import com.syteVio.app.main;

public class setColor {
    public void setViewColor(View view, Context context)
    {
        if (view instanceof ImageView) {
            // 如果是ImageView，设置颜色过滤器
            ImageView imageView = (ImageView) view;
            // Color.parseColor throws IllegalArgumentException unless main.appcolor is a colour
            // string such as "#RRGGBB" or "#AARRGGBB".
            imageView.setColorFilter(Color.parseColor(main.appcolor));
        }
        if (view instanceof TextView) {
            // 如果是TextView，设置文字颜色
            TextView textView = (TextView) view;
            textView.setTextColor(Color.parseColor(main.appcolor));
        }
    }
    public void setViewunColor(View view, Context context)
    {
        if (view instanceof ImageView) {
            // 如果是ImageView，设置颜色过滤器
            ImageView imageView = (ImageView) view;
            imageView.setColorFilter(ContextCompat.getColor(context, R.color.uncolor));
        }
        if (view instanceof TextView) {
            // 如果是TextView，设置文字颜色
            TextView textView = (TextView) view;
            textView.setTextColor(context.getColor(R.color.uncolor));
        }
    }
}
