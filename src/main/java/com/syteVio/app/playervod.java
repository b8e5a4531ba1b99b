/*
 * Shows one video's detail page and plays its episodes with ExoPlayer. onCreate binds the views,
 * reads the intent extras (system, vodId, vodName, ant), builds the ad list and creates the
 * player. The first onResume posts a request for the video's details, fills the source list and
 * three episode lists from "name$url" entries joined by "#", then plays the first episode either
 * directly or after a "type=jx" server request returns a playable URL. Episode changes go through
 * static state (playerjiposition, playerjiList, exoPlayer, call) that the static setters expose.
 * setplayercji and setXyjvod choose direct play or parsing from ".m3u8" and main.appzl, and
 * onDestroy cancels the pending request, releases the player and resets that static state.
 */
package com.syteVio.app;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
import static android.view.View.GONE;
import static android.view.View.SYSTEM_UI_FLAG_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
import static android.view.View.VISIBLE;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.syteVio.CustomNonClosableDialog;
import com.syteVio.bfjl.bfjl;
import com.syteVio.divad.divadadaper;
import com.syteVio.divad.divaditem;
import com.syteVio.getAPI;
import com.syteVio.setColor;
import com.syteVio.ylsdk;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Many fields are static, so their values belong to the class rather than to one screen and stay
 * in place between instances; onDestroy resets most of them to their starting values.
 */
public class playervod extends AppCompatActivity {
    private boolean onejx=false;//用于集数为空情况下提供解析
    private LinearLayout ploadingView,playervod_antlayout,player_xjlayout,player_zk;
    /**
     * Static copy of the vodId extra, appended as the vodid parameter to every parse request;
     * onDestroy sets it back to null.
     */
    public  static String jvodid;
    /**
     * Built by initExoplayer in onCreate, or lazily by player_next or initplayer when the field is
     * null; onDestroy stops, releases and nulls it.
     */
    private static ExoPlayer exoPlayer;
    private Handler handler;
    /**
     * Base address from getAPI, joined directly to paths such as "api.php?type=getVodinfo&id="
     * with no separator added.
     */
    public static String appurl;
    /**
     * Used for getAPI() in two places only: the reminder POST and the feedback screen's API extra.
     */
    private static index inx = new index();
    private static Call call;//进行中的请求（详情或解析）
    private LinearLayout playervod_vodToplayout;
    private ImageView playervod_qp,viewloadimg,playervod_start,playervod_downvod;
    private LinearLayout player_quanjilayout;
    private LinearLayout loading_view,playervod_qplayout;
    private ImageView loading_image;
    /**
     * Both are posted on handler; updateProgressRunable reposts itself each second, and getVodinfo
     * runs once from the first onResume.
     */
    private Runnable updateProgressRunable,getVodinfo;
    private AppCompatSeekBar playervod_progress;
    private PlayerView playerView;
    private String vodid,vodname,player_oneurl;
    /**
     * VodUrl records the last URL given to player_next and the single-episode first URL; jxapi and
     * jxjson take the first source's parse settings when jxapi is still null.
     */
    public static String VodUrl,jxapi,jxjson;
    private RelativeLayout player_UIview;
    private LinearLayout beisulayout;
    private TextView playervod_text,vodinfo_title,vodinfo_class,progressTime,vodinfo_text,player_title,player_visiBslayout;
    private ImageView player_backImage,vodinfo_pic,player_jiexiloading;
    private LinearLayout player_bsView,player_jiexiview,tsbeisuLayout;
    private TextView playervod_visixj;
    private static RecyclerView playervod_xuanji;
    private LinearLayout player_videoback;
    private ImageView xiayiji;
    private TextView beisua,beisub,beisuc,beisud,morenbeisu;
    /**
     * zkqj tracks the full episode panel, visixj the side episode panel, loads guards the one-time
     * setup in onResume, playerUI the control overlay, playercode whether playback is meant to
     * run, vod_qp landscape mode, and VisiBslayout the speed panel.
     */
    private boolean
            zkqj=false,
            visixj=false,
            loads=true,
            playerUI=true,
            playercode=true,
            vod_qp=false,
            VisiBslayout=false;
    public CustomNonClosableDialog dialog;
    /**
     * mrbs holds the last playback speed chosen from the speed panel, starting at 1.
     */
    private float beisu,
            mrbs=1;
    private RecyclerView recplayercode;
    private playerapder playerapder;
    /**
     * Per-screen episode lists built in onResume; playerjiitemList backs the details row and
     * playerxuanList the side panel.
     */
    private List<playerjiitem> playerjiitemList,playerxuanList;
    private NestedScrollView player_qiantao;
    public static LinearLayout jxloadingView;
    private static RecyclerView vodinfo_playerji,playervod_quanji;
    private static RecyclerView recyclerView;
    private static List<playeritem> playeritems;
    /**
     * The static list that setXyjvod walks to find the next episode; onResume appends to it and
     * setplayerjiclear replaces its contents.
     */
    private static List<playerjiitem> playerjiList=new ArrayList<>();
    /**
     * playerinitposition is the selected source index and playerjiposition the current episode
     * index; both go back to 0 in onDestroy.
     */
    private static int playerinitposition=0,playerjiposition=0;
    private Request request,requests;
    /**
     * Shared client for the detail and parse requests; the reminder click and one parse path
     * replace it, and onDestroy sets it to null.
     */
    private OkHttpClient client=new OkHttpClient();
    /**
     * Counts back presses for the press-twice-to-exit rule in onKeyDown; a delayed task puts it
     * back to 0.
     */
    private int ends;
    private String vodinfo_id,vodinfo_name,vodinfo_img,vodinfo_remarks;
    private setColor setColor = new setColor();
    private ViewGroup playervod_xxl;
    private ylsdk ylsdk=new ylsdk();
    /**
     * Lets other code set the parse API that jxvodurlplayer logs; onDestroy clears it.
     */
    public static void setJxapi(String jxapi) {
        playervod.jxapi = jxapi;
    }

    public static void setJxjson(String jxjson) {
        playervod.jxjson = jxjson;
    }

    /**
     * Keeps the same static list object and swaps its contents. The list passed in must not be
     * playerjiList itself, because clear() runs first and would leave nothing to copy.
     */
    public static void setplayerjiclear(List<playerjiitem> list) {
        playerjiList.clear();
        playerjiList.addAll(list);
    }
    public static void setVodUrl(String vodUrl) {
        VodUrl = vodUrl;
    }

    /**
     * Picks the entry at playerjiposition and splits it on "$", using part 1 as the URL. For
     * "ep1$a.m3u8", if main.appzl is "ok" the URL goes to jxvodurlplayer, and if appzl is anything
     * else or null it plays directly. An entry without ".m3u8" is always parsed. playerjiposition
     * must be inside the array and the entry must contain "$", or indexing throws.
     */
    public void setplayercji(String[] arrayvodurl, Context context ) {//获得集数列表
        String[] t1 = arrayvodurl[playerjiposition].split("\\$");
            if(t1[1].contains(".m3u8")){
                if(main.appzl!=null){
                    if(main.appzl.equals("ok")){
                        jxvodurlplayer(t1[1],context);//进行解析
                    }
                    else{
                        player_next(t1[1], context);
                    }
                }
                else{
                    player_next(t1[1], context);
                }
            }
            else {
                jxvodurlplayer(t1[1],context);//进行解析
            }
    }
    /**
     * Resolves a URL through the server's "type=jx" endpoint and plays the returned address with
     * player_next. Cancelling the previous call first, whether it is the detail fetch or an older
     * parse, means that only the newest request can start playback.
     */
    public void jxvodurlplayer(String jxvodurl,Context context) {
        if(call!=null){
            call.cancel();
            Log.d("playervodokhttp","结束请求");
        }
        // onDestroy sets handler to null, so it is rebuilt here on the main looper before use.
        if (handler==null){handler = new Handler(Looper.getMainLooper());}
        jxloadingView.setVisibility(View.VISIBLE);//开启加载
        // Playback pauses while the parse overlay is shown; exoPlayer must already exist, since
        // there is no null check here.
        exoPlayer.pause();
        Runnable jxrun = new Runnable() {
            @Override
            public void run() {
        Log.d("解析设置","vodurl="+jxvodurl+"解析API="+jxapi+"解析json="+jxjson+"");
        //异步
        if (jxvodurl != null) {
            // vodurl is encoded, as it may hold its own query; the call is kept in call so a newer
            // parse or onDestroy can cancel it.
            requests = new Request.Builder()
                    .url(appurl + "api.php?type=jx&vodurl=" + Uri.encode(jxvodurl)+"&vodid="+jvodid)//发起请求 进行解析
                    .get()
                    .build();
            // The Call is stored in the static field before enqueue, so a click that comes before
            // the answer can cancel it.
            call = client.newCall(requests);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) { //请求失败
                    if (call.isCanceled()) return;//已被新的请求或退出取消
                    runOnUiThread(() -> {
                        jxloadingView.setVisibility(View.GONE);//关闭加载
                        Toast.makeText(context, "解析失败！请重试！", Toast.LENGTH_SHORT).show();
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        // The body must be a JSON object; anything else throws JSONException,
                        // which the catch below handles.
                        JSONObject responss = new JSONObject(response.body().string());//response 返回
                        String jxurl = responss.optString("url");//返回解析真实连接
                        Log.d("404playervod","jx"+jxurl);
                        // optString returns an empty string, not null, when "url" is missing, so
                        // the contains("http") test decides; for example {"url":""} takes the else
                        // branch and shows the no-match toast.
                        if (jxurl != null&&jxurl.contains("http")) {
                            runOnUiThread(() -> {
                                Log.d("404playervod","set"+jxurl);
                                jxloadingView.setVisibility(View.GONE);//关闭加载
                                // OkHttp runs this callback on a background thread, so the overlay
                                // and the player are changed only inside runOnUiThread.
                                player_next(jxurl, context);
                            });
                        }
                        else {
                            runOnUiThread(() -> {
                                Log.d("404playervod","appurl "+appurl+
                                        " jxurl:" + jxurl + "" +
                                        "body:" + responss + "vodurl:" + jxvodurl + "" +
                                        "jvodid:" + jvodid);
                                jxloadingView.setVisibility(View.GONE);//关闭加载
                                Toast.makeText(context, "解析成功，但是未匹配到视频！", Toast.LENGTH_SHORT).show();
                            });
                        }
                    } catch (JSONException e) {
                        // A body that is not JSON takes the same route as a network error, showing
                        // the retry toast unless the call was cancelled.
                        onFailure(call, new IOException(e));
                    }
                }
            });
        }else {
            // Reached only when jxvodurl is null; no request is made.
            runOnUiThread(() -> {
                jxloadingView.setVisibility(View.GONE);//关闭加载
                Toast.makeText(context, "解析失败！请检查视频链接！", Toast.LENGTH_SHORT).show();
            });
        }
            }
        };  //创建
            // Only the building and enqueuing of the request runs from the main looper; the
            // network work happens on OkHttp's own threads.
            handler.post(jxrun);//执行
    }
    /**
     * Rebuilds the three episode lists from a string such as "E1$u1#E2$u2", which gives two items
     * with indexes 0 and 1. The side-panel copy gets flag 1 and the others flag 0. Segments that
     * are empty are skipped but still count toward the index, so "#E1$u1" gives E1 index 1.
     * playerjiList is left unchanged.
     */
    public void refplayerji(String playerji) {
        String[] arrayvodplayerji = playerji.split("#");//获得播放线路整列
        List<playerjiitem> adrenderji =null,adrenderxuan=null,adrenderquan=null;
        //强转adapter
        playerjiapder adapterji = (playerjiapder) vodinfo_playerji.getAdapter();
        playerjiapder adapterxuan = (playerjiapder) playervod_xuanji.getAdapter();
        playerjiapder adapterquanji = (playerjiapder) playervod_quanji.getAdapter();
        //转化adpter的render
        adrenderquan = adapterquanji.getPlayerjiitems();
        adrenderxuan = adapterxuan.getPlayerjiitems();
        adrenderji = adapterji.getPlayerjiitems();
        // The lists the adapters already hold are emptied and refilled in place, so the adapters
        // keep the same list objects.
        adrenderji.clear();
        adrenderxuan.clear();
        adrenderquan.clear();
        Log.d("refplayerji","a"+ Arrays.toString(adrenderji.toArray()));
        for (int i = 0; i<arrayvodplayerji.length; i++) {
            if(!arrayvodplayerji[i].isEmpty()){
                // Each non-empty segment must contain "$", or parts[1] throws
                // ArrayIndexOutOfBoundsException.
                String[] parts = arrayvodplayerji[i].split("\\$");
                adrenderji.add(new playerjiitem(parts[0],parts[1],i,0));
                adrenderxuan.add(new playerjiitem(parts[0],parts[1],i,1));
                adrenderquan.add(new playerjiitem(parts[0],parts[1],i,0));
            }
        }
        if(adrenderquan!=null){
            // The same list is set back on each adapter, and then notifyDataSetChanged redraws
            // every row.
            adapterquanji.setPlayerjiitems(adrenderquan);
            adapterquanji.notifyDataSetChanged();//刷新数据
        }
        if(adrenderji!=null){
            adapterji.setPlayerjiitems(adrenderji);
            adapterji.notifyDataSetChanged();//刷新数据
        }
        if(adrenderxuan!=null){
            adapterxuan.setPlayerjiitems(adrenderxuan);
            adapterxuan.notifyDataSetChanged();//刷新数据
        }
        Log.d("refplayerji","b"+Arrays.toString(adrenderji.toArray()));

    }


    /**
     * Returns the static source index last set through setPlayerinitposition.
     */
    public int getplayerposition() {
        return playerinitposition;
    }

    public static void setPlayerinitposition(int playerinitposition) {
        playervod.playerinitposition = playerinitposition;
    }

    /**
     * recyclerView and recplayercode point to the same view (vodinfo_playercode), so this redraws
     * the source row; a missing view or adapter throws, and the empty catch ignores it.
     */
    public static void setRecyclerView() {
        //刷新recyclerView
        try {
            recyclerView.getAdapter().notifyDataSetChanged();
        } catch (RuntimeException e) { }
    }
    /**
     * Only stores the index; the no-argument overload below redraws and scrolls the lists to it.
     */
    public static void setplayerjiposition(int playerjiposition) {
        playervod.playerjiposition = playerjiposition;

    }
    /**
     * Redraws the three episode lists and scrolls each to playerjiposition. A RuntimeException at
     * any step, such as a null adapter before the details load, is ignored, and the steps after it
     * are skipped.
     */
    public static void setplayerjiposition() {
        //刷新recyclerView
        try {
            vodinfo_playerji.getAdapter().notifyDataSetChanged();
            playervod_xuanji.getAdapter().notifyDataSetChanged();
            playervod_quanji.getAdapter().notifyDataSetChanged();
            playervod_quanji.smoothScrollToPosition(playerjiposition);
            vodinfo_playerji.smoothScrollToPosition(playerjiposition);
            playervod_xuanji.smoothScrollToPosition(playerjiposition);
        } catch (RuntimeException e) { }
    }
    public static int getPlayerjiposition() {
        return playerjiposition;
    }

    /**
     * 3725000 ms gives totalSeconds 3725, hours 1, minutes 2, seconds 5, so "01:02:05"; 65000 ms
     * gives "01:05" because the hour field is shown only when hours > 0. C.TIME_UNSET or any
     * negative value gives "00:00".
     */
    public static String formatTime(long timeMs) {
        if (timeMs == C.TIME_UNSET || timeMs < 0) return "00:00";

        int totalSeconds = (int) (timeMs / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format("%02d:%02d", minutes, seconds);
        }
    }
    /**
     * Lets the layout extend under the status bar and makes the bar transparent;
     * onConfigurationChanged calls it again after portrait mode clears all flags.
     */
    private void setupFullscreen() {
        // 布局延伸到状态栏下，状态栏透明
        View decorView = getWindow().getDecorView();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

        decorView.setSystemUiVisibility(flags);
        getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent, getTheme()));
    }
    @SuppressLint({"CutPasteId", "MissingInflatedId"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before any findViewById below, or every lookup returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playervod);
        //加载动画
        ploadingView = findViewById(R.id.ploadingView);
        ploadingView.setAlpha(0.8f);
        // Every Runnable in this screen is posted to this main-looper handler; several click paths
        // replace it with a new one.
        handler = new Handler(Looper.getMainLooper());
        viewloadimg = findViewById(R.id.viewloadimgs);
        // The loading GIF plays inside the first overlay until a valid detail response hides
        // ploadingView.
        Glide.with(this).asGif().load(R.raw.loading).centerCrop().apply(new RequestOptions()).into(viewloadimg);
        setupFullscreen();
        dialog  = new CustomNonClosableDialog(this);
        playervod_text = findViewById(R.id.playervod_text);
        playervod_antlayout = findViewById(R.id.playervod_antlayout);
        playerView = findViewById(R.id.playervod_video);
        playervod_start = findViewById(R.id.playervod_start);
        progressTime = findViewById(R.id.playervod_time);
        playervod_progress =  findViewById(R.id.playervod_progress);
        loading_view = findViewById(R.id.playervod_loadingView);
        loading_image = findViewById(R.id.playervod_loadingImage);
        playervod_qp = findViewById(R.id.playervod_qp);
        playervod_qplayout = findViewById(R.id.playervod_qplayout);
        playervod_vodToplayout = findViewById(R.id.playervod_vodToplayout);
        beisua = findViewById(R.id.beisua);
        beisub = findViewById(R.id.beisub);
        beisuc = findViewById(R.id.beisuc);
        beisud = findViewById(R.id.beisud);
        morenbeisu = findViewById(R.id.morenbeisu);
        tsbeisuLayout=findViewById(R.id.tsbeisuLayout);
        player_UIview = findViewById(R.id.player_UIview);
        player_backImage = findViewById(R.id.player_backImage);
        player_visiBslayout = findViewById(R.id.player_visiBslayout);
        player_bsView = findViewById(R.id.player_bsView);
        player_title = findViewById(R.id.player_title);
        vodinfo_pic= findViewById(R.id.vodinfo_pic);
        vodinfo_title=findViewById(R.id.vodinfo_title);
        vodinfo_class=findViewById(R.id.vodinfo_class);
        vodinfo_text=findViewById(R.id.vodinfo_text);
        recplayercode= findViewById(R.id.vodinfo_playercode);
        // recplayercode and recyclerView hold the same view, so the static setRecyclerView
        // refreshes the source row that onResume fills.
        recyclerView =findViewById(R.id.vodinfo_playercode);
        vodinfo_playerji= findViewById(R.id.vodinfo_playerji);
        player_qiantao= findViewById(R.id.player_qiantao);
        player_jiexiloading= findViewById(R.id.player_jiexiloading);
        player_jiexiview= findViewById(R.id.player_jiexiview);
        // player_jiexiview and the static jxloadingView are the same view; the static reference
        // lets jxvodurlplayer show and hide the parse overlay.
        jxloadingView= findViewById(R.id.player_jiexiview);
        player_videoback= findViewById(R.id.player_videoback);
        playervod_xuanji= findViewById(R.id.playervod_xuanji);
        player_xjlayout= findViewById(R.id.player_xjlayout);
        playervod_visixj=  findViewById(R.id.playervod_visixj);
        player_quanjilayout= findViewById(R.id.player_quanjilayout);
        player_zk= findViewById(R.id.player_zk);
        xiayiji = findViewById(R.id.xiayiji);
        // Must be set before onResume builds the detail request URL from it.
        appurl= new getAPI().getapi(this);
        playervod_xxl=findViewById(R.id.playervod_xxl);
        //获取值
        if(getIntent()!=null){
            // The "system" extra is a JSON string that also feeds initdivad and onStart.
            String system = getIntent().getStringExtra("system");
            try {
                JSONObject jsystem = new JSONObject(system);
                String ylad = jsystem.optString("ylad");
                // When ylad is "ok", the unlock dialog appears only while main.JLCODE is false,
                // and its button calls ylsdk.REQUESTJL; the ylsdk.REQUESTXXL call into
                // playervod_xxl runs whatever JLCODE holds.
                if(ylad!=null && ylad.equals("ok")){
                    if(!main.JLCODE){
                        dialog.setTitle("温馨提示");
                        dialog.setMessage("观看一个广告即可解锁（后续不需要看广告）");
                        dialog.setButtonText("确认");
                        dialog.setOnButtonClickListener(() -> ylsdk.REQUESTJL(this));
                        dialog.showDialog();
                    }
                    ylsdk.REQUESTXXL(this,playervod_xxl);
                }
            } catch (JSONException e) { }
        }
        setColor.setViewColor(viewloadimg,this);
        setColor.setViewColor(player_jiexiloading,this);
        setColor.setViewColor(viewloadimg,this);
        setColor.setViewColor(findViewById(R.id.playervod_ant),this);
        setColor.setViewColor(findViewById(R.id.fankui),this);
        // The favourite button is coloured when a file named after the video exists under "like",
        // and uncoloured otherwise.
        View playervod_like =  findViewById(R.id.playervod_like);
        setColor.setViewColor(findViewById(R.id.lsjl),this);//历史记录
        setColor.setViewColor(findViewById(R.id.cuigeng),this);//催更
        if(getIntent()!=null){
            // vodId builds the detail request and vodName is used for the title, favourite file
            // names, reminder and feedback.
            vodid = getIntent().getStringExtra("vodId");
            vodname = getIntent().getStringExtra("vodName");
            jvodid=vodid;
            //获取是否显示运营商layout
            String antseting = getIntent().getStringExtra("ant");
            if(antseting !=null){
                try {
                    // The "ant" JSON shows playervod_antlayout with the "player" text only when
                    // player_switch is "ok"; parse errors leave it hidden.
                    JSONObject rseting = new JSONObject(antseting);
                    String player_switch =  rseting.optString("player_switch");
                    String player =  rseting.optString("player");
                    if(player_switch!=null&&player_switch.equals("ok")){
                        playervod_antlayout.setVisibility(View.VISIBLE);
                        playervod_text.setText(player);
                    }
                }catch (JSONException e) { }
            }
            // Kept for the favourite and history records, which are written together with the
            // image and remarks from the detail response.
            vodinfo_name=vodname;
            vodinfo_id=vodid;
            player_title.setText(vodname);
            //判断是否收藏
            if(FileUtils.fileExists(this, "like",vodname+".txt")){setColor.setViewColor(playervod_like,this );}else {setColor.setViewunColor(playervod_like,this );}
        }else {
            // Setting loads to false stops onResume from wiring the controls or fetching details
            // on a screen that is about to finish.
            loads=false;
            Toast.makeText(this, "获取失败！请返回重试！", Toast.LENGTH_SHORT).show();
            finish();
        }

        // Sends a reminder POST with vod_name to the index API and shows the server's reply text
        // as a toast.
        findViewById(R.id.playervod_layout_cg).setOnClickListener(new View.OnClickListener() {//催更
            @Override
            public void onClick(View v) {
                // Replaces the shared handler, so later code posts through this new instance.
                handler = new Handler(Looper.getMainLooper());
                Runnable cg = new Runnable() {
                    @Override
                    public void run() {
                // The new client replaces the field, so every later request in this screen uses it
                // too.
                client= new OkHttpClient();
                FormBody formBody = new FormBody.Builder()
                        .add("vod_name",vodname)
                        .build();
                //发起请求
                requests = new Request.Builder()
                        .post(formBody)//post     提交
                        .url(inx.getAPI()+"api.php?type=postCg")//发起请求
                        .build();
                client.newCall(requests).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Only a toast follows a network failure; the screen stays open.
                        runOnUiThread(() -> Toast.makeText(playervod.this, "催更接口异常，催更失败！", Toast.LENGTH_SHORT).show());
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read here, off the UI thread. An IOException only drops the
                        // Toast.
                        String reply = response.body().string();
                        runOnUiThread(() -> Toast.makeText(playervod.this, reply, Toast.LENGTH_SHORT).show());
                    }
                });
                    }
                };handler.post(cg);
            }
        });
        // Each click toggles the favourite through fwriteLIKE, which also updates the icon colour.
        playervod_like.setOnClickListener(new View.OnClickListener() {//收藏
            @Override
            public void onClick(View v) {
                // vodinfo_img and vodinfo_remarks stay null until the detail request returns, so
                // a favourite saved earlier records "null" for them.
                fwriteLIKE(vodinfo_name,vodinfo_id,vodinfo_img,vodinfo_remarks);
            }
        });
        findViewById(R.id.playervod_layout_fk).setOnClickListener(new View.OnClickListener() {//反馈
            @Override
            public void onClick(View v) {
                // The feedback screen receives the video name and the index API address.
                Intent intent = new Intent(playervod.this, feedback.class);
                intent.putExtra("vodName", vodname);
                intent.putExtra("API", inx.getAPI());
                startActivity(intent);
            }
        });

        findViewById(R.id.playervod_layout_ls).setOnClickListener(new View.OnClickListener() {//历史
            @Override
            public void onClick(View v) {
                // The history screen gets the same system JSON this screen received.
                Intent intent = new Intent(playervod.this, bfjl.class);
                intent.putExtra("system", getIntent().getStringExtra("system"));
                startActivity(intent);
            }
        });
        playervod_downvod =  findViewById(R.id.playervod_downvod);
        playervod_quanji = findViewById(R.id.playervod_quanji);
        //设置下载按钮颜色

        setColor.setViewColor(playervod_downvod,this);
        //加载中动画
        Glide.with(this).asGif().load(R.raw.loading).apply(new RequestOptions()).centerCrop().into(loading_image);
        // The same loading GIF is loaded into the buffering indicator and the parse overlay.
        Glide.with(this).asGif().load(R.raw.loading).apply(new RequestOptions()).centerCrop().into(player_jiexiloading);
        // Replaced once more here; the player listener and progress loop set up below use this
        // handler.
        handler=new Handler(Looper.getMainLooper());

        //退出全集布局
        player_quanjilayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the full episode panel closes it and clears zkqj, so player_zk and the
                // back key see it as closed.
                player_quanjilayout.setVisibility(GONE);
                zkqj=false;
            }
        });
        //打开全集布局
        player_zk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // zkqj mirrors the panel's visibility; the back key also checks it and closes the
                // panel before anything else.
                if(zkqj){
                    player_quanjilayout.setVisibility(GONE);
                    zkqj=false;
                }
                else {
                    player_quanjilayout.setVisibility(VISIBLE);
                    zkqj=true;
                }
            }
        });
        //广告
            try {initdivad();}catch (JSONException e){}
        //exoplayer 初始化
            initExoplayer(this);

    }
    /**
     * The static player is shared by every caller. A new one is created only if the field is null,
     * and the new player has no PlayerView attached here. A url that comes after the screen
     * (context) has closed plays nothing.
     */
    public static void player_next(String url, Context context) {
        Log.d("exoplayercode",String.valueOf(exoPlayer));
        // The context is cast to Activity, so callers must pass an Activity or a
        // ClassCastException is thrown.
        if(((Activity) context).isDestroyed()){return;}
        if(exoPlayer==null){
            exoPlayer =new ExoPlayer.Builder(context).build();//创建exoplayer 实现
            exoPlayer.prepare();
        }
        // VodUrl is recorded before playback starts, so it holds this URL even if the media later
        // fails to load.
        setVodUrl(url);
        MediaItem mediaItem = MediaItem.fromUri(url);
        exoPlayer.setMediaItem(mediaItem);
        // setMediaItem replaces whatever was playing, and prepare followed by play starts the new
        // URL from the beginning.
        exoPlayer.prepare();
        exoPlayer.play();
        Log.d("player_next",url);
    }

    /**
     * Moves to the next episode in playerjiList. With 3 episodes, position 2 (the last) only shows
     * a toast, while position 1 becomes 2 and plays the third entry. The URL then follows the same
     * ".m3u8" and main.appzl rule as setplayercji.
     */
    private void setXyjvod(Context context) {
            Log.d("setXyjvod",String.valueOf(playerjiList.size()));
            if(playerjiposition==playerjiList.size()-1||playerjiposition==playerjiList.size()){
               // runOnUiThread lets the toast work whether the caller is the player listener or a
               // click.
               runOnUiThread(() -> Toast.makeText(context, "暂无视频可播放了哦！", Toast.LENGTH_SHORT).show());
            }
            else{
                // Pausing first stops the old episode while the next one is resolved or loaded.
                exoPlayer.pause();
                playerjiposition++;
               // The lists are redrawn and scrolled to the new index before playback starts, so
               // the highlighted episode matches the one that loads.
               setplayerjiposition();
               String url=playerjiList.get(playerjiposition).getVodurl();
               if(url.contains(".m3u8")){
                   if(main.appzl!=null){
                       if(main.appzl.equals("ok")){
                           jxvodurlplayer(url,context);//进行解析
                       }
                       else{
                           player_next(url, context);
                       }
                   }
                   else{
                       player_next(url, context);
                   }
               }else if(url!=null){
                 jxvodurlplayer(url,context);
               }
            }
    }

    /**
     * Creates the player, binds it to playerView with the built-in controls off (this screen draws
     * its own), and listens for state changes. STATE_ENDED moves to the next episode,
     * STATE_BUFFERING shows the loading view and every other state hides it. The one-second
     * progress loop starts last.
     */
    private void initExoplayer(Context context) {
        exoPlayer = new ExoPlayer.Builder(context).build();//创建 exoplayer 实现
        exoPlayer.prepare();
        // 构建 UI 播放组件
        playerView.setPlayer(exoPlayer);
        playerView.setUseController(false);
        // 添加播放监听器
        exoPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                Player.Listener.super.onPlaybackStateChanged(playbackState);
                // An ended episode moves on to the next one on its own; the last episode only
                // shows the no-more-videos toast.
                if(playbackState==Player.STATE_ENDED){
                    setXyjvod(context);
                    Log.d("xiayiji",String.valueOf(playerjiposition));
                }
                if(playbackState==Player.STATE_BUFFERING){
                    loading_view.setVisibility(View.VISIBLE);
                }else {
                    loading_view.setVisibility(View.GONE);
                }
            }
        });//创建监听
        // Starts the one-second updater that drives the time text and the seek bar.
        initvodprogress();
    }
    /**
     * Plays a URL on the shared player. It differs from player_next in that it checks this
     * activity's isDestroyed and leaves VodUrl unchanged; it is used for the first episode.
     */
    private void initplayer(String url,Context context){
        if(isDestroyed()){return;}//界面已关闭
        if(exoPlayer==null){
            exoPlayer =new ExoPlayer.Builder(context).build();//创建exoplayer 实现
            exoPlayer.prepare();
        }
        MediaItem item= MediaItem.fromUri(url);
        exoPlayer.setMediaItem(item);
        exoPlayer.prepare();
        exoPlayer.play();
    }
    /**
     * Writes a history record to "ls/<name>.txt" as "name(..)id(..)pic(..)r(..)"; for name A, id
     * 7, pic p and remarks r the text is "name(A)id(7)pic(p)r(r)". The file name comes from the
     * name alone, so two videos with the same name map to the same file.
     */
    private void fwriteLS(String name, String id, String img, String remarks) {
        String ls = "name(" + name + ")id(" + id + ")pic(" + img + ")r(" + remarks + ")";
        boolean fwls = FileUtils.writeToInternalDirectory(this, "ls", name + ".txt", ls);
        if (fwls) {
            Log.d("fwls","ok");
        }else{
            Log.d("fwls","no");
        }
    }

    /**
     * Toggles a favourite. An existing "like/<name>.txt" is deleted, with the icon uncoloured and
     * a toast shown. Otherwise a record in the same format as the history entry is written and the
     * icon coloured. A failed delete or write changes nothing on screen.
     */
    private void fwriteLIKE(String name, String id, String img, String remarks) {
        if(FileUtils.fileExists(this, "like",name+".txt")){
            boolean fwlike = FileUtils.deleteFile(this, "like",name+".txt");
            if(fwlike){
               Toast.makeText(this,"已取消收藏！",Toast.LENGTH_SHORT).show();
                View playervod_like =  findViewById(R.id.playervod_like);
                setColor.setViewunColor(playervod_like,this );

            }

        }else{
            String like = "name(" + name + ")id(" + id + ")pic(" + img + ")r(" + remarks + ")";
            boolean fwlike = FileUtils.writeToInternalDirectory(this, "like", name + ".txt", like);
            if (fwlike) {
                View playervod_like =  findViewById(R.id.playervod_like);
                setColor.setViewColor(playervod_like,this );
                Toast.makeText(this,"收藏成功！",Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Builds the ad list from the "system" JSON when its "switch" is "ok". Each "myad" element
     * gives icon, title and url. A "layout" of 0 shows a horizontal row, and any other value a
     * six-column grid. Malformed JSON throws to onCreate, which ignores it.
     */
    public void initdivad() throws JSONException {
        if(getIntent()!=null){
        String systemcontent = getIntent().getStringExtra("system");
// 如果 system 存在，解析广告配置
        if(systemcontent!=null){
            JSONObject systemContent = new JSONObject(systemcontent);
            String vodswitch=systemContent.optString("switch");
            if(vodswitch!=null&&vodswitch.equals("ok")){
                int layout = systemContent.optInt("layout");
                JSONArray myadArray = systemContent.optJSONArray("myad");
                RecyclerView recyclerView = findViewById(R.id.playervod_divad);
                List<divaditem> itemList = new ArrayList<>();
                //判断广告个数
                if (myadArray.length()>0){

                    // 解析 JSON 数组为 RecyclerView 的数据列表
                    for (int i = 0; i < myadArray.length(); i++) {
                        // optString returns the element's JSON text, which is parsed again into an
                        // object; an element that is not an object throws JSONException.
                        JSONObject jobject= new JSONObject(myadArray.optString(i));
                        String icon=jobject.optString("icon");
                        String title=jobject.optString("title");
                        String url=jobject.optString("url");
                        itemList.add(new divaditem(icon,title,url));
                    }
                    // 设置适配器和布局管理器
                    divadadaper adapter = new divadadaper(itemList,this);
                    // optInt returns 0 when "layout" is missing, so a missing value gives the
                    // horizontal row.
                    if(layout==0){
                        recyclerView.setAdapter(adapter);
                        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));}
                    else{
                        recyclerView.setAdapter(adapter);
                        recyclerView.setLayoutManager(new GridLayoutManager(this, 6));}
                }
            }
            // 更新日志
            Log.d("mainlog",String.valueOf(getIntent().getStringExtra("system")));
        }

    }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the display awake while the screen is visible, for video playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // loads is true only on the first resume of an instance that got its extras, so listener
        // setup and the detail request run once; later resumes skip them.
        if(loads){
            loads=false;
            //下一集
            xiayiji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The next-episode button uses the same path as the end of playback.
                    setXyjvod(playervod.this);
                }

            });
            //选集显示布局
            playervod_visixj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // visixj mirrors the side panel's visibility so each tap flips it.
                    if(visixj){
                        visixj=false;
                        player_xjlayout.setVisibility(GONE);
                    }else{
                        visixj=true;
                        player_xjlayout.setVisibility(VISIBLE);
                    }
                }
            });
            // onDestroy sets handler to null, so it is rebuilt here if needed.
            if (handler==null){handler = new Handler(Looper.getMainLooper());}
            // Fetches the video details with a GET to "type=getVodinfo&id=<vodid>". The Call goes
            // into the static call field, so jxvodurlplayer or onDestroy can cancel it.
            getVodinfo = new Runnable() {
                @SuppressLint("CheckResult")
                @Override
                public void run() {
                    //异步
                    requests = new Request.Builder()
                            .url(appurl + "api.php?type=getVodinfo&id=" + vodid)
                            .get()
                            .build();
                    call = client.newCall(requests);
                    call.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            //请求失败
                            if (call.isCanceled()) return;//退出时已取消
                            // A failed detail fetch closes the screen after the toast, since
                            // nothing can play without it.
                            runOnUiThread(() -> {
                                Toast.makeText(playervod.this, "资源获取失败！请返回重试！", Toast.LENGTH_SHORT).show();
                                finish();
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            //请求成功
                            try {
                                JSONObject responseVodinfo = new JSONObject(response.body().string());//response 返回
                                //字段获取
                                if (!responseVodinfo.isNull("vod_name")){//判断非空
                                    // The first loading overlay is hidden as soon as a usable
                                    // response arrives, before the lists are built.
                                    runOnUiThread(() -> findViewById(R.id.ploadingView).setVisibility(GONE));
                                    String vod_name = responseVodinfo.optString("vod_name");
                                    String vod_pic = responseVodinfo.optString("vod_pic");
                                    String vod_class = responseVodinfo.optString("vod_class");
                                    String vod_blurb = responseVodinfo.optString("vod_blurb");
                                    String vod_remarks = responseVodinfo.optString("vod_remarks");
                                    // The image and remarks fill the fields that the favourite
                                    // button and history record use.
                                    vodinfo_remarks=vod_remarks;
                                    vodinfo_img=vod_pic;
                                    // The history record is written from the network thread,
                                    // before the views are updated.
                                    fwriteLS(vodinfo_name,vodinfo_id,vodinfo_img,vodinfo_remarks);
                                    //设置给view显示
                                    runOnUiThread(() -> {
                                        Glide.with(playervod.this).load(vod_pic).centerCrop().apply(new RequestOptions()).into(vodinfo_pic);
                                        vodinfo_title.setText(vod_name);
                                        vodinfo_class.setText(vod_class);
                                        vodinfo_text.setText(vod_blurb);
                                    });
                                    //播放获取
                                    JSONObject obplayersetList = new JSONObject(responseVodinfo.optString("vod_player"));
                                    // getJSONArray throws if "list" is missing; the outer catch
                                    // then fails the request as onFailure does.
                                    JSONArray arrayplayersetList = obplayersetList.getJSONArray("list");
                                    // An empty list ends processing here: the loading overlay is
                                    // already hidden, and no sources or episodes appear.
                                    if (arrayplayersetList.length()>0){//判断播放列表非空
                                        // A new static list is built from each response, with the
                                        // source's index i kept in each item.
                                        playeritems = new ArrayList<>();//继承集数获取
                                        for (int i = 0; i < arrayplayersetList.length(); i++) {
                                            JSONObject playerset = new JSONObject(arrayplayersetList.optString(i));
                                            // Each source needs a "jxset" object; without one, new
                                            // JSONObject("") throws, and the outer catch treats
                                            // the whole response as failed.
                                            JSONObject jxset = new JSONObject(playerset.optString("jxset"));
                                            String jxjson=jxset.optString("json");
                                            String jxapi=jxset.optString("jxapi");//获得解析数据
                                            String from = playerset.optString("from");//获得播放列表
                                            String url = playerset.optString("url");//获得 集数
                                            String counts = playerset.optString("counts");//播放计数
                                            String ps = playerset.optString("ps");//播放标题
                                            // optString never returns null; for a JSON null it
                                            // returns the text "null", which is why ps is compared
                                            // with "null" as well.
                                            if(from!=null){
                                                if(ps==null||"null".equals(ps)){ps="请修改播放器名称";}
                                                Log.d("404playervod",from+appurl+"id:"+vodid);
                                                playeritems.add(new playeritem(from, url, counts, i,jxapi,jxjson,ps));//定义播放列表
                                                // The first source that is read while the static
                                                // jxapi is still null supplies the default parse
                                                // settings, and onejx records this.
                                                if(playervod.jxapi==null){
                                                    onejx=true;
                                                    playervod.jxapi=jxapi;
                                                    playervod.jxjson=jxjson;
                                                }
                                            }
                                        }runOnUiThread(() -> {
//                获取播放集数
                                            playerjiitemList = new ArrayList<>();
                                            playerxuanList = new ArrayList<>();
                                            // The source adapter gets the sources and the list
                                            // that will hold the details-row episodes.
                                            playerapder = new playerapder(playervod.this, playeritems, playerjiitemList);
                                            recplayercode.setAdapter(playerapder);
                                            recplayercode.setLayoutManager(new LinearLayoutManager(playervod.this, LinearLayoutManager.HORIZONTAL, false));
                                            List<playerjiitem> xjlist = new ArrayList<>();
                                            try {
                                                // Episodes come only from the first source (index
                                                // 0).
                                                JSONObject urls = new JSONObject(arrayplayersetList.optString(0));
                                                String vodpsurls = urls.optString("url");
                                                //判断有无播放集数
                                                if (vodpsurls.contains("#")) {
                                                    String[] vodps = vodpsurls.split("#");
                                                    List<String> originalList = new ArrayList<>(Arrays.asList(vodps));
                                                    if (originalList.toArray().length > 1) {
                                                        for (int i = 0; i < originalList.toArray().length; i++) {
                                                            // "E2$u2" gives vodpj "E2" and vodurl "u2"; an entry
                                                            // without "$" throws, which the catch below ignores,
                                                            // and the episodes added before it remain.
                                                            String[] t1 = originalList.get(i).split("\\$");
                                                            String vodpj = t1[0];
                                                            String vodurl = t1[1];
                                                            if (vodurl != null) {
                                                                // The first episode's URL becomes the one played
                                                                // when the page opens.
                                                                if (player_oneurl == null) {
                                                                    player_oneurl = vodurl;
                                                                }
                                                                playerjiitemList.add(new playerjiitem(vodpj, vodurl, i,0));
                                                                playerxuanList.add(new playerjiitem(vodpj, vodurl, i,1));
                                                                // playerjiList is only appended to here; onDestroy
                                                                // clearing it keeps one video's episodes from
                                                                // following into the next screen.
                                                                playerjiList.add(new playerjiitem(vodpj, vodurl, i,1));
                                                                xjlist.add(new playerjiitem(vodpj, vodurl, i,0));
                                                            }
                                                            // The adapters are built and set inside the loop, so
                                                            // once it ends each view holds the adapter from the
                                                            // last pass, wrapping the finished lists.
                                                            playerjiapder adapterqunji = new playerjiapder(playervod.this, xjlist);
                                                            playerjiapder adapterji = new playerjiapder(playervod.this, playerjiitemList);
                                                            playerjiapder adapter = new playerjiapder(playervod.this, playerxuanList);
                                                            vodinfo_playerji.setAdapter(adapterji);
                                                            vodinfo_playerji.setLayoutManager(new LinearLayoutManager(playervod.this, LinearLayoutManager.HORIZONTAL, false));
                                                            playervod_xuanji.setAdapter(adapter);
                                                            // The side panel uses a two-column grid and the full
                                                            // episode panel a four-column grid.
                                                            playervod_xuanji.setLayoutManager(new GridLayoutManager(playervod.this, 2));
                                                            playervod_quanji.setAdapter(adapterqunji);
                                                            playervod_quanji.setLayoutManager(new GridLayoutManager(playervod.this, 4));

                                                        }
                                                    }
                                                } else {
                                                    // With no "#", the whole string is one "name$url"
                                                    // episode, added with index 0 to all three lists.
                                                    String[] t1 = vodpsurls.split("\\$");
                                                    if (t1[1] != null) {
                                                        if (player_oneurl == null) {
                                                            player_oneurl = t1[1];
                                                            // VodUrl is set here only for the single-episode
                                                            // case; the multi-episode branch leaves it
                                                            // unchanged.
                                                            VodUrl=player_oneurl;
                                                        }
                                                        xjlist.add(new playerjiitem(t1[0], t1[1], 0,0));
                                                        playerjiitemList.add(new playerjiitem(t1[0], t1[1], 0,0));
                                                        playerxuanList.add(new playerjiitem(t1[0], t1[1], 0,0));
                                                        playerjiapder adapterqunji = new playerjiapder(playervod.this, xjlist);
                                                        playerjiapder adapterji = new playerjiapder(playervod.this, playerjiitemList);
                                                        playerjiapder adapter = new playerjiapder(playervod.this, playerxuanList);
                                                        vodinfo_playerji.setAdapter(adapterji);
                                                        vodinfo_playerji.setLayoutManager(new LinearLayoutManager(playervod.this, LinearLayoutManager.HORIZONTAL, false));
                                                        playervod_xuanji.setAdapter(adapter);
                                                        playervod_xuanji.setLayoutManager(new GridLayoutManager(playervod.this, 2));
                                                        playervod_quanji.setAdapter(adapterqunji);
                                                        playervod_quanji.setLayoutManager(new GridLayoutManager(playervod.this, 4));

                                                    }
                                                }

                                            } catch (JSONException e) { }
                                            //检查视频解析
                                            if (player_oneurl == null) {
                                                // Reached when no URL was found, for example an
                                                // empty "url" or a one-element "#" string.
                                                runOnUiThread(() -> Toast.makeText(playervod.this, "无播放！请联系管理员添加", Toast.LENGTH_SHORT).show());
                                            } else {
                                                Log.d("jxplayer","oneurl:"+player_oneurl);//视频
                                                // A ".m3u8" address counts as a direct link; it is
                                                // still parsed only when main.appzl is "ok".
                                                if(player_oneurl.contains(".m3u8")){//判断是否为直链
                                                    if(main.appzl!=null){//判断服务器是否为直链
                                                        if(main.appzl.equals("ok")){
                                                            // Replaces the shared handler again before posting
                                                            // the parse request.
                                                            handler = new Handler(Looper.getMainLooper());
                                                            Runnable jxrun = new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    //异步
                                                                    requests = new Request.Builder()
                                                                            .url(appurl + "api.php?type=jx&vodurl=" + Uri.encode(player_oneurl)+"&vodid="+jvodid)//发起请求 进行解析
                                                                            .get()
                                                                            .build();
                                                                    // The parse call goes into the static field, so a
                                                                    // later jxvodurlplayer call or onDestroy can cancel
                                                                    // it.
                                                                    playervod.call = client.newCall(requests);
                                                                    playervod.call.enqueue(new Callback() {
                                                                        @Override
                                                                        public void onFailure(Call call, IOException e) { //请求失败
                                                                            if (call.isCanceled()) return;//已被新的请求或退出取消
                                                                            runOnUiThread(() -> {
                                                                                player_jiexiview.setVisibility(GONE);//关闭加载
                                                                                Toast.makeText(playervod.this, "解析失败！请重试！", Toast.LENGTH_SHORT).show();
                                                                            });
                                                                        }
                                                                        @Override
                                                                        public void onResponse(Call call, Response response) throws IOException {
                                                                            try {
                                                                                JSONObject responss = new JSONObject(response.body().string());//response 返回
                                                                                String jxurl = responss.optString("url");//返回解析真实连接
                                                                                // A missing "url" gives an empty string, so this
                                                                                // branch needs a real address in the answer.
                                                                                if (jxurl.contains("http")) {
                                                                                    runOnUiThread(() -> {
                                                                                        player_jiexiview.setVisibility(GONE);//关闭加载
                                                                                        // initplayer plays the parsed address on the shared
                                                                                        // player and leaves VodUrl unchanged.
                                                                                        initplayer(jxurl, playervod.this);
                                                                                    });

                                                                                } else {
                                                                                    runOnUiThread(() -> {
                                                                                        Log.d("jxplayer","jxurl:"+player_oneurl+jxurl + "" +
                                                                                                "body:" + responss + "void:" + jvodid);
                                                                                        player_jiexiview.setVisibility(GONE);//关闭加载
                                                                                        Toast.makeText(playervod.this, "未匹配到视频！", Toast.LENGTH_SHORT).show();
                                                                                    });
                                                                                }
                                                                            } catch (JSONException e) { onFailure(call, new IOException(e)); }
                                                                        }
                                                                    });
                                                                }         //创建
                                                            };
                                                            handler.post(jxrun);
                                                        }else {
                                                            // With main.appzl not "ok", the ".m3u8" link is
                                                            // played as is.
                                                            runOnUiThread(() -> {
                                                                player_jiexiview.setVisibility(GONE);//关闭加载
                                                                initplayer(player_oneurl, playervod.this);
                                                            });
                                                        }
                                                    }else {
                                                        runOnUiThread(() -> {
                                                            player_jiexiview.setVisibility(GONE);//关闭加载
                                                            initplayer(player_oneurl, playervod.this);
                                                        });
                                                    }

                                                }else {
                                                    // The parse overlay appears before the request is
                                                    // posted and is hidden in every callback branch.
                                                    runOnUiThread(() -> player_jiexiview.setVisibility(VISIBLE));
                                                    handler = new Handler(Looper.getMainLooper());
                                                    Runnable jxrun = new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // This path uses a new client and the request field;
                                                            // the call is kept in call, so onDestroy cancels it.
                                                            client = new OkHttpClient();
                                                            request = new Request.Builder()
                                                                    .url(appurl + "api.php?type=jx&vodurl=" + Uri.encode(player_oneurl)+"&vodid="+jvodid)//发起请求 进行解析
                                                                    .get()
                                                                    .build();
                                                            playervod.call = client.newCall(request);
                                                            playervod.call.enqueue(new Callback() {
                                                                @Override
                                                                public void onFailure(Call call, IOException e) { //请求失败
                                                                    if (call.isCanceled()) return;//已被新的请求或退出取消
                                                                    runOnUiThread(() -> {
                                                                        player_jiexiview.setVisibility(GONE);//关闭加载
                                                                        Toast.makeText(playervod.this, "解析失败！请重试！", Toast.LENGTH_SHORT).show();
                                                                    });
                                                                }

                                                                @Override
                                                                public void onResponse(Call call, Response response) throws IOException {
                                                                    try {
                                                                        JSONObject responss = new JSONObject(response.body().string());//response 返回
                                                                        String jxurl = responss.optString("url");//返回解析真实连接
                                                                        if (jxurl.contains("http")) {
                                                                            runOnUiThread(() -> {
                                                                                player_jiexiview.setVisibility(GONE);//关闭加载
                                                                                initplayer(jxurl, playervod.this);
                                                                            });

                                                                        } else {
                                                                            runOnUiThread(() -> {
                                                                                Log.d("jxplayer","jxurl:"+player_oneurl+jxurl + "" +
                                                                                        "body:" + responss + "void:" + jvodid);
                                                                                player_jiexiview.setVisibility(GONE);//关闭加载
                                                                                Toast.makeText(playervod.this, "未匹配到视频！", Toast.LENGTH_SHORT).show();
                                                                            });
                                                                        }
                                                                    } catch (JSONException e) { onFailure(call, new IOException(e)); }
                                                                }
                                                            });
                                                        }         //创建
                                                    };
                                                    handler.post(jxrun);
                                                }
                                            }

                                        });

                                    }
                                } else {
                                    runOnUiThread(() -> {
                                        Toast.makeText(playervod.this, "资源获取失败！请返回重试！", Toast.LENGTH_SHORT).show();
                                        finish();
                                    });
                                }
                            } catch (JSONException e) {
                                onFailure(call, new IOException(e));
                            }

                        }
                    });
                }
            };
            // Posting to the main handler makes the request start after onResume returns; the
            // answer comes back on OkHttp's threads.
            handler.post(getVodinfo);

            //执行 加载数据
            //开始暂停
            playervod_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // playercode true means playing, so a tap pauses and shows the start icon;
                    // onStop and onStart also set playercode.
                    if(playercode){
                        playercode=false;
                        vod_stop();
                        playervod_start.setImageResource(R.mipmap.vod_start);
                    }else {
                        playercode=true;
                        vod_start();
                        playervod_start.setImageResource(R.mipmap.vod_stop);
                    }
                }
            });
            //进度条调整
            playervod_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The bar's range is the duration in milliseconds (see upvodProgress), so the
                    // progress value can go straight to seekTo.
                    long position = seekBar.getProgress();
                    playervod_progress.setProgress((int) position);
                    // A seek happens only while playing; dragging while paused moves the bar but
                    // not the player.
                    if (exoPlayer.isPlaying()) {
                        exoPlayer.seekTo(position);
                    }
                }
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }
                public void onStartTrackingTouch(SeekBar seekBar) {
                }
            });
            //返回
            player_backImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In landscape the back arrow returns to portrait; otherwise it closes the
                    // screen.
                    if(vod_qp){
                        vod_qp=false;
                        Log.d("playerVod","关闭全屏");
                        setRequestedOrientation(SCREEN_ORIENTATION_PORTRAIT);
                    }else {finish();}
                }
            });
            //全屏
            playervod_qp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the orientation is requested here; onConfigurationChanged does the
                    // resizing and hides or shows the bars.
                    if(vod_qp){
                        vod_qp=false;
                        Log.d("playerVod","关闭全屏");
                        setRequestedOrientation(SCREEN_ORIENTATION_PORTRAIT);
                    }else {
                        vod_qp=true;
                        Log.d("playerVod","开启全屏");
                        setRequestedOrientation(SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
            });
            //UI界面关闭
            playerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("clickPlayvod","点击");
                    // A tap on the video shows or hides the control overlay, with playerUI
                    // tracking its state.
                    if(playerUI){
                        playerUI=false;
                        player_UIview.setVisibility(GONE);
                    }else{
                        playerUI=true;
                        player_UIview.setVisibility(VISIBLE);
                    }
                }
            });
            //倍速
                morenbeisu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each speed button sets the playback speed, records it in mrbs, updates
                        // the label, and closes the panel with VisiBslayout cleared so the next
                        // tap on the label opens it again.
                        exoPlayer.setPlaybackParameters(new PlaybackParameters(1F));
                        mrbs=1F;
                        player_visiBslayout.setText("1.0倍速");
                        player_bsView.setVisibility(GONE);
                        VisiBslayout=false;
                    }
                });
                beisua.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exoPlayer.setPlaybackParameters(new PlaybackParameters(1.25F));
                        mrbs=1.25F;
                        player_visiBslayout.setText("1.25倍速");
                        player_bsView.setVisibility(GONE);
                        VisiBslayout=false;
                    }
                });
            beisub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exoPlayer.setPlaybackParameters(new PlaybackParameters(1.5F));
                    mrbs=1.5F;
                    player_visiBslayout.setText("1.5倍速");
                    player_bsView.setVisibility(GONE);
                    VisiBslayout=false;
                }
            });
            beisuc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exoPlayer.setPlaybackParameters(new PlaybackParameters(2F));
                    mrbs=2F;
                    player_visiBslayout.setText("2.0倍速");
                    player_bsView.setVisibility(GONE);
                    VisiBslayout=false;
                }
            });
            beisud.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exoPlayer.setPlaybackParameters(new PlaybackParameters(3F));
                    mrbs=3F;
                    player_visiBslayout.setText("3.0倍速");
                    player_bsView.setVisibility(GONE);
                    VisiBslayout=false;
                }
            });
            player_bsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the panel background closes it without changing the speed.
                    player_bsView.setVisibility(GONE);
                    VisiBslayout=false;
                }
            });
            player_visiBslayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The speed label opens the panel when closed and closes it when open.
                if(!VisiBslayout){
                    player_bsView.setVisibility(VISIBLE);
                    VisiBslayout=true;
                }else{
                    player_bsView.setVisibility(GONE);
                    VisiBslayout=false;
                }
            }
        });
        }
    }

    @Override
    protected void onStop() {//停止
        super.onStop();
        if(exoPlayer!=null){
            // playercode and the start icon follow the paused state, so one tap after returning
            // resumes playback.
            playercode=false;
            exoPlayer.pause();
            playervod_start.setImageResource(R.mipmap.vod_start);
        }

    }

    @Override
    protected void onStart() {//加载
        super.onStart();
        if(exoPlayer!=null){
            // Playback resumes whenever the screen becomes visible again, including the first
            // start, and the icon shows the pause state.
            playercode=true;
            exoPlayer.play();
            playervod_start.setImageResource(R.mipmap.vod_stop);
        }
        //广告解锁提示
        if(getIntent()!=null){
            String system = getIntent().getStringExtra("system");
            try {
                JSONObject jsystem = new JSONObject(system);
                String ylad = jsystem.optString("ylad");
                if(ylad!=null && ylad.equals("ok")){
                    // When ylad is "ok", an open unlock dialog is dismissed once main.JLCODE is
                    // true; while it is false the dialog is reset and shown again at each start.
                    if(main.JLCODE){
                        if ( dialog.isShowing()) { dialog.dismissDialog(); }
                    }else{
                        if ( dialog.isShowing()) { dialog.dismissDialog(); }
                        dialog.setTitle("温馨提示");
                        dialog.setMessage("观看一个广告即可解锁（后续不需要看广告）");
                        dialog.setButtonText("确认");
                        dialog.setOnButtonClickListener(() ->  ylsdk.REQUESTJL(this));
                        dialog.showDialog();}
                }
            } catch (JSONException e) { }
        }
        Log.d("dawdadwa", String.valueOf(main.JLCODE));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("onStopvalue", String.valueOf(exoPlayer));
        //如果没有播放完 关闭解析接口
        if(client!=null){
            if(call!=null){
                call.cancel();
                Log.d("playervodokhttp","结束请求默认解析");
                Log.d("playervodokhttp", String.valueOf(exoPlayer));
            }
        }
        if(exoPlayer!=null){
            Log.d("onStopvalue","关闭播放器");
            // The static player is stopped, released and nulled, so the next screen builds a fresh
            // one.
            exoPlayer.stop();
            exoPlayer.release();
            exoPlayer.clearMediaItems();
            exoPlayer=null;
        }
        //关闭定义Runnable
        if (handler != null) {
            // Removing every callback stops the progress loop; with handler null the loop also
            // cannot post itself again.
            handler.removeCallbacksAndMessages(null);
            handler=null;
        }
        if(getVodinfo!=null){
            getVodinfo =null;
        }
        if (updateProgressRunable != null) {
            updateProgressRunable =null;
        }
        //关闭变量
        jvodid=null;
        player_oneurl=null;
        onejx=false;
        playeritems=null;
        playerinitposition=0;
        playerjiposition=0;
        jxapi=null;
        jxjson=null;
        client=null;
        request=null;
        // onResume appends to the static playerjiList, so it is cleared here before another screen
        // fills it.
        if (playerjiList != null&&playerjiList.size()>0) {
            playerjiList.clear();
        }
        if (playerxuanList != null&&playerxuanList.size()>0) {
            playerxuanList.clear();
        }
        if (playerjiitemList != null&&playerjiitemList.size()>0) {
            playerjiitemList.clear();
        }
        System.gc();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in order: leave landscape, then close the full episode panel, then
        // require a second press to exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//两次返回退出
            if(vod_qp){
                vod_qp=false;
                Log.d("playerVod","关闭全屏");
                setRequestedOrientation(SCREEN_ORIENTATION_PORTRAIT);
            }else if(zkqj){
                player_quanjilayout.setVisibility(GONE);
                zkqj=false;
            }else{
                // The first press moves ends from 0 to 1 and shows the toast; a second press
                // within 600 ms sees 1 and finishes. Otherwise the delayed task resets ends to 0.
                if(ends==1){
                    finish();
                }else {
                    ends+=1;
                    Toast.makeText(this, "再按一次退出播放界面", Toast.LENGTH_SHORT).show();
                }
                // Every press in this branch schedules its own reset, 600 ms later.
                handler.postDelayed(() -> ends=0,600);
            }
            return true; }
        return super.onKeyDown(keyCode, event);

    }

    private void vod_stop() {
        // Called only from the start/stop button, which has already set playercode and the icon.
        exoPlayer.pause();

    }

    private void vod_start() {
        exoPlayer.play();

    }

    /**
     * Every second, while the player exists and is playing, this reads position and duration and
     * updates the bar and time text. It always reposts itself while handler is not null, so it
     * keeps polling during pauses; onDestroy stops it by clearing the handler.
     */
    private void initvodprogress() {
        if (handler==null){handler = new Handler(Looper.getMainLooper());}
        // 初始化 updateProgressRunable
        updateProgressRunable = new Runnable() {
            @Override
            public void run() {
                if(exoPlayer!=null)
                    if(exoPlayer.isPlaying()) {
                        long currentPosition = exoPlayer.getCurrentPosition();
                        // Before the duration is known, getDuration returns C.TIME_UNSET, which
                        // formatTime shows as "00:00".
                        long duration = exoPlayer.getDuration();
                        String currentTime = formatTime(currentPosition);
                        String totalTime = formatTime(duration);
                        // The runnable already runs on the main looper, so runOnUiThread executes
                        // the update at once.
                        runOnUiThread(() -> upvodProgress(currentTime, totalTime, currentPosition, duration));
                    }
                if (handler != null) {
                    handler.postDelayed(this, 1000);
                }
            }
        };
        handler.post(updateProgressRunable);


    }

    private void upvodProgress(String currentTime, String totalTime,long currentPosition, long duration) {
        progressTime.setText(currentTime + "/" + totalTime);
        // The max is set on every tick so it follows the current episode's duration in
        // milliseconds.
        playervod_progress.setMax((int) duration);
        playervod_progress.setProgress((int) currentPosition);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape hides the details scroll, stretches the video, its background, its controls
        // and the parse overlay to full height, and hides the status and navigation bars.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//关闭 qiantao qplayout quanji xyj 按钮显示、高
            player_qiantao.setVisibility(GONE);
            playerView.getLayoutParams().height=ViewGroup.LayoutParams.MATCH_PARENT;
            player_videoback.getLayoutParams().height=ViewGroup.LayoutParams.MATCH_PARENT;
            playervod_qplayout.getLayoutParams().height=ViewGroup.LayoutParams.MATCH_PARENT;
            player_jiexiview.getLayoutParams().height=ViewGroup.LayoutParams.MATCH_PARENT;
            hideStatusBar();
            hideSystemNavigation();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//开启 qiantao qplayout quanji xyj 按钮显示、低
            player_qiantao.setVisibility(VISIBLE);
            // Portrait puts the video area back to 220 dp, converted to pixels for the current
            // screen density.
            playerView.getLayoutParams().height = dpToPx(this, 220); // 220dp
            playervod_qplayout.getLayoutParams().height = dpToPx(this, 220);
            player_videoback.getLayoutParams().height = dpToPx(this, 220);
            player_jiexiview.getLayoutParams().height = dpToPx(this, 220);
            showStatusBar();
            showSystemNavigation();
            // showSystemNavigation clears all flags, so setupFullscreen runs after it to put back
            // the layout-under-status-bar flags.
            setupFullscreen();
        }
    }
    /**
     * Rounds half up: 1 dp at density 1.5 gives 1.5 + 0.5 = 2.0, so 2 px; 220 dp at density 2.5
     * gives 550 px.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;// 获取屏幕密度
        return (int) (dp * density + 0.5f);// 转换像素
    }
    // 隐藏状态栏
    private void hideStatusBar() {
        // This call replaces all earlier flags with FULLSCREEN alone; in landscape
        // hideSystemNavigation runs next and sets the full flag set.
        getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_FLAG_FULLSCREEN); // 设置Flag
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

    }
    // 显示状态栏
    private void showStatusBar() {
        // In portrait showSystemNavigation runs next and writes the same value again, then
        // setupFullscreen adds its own flags.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE); // 清除所有Flag
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
    }
    /**
     * 隐藏系统导航栏（返回键、主页键等）
     * 结合状态栏一起隐藏，实现沉浸式全屏
     */
    public void hideSystemNavigation() {
        // 1. 获取 DecorView：这是 Activity 窗口的最顶层视图
        View decorView = getWindow().getDecorView();

        // 2. 配置所有需要隐藏的 UI 元素并设置 Flags
        int uiOptions =
                SYSTEM_UI_FLAG_HIDE_NAVIGATION    // 隐藏底部导航栏
                        | SYSTEM_UI_FLAG_FULLSCREEN        // 隐藏顶部状态栏
                        | SYSTEM_UI_FLAG_IMMERSIVE_STICKY  // 允许用户通过边缘滑动来显示系统 UI，但 UI 会自动隐藏 (沉浸模式)
                        | SYSTEM_UI_FLAG_LAYOUT_STABLE     // 保持布局稳定
                        | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION // 确保布局拉伸填充满隐藏了导航栏的空间
                        | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;// 确保布局拉伸填充满隐藏了状态栏的空间

        // 3. 应用这些 Flags 到 DecorView
        decorView.setSystemUiVisibility(uiOptions);
        // 4. (可选) 隐藏 ActionBar (标题栏)
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /**
     * 恢复显示系统导航栏和状态栏
     */
    public void showSystemNavigation() {
        // 1. 获取 DecorView
        View decorView = getWindow().getDecorView();

        // 2. 清除所有之前设置的隐藏 Flags（设置为默认的 0）
        int uiOptions = View.SYSTEM_UI_FLAG_VISIBLE; // 或者直接设置为 0，效果相同

        // 3. 应用这些 Flags
        decorView.setSystemUiVisibility(uiOptions);

        // 4. (可选) 显示 ActionBar (标题栏)
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
    }

}
