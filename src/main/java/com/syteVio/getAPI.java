/*
 * Reads the asset "app.txt" as JSON and returns its "appUrl" value: "" if the key is absent, or
 * the previously stored value when parsing fails.
 */
package com.syteVio;

import android.content.Context;

import com.syteVio.app.FileUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class getAPI {
    private String API;



    public String  getapi(Context context){
        FileUtils fileUtils = new FileUtils();
        String jsonString = fileUtils.readFileFromAssets(context, "app.txt");

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
             API = jsonObject.optString("appUrl");

        } catch (JSONException e) {
        }
        return API;
    }
}
