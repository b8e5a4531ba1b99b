package com.syteVio;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a link in the phone's browser.
 */
public class BrowserUtil {
    public static void openUrlInBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no installed app can show the url, startActivity throws ActivityNotFoundException.
        context.startActivity(intent);
    }
}
