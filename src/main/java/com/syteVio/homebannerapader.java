/*
 * A RecyclerView adapter that shows each homebanneritem in the item_banner layout. Binding sets
 * the title and id text and has Glide load the image center-cropped. Tapping an image starts the
 * playervod activity with that item's id and title plus two values from an index instance. The
 * adapter keeps the caller's list as given, so the caller must notify the adapter after changing
 * the list.
 */
package com.syteVio;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syteVio.app.R;
import com.syteVio.app.index;
import com.syteVio.app.playervod;

import java.util.List;

public class homebannerapader extends RecyclerView.Adapter<homebannerapader.homebannerapaderHolder> {
    private List<homebanneritem> homebanneritemList;
    private Context context;
    /**
     * A single index instance serves the whole adapter. Its getsystem and getAnt are called at tap
     * time, not at bind time.
     */
    private index inx=new index();

    public homebannerapader(List<homebanneritem> homebanneritemList, Context context) {
        this.homebanneritemList = homebanneritemList;
        this.context=context;

    }

    @NonNull
    @Override
    public homebannerapaderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner,parent,false);
        return new homebannerapaderHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull homebannerapaderHolder holder, int position) {
        holder.banner_title.setText(homebanneritemList.get(position).getBannertitle());
        Glide.with(context).load(homebanneritemList.get(position).getBannerimgurl()).centerCrop().apply(new RequestOptions()).into(holder.iv_banner);
        holder.vodid.setText(homebanneritemList.get(position).getVodid());
        // These values are copied into locals so the anonymous listener can capture them. Each
        // bind installs a new listener, so a recycled holder always opens its current item.
        String vodID=homebanneritemList.get(position).getVodid();
        String vodName=homebanneritemList.get(position).getBannertitle();
        holder.iv_banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, playervod.class);
                intent.putExtra("vodId",vodID);
                intent.putExtra("vodName",vodName);
                intent.putExtra("system",inx.getsystem());
                intent.putExtra("ant",inx.getAnt());
                // A plain startActivity needs an Activity context. A non-Activity context would
                // need FLAG_ACTIVITY_NEW_TASK on the intent.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return homebanneritemList.size();
    }
    public static class homebannerapaderHolder extends RecyclerView.ViewHolder {
        TextView banner_title;
        ImageView iv_banner;
        TextView vodid;
        public homebannerapaderHolder(@NonNull View itemView) {
            super(itemView);
            banner_title=itemView.findViewById(R.id.banner_title);
            iv_banner=itemView.findViewById(R.id.iv_banner);
            vodid=itemView.findViewById(R.id.vodid);

        }
    }
}
