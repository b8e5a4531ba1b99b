/*
 * Screen for sending a feedback text about a named video to a server. The video name and server
 * base address arrive as intent extras, and the name prefills its field. The submit button posts
 * both fields as a form to the base address with a query that selects the feedback action. The
 * server's reply text, or a failure message, is shown as a toast, and the back button just closes
 * the screen.
 */
package com.syteVio.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class feedback extends AppCompatActivity {
    private TextInputEditText feed_text,vod_name;
    private String vodname,API;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);
        // Either extra may be missing, which leaves vodname or API null; setText(null) then shows
        // an empty name field.
        if (getIntent() != null){
            vodname = getIntent().getStringExtra("vodName");
            API = getIntent().getStringExtra("API");

        }
        feed_text = findViewById(R.id.feed_text);
        vod_name = findViewById(R.id.vod_name_text);
        vod_name.setText(vodname);

        findViewById(R.id.feedback_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedback.this.finish();
            }
        });

        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(feedback.this,"提交中...",Toast.LENGTH_SHORT).show();
                // This runnable runs on the main thread but only builds the request; enqueue hands
                // the network call itself to OkHttp's own threads.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        OkHttpClient client = new OkHttpClient();
                        // Both fields are read at click time, so any edit the user makes to the
                        // prefilled name is what gets sent.
                        String vo_name = String.valueOf(vod_name.getText());
                        String fetxt = String.valueOf(feed_text.getText());
                        FormBody formBody = new FormBody.Builder()
                                      .add("vod_name",vo_name)
                                      .add("text",fetxt)
                                      .build();
                        Request request = new Request.Builder()
                                    .post(formBody)
                                    .url(API + "api.php?type=postFk")
                                    .build();
                        client.newCall(request).enqueue(new Callback() {
                            @Override
                            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                                // OkHttp callbacks run on a background thread, so the toast is
                                // posted back to the UI thread.
                                runOnUiThread(() -> {
                                    Toast.makeText(feedback.this,"提交反馈失败，请检查网络或接口异常！",Toast.LENGTH_SHORT).show();
                                });
                            }

                            @Override
                            public void onResponse(@NonNull Call call, @NonNull final Response response) throws IOException {
                                    // The body is read here, off the main thread; the server's reply
                                    // text is shown as is, and a failed read as a failure.
                                    try {
                                        // Every status code reaches this point, so an error page's
                                        // body is shown in the same way as a success message.
                                        String rett = response.body().string();
                                        runOnUiThread(() -> {
                                            Toast.makeText(feedback.this,rett,Toast.LENGTH_SHORT).show();
                                        });
                                    } catch (IOException e) {
                                        onFailure(call, e);
                                    }
                                }
                        });

                    }
                });
            }
        });
    }
}
