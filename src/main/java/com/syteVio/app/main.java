/*
 * Launch screen that reads app settings from a bundled asset, then asks the server which startup
 * path to take. onCreate parses the asset's JSON into the base URL and public static settings, and
 * the first onResume schedules the request. If the reply has ylad equal to ok, a splash ad is
 * shown first; otherwise the index screen opens at once. Index receives the server JSON as the
 * system extra, or the string null after a network failure, and this screen then finishes.
 */
package com.syteVio.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.syteVio.StatusBarUtil;
import com.yinli.sspad.sdk.YLAdSdk;
import com.yinli.sspad.sdk.bean.AdInfo;
import com.yinli.sspad.sdk.listener.YLAdLoadAdapter;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class main extends AppCompatActivity {
    private String API;
    private Handler handler;
    private ViewGroup main_kpad;
    private RelativeLayout main_layout;
    private LinearLayout main_qdlayout;
    /**
     * Stays true only until the first onResume, so the startup request is scheduled once and not
     * again when the screen resumes later.
     */
    private boolean loadResum = true;
    /**
     * These static fields are shared across the process rather than per instance; tem holds the
     * last parsed server reply as a string.
     */
    public static String MEDIA_ID,MEDIA_CP,MEDIA_HF,MEDIA_XXL,MEDIA_JL,MEDIA_KP,appcolor,tabcolor,tabuncolor,colorarr,tem;
    public static boolean JLCODE;
    public static int JLI;
    public static String appname,appver,appzl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        FileUtils fileUtils = new FileUtils();
        String txt = fileUtils.readFileFromAssets(main.this, "app.txt");
        JSONObject json = null;
        // optString gives an empty string for a missing key, so absent settings become empty
        // rather than null; if the text is not valid JSON, every field keeps its earlier value.
        try {
            json = new JSONObject(txt);
            API = json.optString("appUrl");
            MEDIA_ID = json.optString("appid");
            MEDIA_CP = json.optString("cp");
            MEDIA_HF = json.optString("hf");
            MEDIA_XXL = json.optString("xxl");
            MEDIA_JL = json.optString("jl");
            MEDIA_KP = json.optString("kp");
            appcolor = json.optString("color");
            appname = json.optString("appname");
            appver = json.optString("appver");
            tabcolor = json.optString("tabcolor");
            tabuncolor = json.optString("tabuncolor");
            colorarr = json.optString("colorarr");
            Log.d("adinfo","appid" + MEDIA_ID +"CP" + MEDIA_CP +"HF" + MEDIA_HF +"XXL" + MEDIA_XXL +"JL" + MEDIA_JL +"KP" + MEDIA_KP);

        } catch (JSONException e) {
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        main_layout = findViewById(R.id.main_layout);
        main_qdlayout = findViewById(R.id.main_qdlayout);
        main_kpad = findViewById(R.id.main_kpad);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(loadResum){
            loadResum = false;
            handler = new Handler(Looper.getMainLooper());
            // startgo runs 1500 ms after the first resume, on the main thread.
            handler.postDelayed(() -> startgo(),1500);
        }

    }

    private void startgo(){
        // The runnable only builds and enqueues the request, so the network call runs on OkHttp's
        // threads and not on the main thread.
        handler = new Handler(Looper.getMainLooper());
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                OkHttpClient okHttpClient = new OkHttpClient();
                Request request = new Request.Builder()
                        .get()
                        .url(API + "api.php?type=getDivAd")
                        .build();
                Call call = okHttpClient.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        // A network failure still opens index, with the system extra set to the
                        // literal string null instead of server data.
                        runOnUiThread(() -> {
                            Intent intent = new Intent(main.this,index.class);
                            intent.putExtra("system","null");
                            startActivity(intent);
                            finish();
                        });
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull final Response response) throws IOException {
                        try {
                            String body = response.body().string();
                            JSONObject ret = new JSONObject(body);
                            // tem is the parsed object serialised again, not the raw body, and it
                            // is what index later receives.
                            tem = String.valueOf(ret);
                            String ylad = ret.optString("ylad");
                            // Only an exact ok chooses the ad path; a missing ylad key gives an
                            // empty string and goes straight to index.
                            if (ylad != null && ylad.equals("ok")){
                                Log.d("dwafagawfawd","ylad");
                                kaip(main_kpad,main.MEDIA_KP,tem);
                            }else {
                                runOnUiThread(() -> {
                                    uigo(tem);
                                });
                            }
                        } catch (JSONException e) {
                            // tem was not updated for this reply, so whatever an earlier reply
                            // set, or null, is forwarded.
                            runOnUiThread(() -> {
                                Toast.makeText(main.this,"错误的JSON格式！",Toast.LENGTH_SHORT).show();
                                uigo(tem);
                                Log.d("mainsdawda","跳转");
                            });
                            Log.d("mainsdawda","错误json" + e.getMessage());

                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        handler.post(runnable);
    }
    /**
     * Replaces the launch layout with the ad container and loads a splash ad into it using ad id
     * kid. The error and close callbacks both call uigo, so startup goes on either way.
     */
    private void kaip(ViewGroup view,String kid,String tem) {
        runOnUiThread(() -> {
            view.setVisibility(View.VISIBLE);
            main_qdlayout.setVisibility(View.GONE);
            YLAdSdk.loadSplashAd(main.this, view, kid, new YLAdLoadAdapter(){
                @Override
                public void onError(int s, String s1) {
                    super.onError(s, s1);
                    Log.d("kpsb",s + s1);
                    uigo(tem);
                }

                @Override
                public void onAdClose(AdInfo info) {
                    super.onAdClose(info);
                    uigo(tem);
                }


            });
        });
    }
    /**
     * Opens index with s as the system extra and finishes this activity, so pressing back does not
     * return to the launch screen.
     */
    private void uigo(String s) {
        Intent intent = new Intent(this, index.class);
        intent.putExtra("system",s);
        startActivity(intent);
        finish();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
