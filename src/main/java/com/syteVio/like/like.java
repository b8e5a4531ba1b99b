/*
 * Lists saved favourites: each .txt file in the internal like directory is read, parsed into a
 * voditem and shown in a three-column grid through vodApter. A JSON system extra may turn on a
 * ylsdk request that fills the likes_xxl container. The clear button deletes that directory's
 * contents and empties the same list the grid adapter was built with. So one voditemList field is
 * shared by onCreate, the clear handler and onDestroy.
 */
package com.syteVio.like;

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

public class like extends AppCompatActivity {
    private List<voditem> voditemList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.likes);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        
        RecyclerView recyclerView=findViewById(R.id.likes_vodlist);
        ImageView back=findViewById(R.id.likes_syy);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();   
            }
        });
        ViewGroup xxl=findViewById(R.id.likes_xxl);
        // The request is made only when the system extra parses as JSON and its ylad key equals
        // ok; a JSONException is swallowed, and the container stays empty.
        if (getIntent()!=null){
            String sy=getIntent().getStringExtra("system");
            try {
                JSONObject obj=new JSONObject(sy);
                String ylad=obj.optString("ylad");
                if (ylad!=null&&ylad.equals("ok")){
                    ylsdk yl=new ylsdk();
                    yl.REQUESTXXL(like.this,xxl);
                }

            } catch (JSONException e) {
                
            }
        }


        TextView clear=findViewById(R.id.likes_clear);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String[] files=FileUtils.listFilesWithFilter(like.this, "like", false, new FileFilter() {
                    public boolean accept(File file) {
                        return file.isFile() && file.getName().endsWith(".txt");
                    }
                });
                
                // Clearing runs only if at least one .txt file exists. The in-memory list is
                // emptied even when clearDirectory reports failure, and the adapter is then told
                // to redraw from the now-empty list.
                if (files.length>0){
                    boolean success = FileUtils.clearDirectory(getApplicationContext(), "like", true);
                    voditemList.clear();
                    if (success){
                        Toast.makeText(like.this,"清空成功！",Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(like.this,"清空失败！！",Toast.LENGTH_SHORT).show();
                    }
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        });

        int i = 0;
        String[] paths = FileUtils.listFilesWithFilter(this, "like", false, new FileFilter() {
            public boolean accept(File file) {
                return file.isFile() && file.getName().endsWith(".txt");
            }
        });
        Log.d("bfjl666",String.valueOf(paths.length));

        voditemList = new ArrayList<>();
        // With no files, the adapter and layout manager are never set, so the grid stays empty.
        if (paths.length>0){
            
            // newest entries first: walk the file list backwards
            for (i = paths.length-1; i < paths.length; i--) {
                // The path is split into its parent directory name and its file name for
                // readFromInternalDirectory; the text is expected to hold fields wrapped as
                // name(...), id(...), pic(...) and r(...).
                String readString = FileUtils.readFromInternalDirectory(getApplicationContext(),new File(paths[i]).getParentFile().getName(), new File(paths[i]).getName());
                String vod_name = StringExtractor.extract(readString, "name(", ")");
                String vod_id= StringExtractor.extract(readString, "id(", ")");
                String vod_pic= StringExtractor.extract(readString, "pic(", ")");
                String vod_remarks= StringExtractor.extract(readString, "r(", ")");
                // When extract yields null for the r( marker, the remark falls back to 全集.
                if (vod_remarks==null){
                    vod_remarks="全集";
                }
                voditemList.add(new voditem(vod_name,vod_pic,vod_remarks,vod_id));
                // The loop condition stays true as i counts down, so this break is what ends the
                // loop: with 3 files, indices 2, 1 and 0 are read, then it stops.
                if (i==0){
                    break;
                }
            }
            recyclerView.setAdapter(new vodApter(this, voditemList));
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        }



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // voditemList is always assigned in onCreate, so it is non-null here when it is emptied
        // and dropped.
        voditemList.clear();
        voditemList=null;
        System.gc();
    }
}
