/*
 * Runs the main screen, which has four pages switched by a bottom bar. onCreate wires the bar, the
 * "my" page buttons and the optional ads. It then registers a fragment callback and calls
 * getIndex, which fetches one JSON object. When that object arrives, the code fills the home
 * banner and up to three recommendation grids, and builds one fragment per category type and one
 * per ranking list. Each category page keeps its state (type id, page, tag, year) in TextViews
 * inside its fragment view, and vodUrl and upFagmentVod read it back from there. The API, system,
 * ant, vod_vw and sort_fragments fields are static, so getters called on any instance return what
 * the latest onCreate and getIndex stored.
 */
package com.syteVio.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.syteVio.RecyclerViewAutoScrollHelper;
import com.syteVio.TabSizeChangeListener;
import com.syteVio.bfjl.bfjl;
import com.syteVio.getAPI;
import com.syteVio.homeTJ.hometjapader;
import com.syteVio.homeTJ.hometjitem;
import com.syteVio.homebannerapader;
import com.syteVio.homebanneritem;
import com.syteVio.like.like;
import com.syteVio.phb.phb;
import com.syteVio.phb.phb_vod;
import com.syteVio.phb.phb_vod_adapder;
import com.syteVio.phb.phbapader;
import com.syteVio.setColor;
import com.syteVio.ylsdk;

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
    /**
     * system holds the raw "system" extra. String.valueOf turns a missing extra into the text
     * "null".
     */
    private static String API, system, ant;
    private static ViewPager2 vod_vw;
    /**
     * getCheckTag reads this list together with vod_vw. It is re-created in onCreate.
     */
    private static List<Fragment> sort_fragments = new ArrayList<>();
    /**
     * One client is shared by the index request and every category page load.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private final List<Fragment> phb_fragments = new ArrayList<>();
    /**
     * Set in getIndex before setSort and setPhb. setSortPage and setPhbPage later read entry p, so
     * fragment p must match entry p.
     */
    private JSONArray types, phbs;
    private LinearLayout index_loadinglayout;
    /**
     * Only set once setHome runs. It stays null if the index request failed or has not yet
     * returned.
     */
    private RecyclerViewAutoScrollHelper bannerhelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index);
        // Request URLs are this value with "api.php?..." appended directly.
        API = new getAPI().getapi(this);
        system = String.valueOf(getIntent().getStringExtra("system"));
        // A fresh list stops fragments left from an earlier instance from matching the lifecycle
        // callback or being indexed by getCheckTag.
        sort_fragments = new ArrayList<>();
        vod_vw = findViewById(R.id.vod_vw);
        index_loadinglayout = findViewById(R.id.index_loadinglayout);
        Glide.with(this).load(R.raw.loading).into((ImageView) findViewById(R.id.index_loadingimg));

        //底部导航：首页 分类 排行 我的
        View[] pages = {findViewById(R.id.index_home), findViewById(R.id.index_pqb), findViewById(R.id.index_phb), findViewById(R.id.index_wd)};
        // The four arrays are parallel. Index 0 is home, 1 is category, 2 is ranking and 3 is
        // "my", so nav i shows page i and colours icon i and text i.
        View[] navs = {findViewById(R.id.index_bottom_nav_a), findViewById(R.id.index_bottom_nav_b), findViewById(R.id.index_bottom_nav_c), findViewById(R.id.index_bottom_nav_d)};
        View[] icons = {findViewById(R.id.home_index), findViewById(R.id.home_zq), findViewById(R.id.home_phb), findViewById(R.id.home_my)};
        View[] texts = {findViewById(R.id.home_index_wb), findViewById(R.id.home_zq_wb), findViewById(R.id.home_phb_wb), findViewById(R.id.home_my_wb)};
        for (int i = 0; i < navs.length; i++) {
            // The lambda needs an effectively final copy of i.
            final int page = i;
            navs[i].setOnClickListener(v -> setPage(pages, icons, texts, page));
        }
        // The screen opens on the home page.
        setPage(pages, icons, texts, 0);

        //我的
        TextView my_appname = findViewById(R.id.my_appname);
        TextView my_appver = findViewById(R.id.my_appver);
        my_appname.setText(main.appname);
        my_appver.setText(main.appver);
        findViewById(R.id.my_bfls).setOnClickListener(v -> {
            Intent intent = new Intent(index.this, bfjl.class);
            // The raw system string is passed on unchanged to the history and likes screens.
            intent.putExtra("system", system);
            startActivity(intent);
        });
        findViewById(R.id.my_like).setOnClickListener(v -> {
            Intent intent = new Intent(index.this, like.class);
            intent.putExtra("system", system);
            startActivity(intent);
        });

        //广告
        try {
            // If system is not valid JSON, including the text "null" from a missing extra, a
            // JSONException skips all ads. Ads are requested only when ylad is exactly "ok".
            JSONObject obj = new JSONObject(system);
            if (obj.optString("ylad").equals("ok")) {
                ylsdk yl = new ylsdk();
                yl.REQUESTCP(index.this);
                yl.REQUESTHF(index.this, findViewById(R.id.index_phb_banner));
                yl.REQUESTXXL(index.this, findViewById(R.id.index_my_xxl));
            }
        } catch (JSONException e) {
        }

        //分类页和排行页的fragment视图建好后再填数据
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            // Called for every fragment view, including recreated ones. Recreating a page
            // therefore refills it, which resets a category to page 1 and its first tag and year.
            // The false argument leaves out fragments nested inside other fragments.
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, Bundle savedInstanceState) {
                // indexOf gives p because fragments are added in the same order as the types and
                // phb entries.
                if (sort_fragments.contains(f)) {
                    setSortPage(sort_fragments.indexOf(f));
                } else if (phb_fragments.contains(f)) {
                    setPhbPage(phb_fragments.indexOf(f), v);
                }
            }
        }, false);

        // Runs last, after the callback that needs its results is in place.
        getIndex();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bannerhelper != null) {
            bannerhelper.stopAutoScroll();
        }
    }

    /**
     * Shows only the chosen page and colours its icon and text; every other page is hidden and
     * uncoloured. For example, page 2 shows the ranking page and hides pages 0, 1 and 3.
     */
    private void setPage(View[] pages, View[] icons, View[] texts, int page) {
        setColor color = new setColor();
        for (int i = 0; i < pages.length; i++) {
            pages[i].setVisibility(i == page ? View.VISIBLE : View.GONE);
            if (i == page) {
                color.setViewColor(icons[i], this);
                color.setViewColor(texts[i], this);
            } else {
                color.setViewunColor(icons[i], this);
                color.setViewunColor(texts[i], this);
            }
        }
    }

    private void getIndex() {
        index_loadinglayout.setVisibility(View.VISIBLE);
        // The call is enqueued on OkHttp's thread, so every view change is posted back with
        // runOnUiThread.
        client.newCall(new Request.Builder().get().url(API + "api.php?type=getIndex").build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                runOnUiThread(() -> {
                    index_loadinglayout.setVisibility(View.GONE);
                    Toast.makeText(index.this, "网络错误，请稍后再试！", Toast.LENGTH_SHORT).show();
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // The body is read on the network thread before posting, and string() can consume
                // it only once.
                String body = response.body().string();
                runOnUiThread(() -> {
                    index_loadinglayout.setVisibility(View.GONE);
                    try {
                        JSONObject obj = new JSONObject(body);
                        // Stored as the text of the "ant" object, or as "null" when the key is
                        // missing or is not an object.
                        ant = String.valueOf(obj.optJSONObject("ant"));
                        // A missing key throws, and the rest of the steps are skipped. If "types"
                        // is missing, the home page is already filled but the category and ranking
                        // pages stay empty.
                        setHome(obj.getJSONArray("banner"), obj.getJSONArray("tj"));
                        types = obj.getJSONArray("types");
                        // types and phbs must be assigned before setSort and setPhb, because
                        // fragment views created after the adapters are attached index into them.
                        phbs = obj.getJSONArray("phb");
                        setSort();
                        setPhb();
                    } catch (JSONException e) {
                        Toast.makeText(index.this, "错误的JSON格式！", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    //首页：轮播图和推荐
    private void setHome(JSONArray banner, JSONArray tj) throws JSONException {
        List<homebanneritem> banners = new ArrayList<>();
        for (int i = 0; i < banner.length(); i++) {
            JSONObject b = banner.getJSONObject(i);
            banners.add(new homebanneritem(b.optString("vod_id"), b.optString("vod_pic"), b.optString("vod_name")));
        }
        RecyclerView index_home_banner = findViewById(R.id.index_home_banner);
        index_home_banner.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        index_home_banner.setAdapter(new homebannerapader(banners, this));
        // The banner advances every 3000 ms until onDestroy stops it.
        bannerhelper = new RecyclerViewAutoScrollHelper.Builder(index_home_banner).setScrollInterval(3000).build();
        bannerhelper.startAutoScroll();

        // Each row holds a section's container, title and grid. Only three sections exist, so
        // extra tj entries are ignored.
        int[][] ids = {{R.id.home_tja_layout, R.id.home_tja_title, R.id.home_tja},
                {R.id.home_tjb_layout, R.id.home_tjb_title, R.id.home_tjb},
                {R.id.home_tjc_layout, R.id.home_tjc_title, R.id.home_tjc}};
        for (int i = 0; i < ids.length; i++) {
            // Sections with no data are hidden. With two tj entries, sections 0 and 1 are filled
            // and section 2 is gone.
            if (i >= tj.length()) {
                findViewById(ids[i][0]).setVisibility(View.GONE);
                continue;
            }
            JSONObject section = tj.getJSONObject(i);
            // A section without "list" throws, and the remaining sections are left unfilled.
            JSONArray list = section.getJSONArray("list");
            List<hometjitem> items = new ArrayList<>();
            for (int k = 0; k < list.length(); k++) {
                JSONObject v = list.getJSONObject(k);
                items.add(new hometjitem(v.optString("vod_name"), v.optString("vod_pic"), v.optString("vod_id")));
            }
            findViewById(ids[i][0]).setVisibility(View.VISIBLE);
            TextView title = findViewById(ids[i][1]);
            title.setText(section.optString("title"));
            RecyclerView tjlist = findViewById(ids[i][2]);
            // Recommendation grids show three columns.
            tjlist.setLayoutManager(new GridLayoutManager(this, 3));
            tjlist.setAdapter(new hometjapader(items, this));
        }
    }

    //分类：一个类型一个sort_fragment
    private void setSort() throws JSONException {
        // Fragments are added in the order of the types, so tab i, fragment i and types entry i
        // all describe the same category.
        phbapader sortapader = new phbapader(this, sort_fragments);
        for (int i = 0; i < types.length(); i++) {
            sort_fragments.add(new sort_fragment());
            sortapader.addtab(types.getJSONObject(i).optString("type_name"));
        }
        // The adapter is attached only after the list is complete, so fragment views, and with
        // them setSortPage, come later.
        vod_vw.setAdapter(sortapader);
        setTab(findViewById(R.id.vod_sort), vod_vw, sortapader);
    }

    //排行：一个榜单一个phb
    private void setPhb() throws JSONException {
        phbapader phbadapter = new phbapader(this, phb_fragments);
        for (int i = 0; i < phbs.length(); i++) {
            phb_fragments.add(new phb());
            phbadapter.addtab(phbs.getJSONObject(i).optString("title"));
        }
        ViewPager2 phb_viewpager = findViewById(R.id.phb_viewpager);
        phb_viewpager.setAdapter(phbadapter);
        setTab(findViewById(R.id.phb_tab), phb_viewpager, phbadapter);
    }

    private void setTab(TabLayout tabLayout, ViewPager2 viewPager, phbapader adapter) {
        // parseColor throws if the colour strings held in main are not valid colour text.
        tabLayout.setTabTextColors(Color.parseColor(main.tabuncolor), Color.parseColor(main.tabcolor));
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(main.tabcolor));
        // Each tab takes the name added at the same position with addtab.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(adapter.getTabName(position))).attach();
        new TabSizeChangeListener(tabLayout, 16, 14);
    }

    //分类页视图建好后：写入类型、第一页、第一个标签和年份，再加载第一页
    private void setSortPage(int p) {
        // The state is written into hidden TextViews in the page's view. vodUrl, the tag and year
        // adapters and getCheckTag all read it back from there.
        JSONObject type = types.optJSONObject(p);
        JSONArray tags = type.optJSONArray("tags");
        JSONArray years = type.optJSONArray("years");
        View view = page(sort_fragments, p);
        text(sort_fragments, p, R.id.sort_fagment_typeid).setText(type.optString("type_id"));
        text(sort_fragments, p, R.id.sort_fagment_sortname).setText(type.optString("type_name"));
        // The page is reset to "1" before the first load, so that load replaces the grid.
        setOnePage(sort_fragments, p);
        setFagmentTag(sort_fragments, p, tags.optString(0));
        // Index of the selected tag, parsed back by getCheckTag. It matches tags entry 0 set just
        // above.
        text(sort_fragments, p, R.id.sort_fagment_tagcheckid).setText("0");
        text(sort_fragments, p, R.id.sort_fagment_year).setText(years.optString(0));
        text(sort_fragments, p, R.id.sort_fagment_yearcheck).setText("0");

        List<list_tag> taglist = new ArrayList<>();
        for (int i = 0; i < tags.length(); i++) {
            // Each tag keeps its text, its index and the category page p it belongs to.
            taglist.add(new list_tag(tags.optString(i), i, p));
        }
        RecyclerView sort_tag = view.findViewById(R.id.sort_tag);
        sort_tag.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        sort_tag.setAdapter(new tag_apder(this, taglist, sort_fragments));

        List<list_yaer> yearlist = new ArrayList<>();
        for (int i = 0; i < years.length(); i++) {
            yearlist.add(new list_yaer(years.optString(i), i, p));
        }
        RecyclerView sort_year = view.findViewById(R.id.sort_year);
        sort_year.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        sort_year.setAdapter(new year_adper(this, yearlist, sort_fragments));

        //筛选：打开或关闭
        View shaixuan = view.findViewById(R.id.sort_fagment_shaixuan_layout);
        // Each tap on the filter label flips the filter panel between shown and gone.
        view.findViewById(R.id.sort_fagment_shaixuan_wb).setOnClickListener(v ->
                shaixuan.setVisibility(shaixuan.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));

        LinearLayout loadlinear = view.findViewById(R.id.loadlinear);
        RecyclerView sort_vodList = view.findViewById(R.id.sort_vodList);
        sort_vodList.setLayoutManager(new GridLayoutManager(this, 3));
        // The grid starts empty. upFagmentVod casts this adapter back to vodApter and fills it.
        sort_vodList.setAdapter(new vodApter(this, new ArrayList<>()));
        //滑到底部加载下一页
        sort_vodList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Loads only when scrolling has stopped, the list cannot scroll further down and
                // no load is running. loadlinear stays visible for the whole request, which blocks
                // a second request.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1) && loadlinear.getVisibility() != View.VISIBLE) {
                    // The page text is raised before the request because vodUrl reads it. "1"
                    // becomes "2", the URL asks for page=2, and upFagmentVod appends.
                    int next = Integer.parseInt(getFagmentPage(sort_fragments, p)) + 1;
                    text(sort_fragments, p, R.id.sort_fagment_page).setText(String.valueOf(next));
                    upFagmentVod(sort_fragments, p, vodUrl(p), index.this, loadlinear);
                }
            }
        });
        // The first page is loaded as soon as the view is filled.
        upFagmentVod(sort_fragments, p, vodUrl(p), this, loadlinear);
    }

    /**
     * Builds the URL from the values held in the page's TextViews. Tag and year are URI-encoded,
     * while type id and page go in as stored. For example, type 3 on page 2 with tag "a b" gives
     * "...type_id=3&page=2&tag=a%20b&year=...".
     */
    private String vodUrl(int p) {
        return API + "api.php?type=getvod&type_id=" + getTypeID(sort_fragments, p) + "&page=" + getFagmentPage(sort_fragments, p)
                + "&tag=" + Uri.encode(getFagmentTag(sort_fragments, p)) + "&year=" + Uri.encode(getFagmentYear(sort_fragments, p));
    }

    //排行页视图建好后填入榜单
    private void setPhbPage(int p, View view) {
        // The list for ranking p is shown in a vertical list, in the order the server sent it.
        JSONArray list = phbs.optJSONObject(p).optJSONArray("list");
        List<phb_vod> vods = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject v = list.optJSONObject(i);
            vods.add(new phb_vod(v.optString("vod_name"), v.optString("vod_id"), v.optString("vod_pic"), v.optString("vod_remarks"), v.optString("vod_blurb")));
        }
        RecyclerView phb_vodlist = view.findViewById(R.id.phb_vodlist);
        phb_vodlist.setLayoutManager(new LinearLayoutManager(this));
        phb_vodlist.setAdapter(new phb_vod_adapder(this, vods));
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

    /**
     * Returns the fragment's view, which is null until that view has been created.
     */
    private static View page(List<Fragment> pages, int p) {
        return pages.get(p).getView();
    }

    private static TextView text(List<Fragment> pages, int p, int id) {
        return page(pages, p).findViewById(id);
    }

    /**
     * Sets the page back to "1", so the next upFagmentVod replaces the list instead of appending.
     */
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

    /**
     * Redraws every tag row, for example after the selected tag changes.
     */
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

    /**
     * Hides the filter panel of page p.
     */
    public void setSHAIXUAN(List<Fragment> pages, int p) {
        page(pages, p).findViewById(R.id.sort_fagment_shaixuan_layout).setVisibility(View.GONE);
    }

    /**
     * Uses the category tab currently shown in vod_vw, not a page passed in. It throws if the
     * stored index is not an integer.
     */
    public int getCheckTag() {
        return Integer.parseInt(text(sort_fragments, vod_vw.getCurrentItem(), R.id.sort_fagment_tagcheckid).getText().toString());
    }

    /**
     * Loads one page of a category's videos into its grid: page 1 replaces the list, a later
     * page is appended.
     */
    public void upFagmentVod(List<Fragment> pages, int p, String url, Context context, LinearLayout loadingLayout) {
        loadingLayout.setVisibility(View.VISIBLE);
        // Whether to replace or append is decided from the page text when the request starts, not
        // when it ends.
        boolean first = getFagmentPage(pages, p).equals("1");
        RecyclerView grid = page(pages, p).findViewById(R.id.sort_vodList);
        // The context must be an AppCompatActivity; the cast throws otherwise.
        AppCompatActivity activity = (AppCompatActivity) context;
        // A failure only hides the loader and shows a toast, so the page text keeps any increment
        // made before the call.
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
                        // Page 1 starts a new list. Later pages start from the list the adapter
                        // currently returns and add to it.
                        List<voditem> vods = first ? new ArrayList<>() : adapter.getVoditemList();
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject v = list.getJSONObject(i);
                            vods.add(new voditem(v.optString("vod_name"), v.optString("vod_pic"), v.optString("vod_remarks"), v.optString("vod_id")));
                        }
                        adapter.setVoditemList(vods);
                        // The whole grid is redrawn, because the list may have been replaced
                        // rather than extended.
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
