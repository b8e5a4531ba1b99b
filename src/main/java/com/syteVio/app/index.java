package com.syteVio.app;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.syteVio.getAPI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Main screen: home, category, ranking and my pages. The adapters and the player hold their own
 * new index(), so what they read is kept in statics.
 */
public class index extends AppCompatActivity {
    private static String API, system, ant;
    private static ViewPager2 vod_vw;
    private static List<Fragment> sort_fragments = new ArrayList<>();
    private static final OkHttpClient client = new OkHttpClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index);
        API = new getAPI().getapi(this);
        system = getIntent().getStringExtra("system");
    }

    public String getAPI() {
        return API;
    }

    public String getsystem() {
        return system;
    }

    public String getAnt() {
        return ant;
    }

    private static View page(List<Fragment> pages, int p) {
        return pages.get(p).getView();
    }

    private static TextView text(List<Fragment> pages, int p, int id) {
        return page(pages, p).findViewById(id);
    }

    public void setOnePage(List<Fragment> pages, int p) {
        text(pages, p, R.id.sort_fagment_page).setText("1");
    }

    public void setFagmentTag(List<Fragment> pages, int p, String tag) {
        text(pages, p, R.id.sort_fagment_tagname).setText(tag);
    }

    public String getFagmentTag(List<Fragment> pages, int p) {
        return text(pages, p, R.id.sort_fagment_tagname).getText().toString();
    }

    public String getFagmentYear(List<Fragment> pages, int p) {
        return text(pages, p, R.id.sort_fagment_year).getText().toString();
    }

    public String getTypeID(List<Fragment> pages, int p) {
        return text(pages, p, R.id.sort_fagment_typeid).getText().toString();
    }

    public void refTaglist(List<Fragment> pages, int p) {
        RecyclerView tags = page(pages, p).findViewById(R.id.sort_tag);
        tags.getAdapter().notifyDataSetChanged();
    }

    public void setRecyelpositiontag(List<Fragment> pages, int p, int position) {
        RecyclerView tags = page(pages, p).findViewById(R.id.sort_tag);
        tags.scrollToPosition(position);
    }

    public void setRecyelpositionyear(List<Fragment> pages, int p, int position) {
        RecyclerView years = page(pages, p).findViewById(R.id.sort_year);
        years.scrollToPosition(position);
    }

    public void setSHAIXUAN(List<Fragment> pages, int p) {
        page(pages, p).findViewById(R.id.sort_fagment_shaixuan_layout).setVisibility(View.GONE);
    }

    public int getCheckTag() {
        return Integer.parseInt(text(sort_fragments, vod_vw.getCurrentItem(), R.id.sort_fagment_tagcheckid).getText().toString());
    }

    /**
     * Loads one page of a category's videos into its grid: page 1 replaces the list, a later
     * page is appended.
     */
    public void upFagmentVod(List<Fragment> pages, int p, String url, Context context, LinearLayout loadingLayout) {
        loadingLayout.setVisibility(View.VISIBLE);
        boolean first = getFagmentPage(pages, p).equals("1");
        RecyclerView grid = page(pages, p).findViewById(R.id.sort_vodList);
        AppCompatActivity activity = (AppCompatActivity) context;
        client.newCall(new Request.Builder().get().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                activity.runOnUiThread(() -> {
                    loadingLayout.setVisibility(View.GONE);
                    Toast.makeText(context, "网络错误，请稍后再试！", Toast.LENGTH_SHORT).show();
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                String body = response.body().string();
                activity.runOnUiThread(() -> {
                    loadingLayout.setVisibility(View.GONE);
                    try {
                        JSONArray list = new JSONObject(body).getJSONArray("list");
                        vodApter adapter = (vodApter) grid.getAdapter();
                        List<voditem> vods = first ? new ArrayList<>() : adapter.getVoditemList();
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject v = list.getJSONObject(i);
                            vods.add(new voditem(v.optString("vod_name"), v.optString("vod_pic"), v.optString("vod_remarks"), v.optString("vod_id")));
                        }
                        adapter.setVoditemList(vods);
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        Toast.makeText(context, "错误的JSON格式！", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    private String getFagmentPage(List<Fragment> pages, int p) {
        return text(pages, p, R.id.sort_fagment_page).getText().toString();
    }
}
