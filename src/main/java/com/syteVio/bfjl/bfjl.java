/*
 * Shows the viewing history as a three-column grid of video items built from the .txt records in
 * the internal "ls" directory. Each record is read, and its name, id, picture and remark fields
 * are pulled out between marker pairs such as "name(" and ")". The resulting items are listed
 * newest first through vodApter. A feed ad is requested into the top container only when the
 * "system" intent extra is JSON whose ylad field is "ok". The clear button deletes the directory's
 * contents and empties the same list the grid's adapter holds.
 */
package com.syteVio.bfjl;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syteVio.StatusBarUtil;
import com.syteVio.StringExtractor;
import com.syteVio.app.FileUtils;
import com.syteVio.app.R;
import com.syteVio.app.vodApter;
import com.syteVio.app.voditem;
import com.syteVio.ylsdk;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class bfjl extends AppCompatActivity {
    /**
     * Shared by onCreate, the clear button and onDestroy. The grid's adapter shows this same list,
     * so clearing it empties the grid once the adapter is notified.
     */
    private List<voditem> voditemList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lsvod);
        int statusBarColor = getResources().getColor(R.color.white);
        StatusBarUtil.setStatusBarColor(this, statusBarColor, true);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        RecyclerView recyclerView = findViewById(R.id.lsvod_vodlist);
        ImageView syy = findViewById(R.id.lsvod_syy);
        ViewGroup adtop_linear = findViewById(R.id.lsvod_xxl);

        //初始化
        syy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        if (getIntent() != null) {
            String system = getIntent().getStringExtra("system");
            try {
                // A JSONException from a malformed extra is caught and ignored, so the page loads
                // without the ad.
                JSONObject jsystem = new JSONObject(system);
                // optString gives an empty string for a missing key, so any value except "ok"
                // leaves the ad out.
                String jsystemylad = jsystem.optString("ylad");

                if (jsystemylad != null) {
                    if (jsystemylad.equals("ok")) {
                        ylsdk y = new ylsdk();
                        y.REQUESTXXL(this, adtop_linear);
                    }
                }

            } catch (JSONException e) {

            }
        }

        /*点击事件 */
        TextView clireset = findViewById(R.id.lsvod_clear);
        clireset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //查看是否有数据
                FileFilter filter = new FileFilter() {
                    @Override
                    public boolean accept(File file) {
                        return file.isFile() && file.getName().endsWith(".txt");
                    }
                };

                String[] files = FileUtils.listFilesWithFilter(bfjl.this,
                        "ls", false, filter
                );

                // Nothing happens when the directory holds no .txt records. Otherwise the
                // in-memory list is emptied whatever clearDirectory returns, and the toast reports
                // whether deletion succeeded.
                int len = files.length;
                if (len > 0) {
                    boolean re = FileUtils.clearDirectory(getApplicationContext(), "ls", true);
                    voditemList.clear();
                    if (re) {
                        Toast.makeText(bfjl.this, "清空成功！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(bfjl.this, "清空失败！！", Toast.LENGTH_SHORT).show();
                    }

                    //更新列表
                    recyclerView.getAdapter().notifyDataSetChanged();

                }

            }
        });


        // 创建 FileFilter
        FileFilter filter = new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isFile() && file.getName().endsWith(".txt");
            }
        };

        // Returns file paths. Only plain files whose names end in .txt count as records.
        String[] files = FileUtils.listFilesWithFilter(this,
                "ls", false, filter
        );

        Log.d("bfjl666", String.valueOf(files.length));
        // 处理返回的文件列表
        voditemList = new ArrayList<>();

        int len = files.length;

        if (len > 0) {

            // 倒序读取记录
            int lens = len - 1;
            // i only counts iterations; records are read from lens, the last index, downward. For
            // 3 files that gives indices 2, 1, 0: FileUtils lists oldest first, so newest first.
            for (int i = 0; i < files.length; i++) {
                String filePath = files[lens];
                File file = new File(filePath);

                // The path is split back into folder and file name because
                // readFromInternalDirectory takes those two parts.
                String folder = file.getParentFile().getName();
                String fileName = file.getName();

                //内容
                String content = FileUtils.readFromInternalDirectory(getApplicationContext(), folder, fileName);
                // Each field is extracted from between its marker, such as "pic(", and ")".
                String ntitle = StringExtractor.extract(content, "name(", ")");
                String nid = StringExtractor.extract(content, "id(", ")");
                String npic = StringExtractor.extract(content, "pic(", ")");
                String nremarks = StringExtractor.extract(content, "r(", ")");
                // When extraction for the remark gives null, "全集" is shown instead.
                nremarks = nremarks == null ? "全集" : nremarks;
                voditemList.add(new voditem(ntitle, npic, nremarks, nid));
                lens -= 1;
            }

            // Adapter and layout are set only when at least one record exists. With none, the grid
            // has no adapter.
            recyclerView.setAdapter(new vodApter(this, voditemList));
            //加载界面
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //铲除
        voditemList.clear();
        // When the activity is destroyed, the list is emptied and the field dropped, then a
        // collection is requested.
        voditemList = null;
        System.gc();
    }
}
