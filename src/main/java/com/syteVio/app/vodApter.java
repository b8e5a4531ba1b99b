/*
 * Lists videos as cards with a poster, title and remarks, and opens the playervod screen for the
 * one that is tapped. Bind writes each voditem's id, poster url and display fields into the row's
 * views, then reads the id, name and poster url back from that text. The tap sends the name and
 * id, plus index's system and ant values, as Intent extras.
 */
package com.syteVio.app;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.List;

public class vodApter extends RecyclerView.Adapter<vodApter.vodApterHolder> {
    private List<voditem> voditemList;
    private Context context;
    /**
     * Supplies only the system and ant extras for the playback Intent.
     */
    private index inx=new  index();

    public List<voditem> getVoditemList() {
        return voditemList;
    }

    /**
     * Only swaps the reference; the rows change once the RecyclerView is notified.
     */
    public void setVoditemList(List<voditem> voditemList) {
        this.voditemList = voditemList;
    }

    public vodApter(Context context, List<voditem> voditemList) {
        this.context = context;
        this.voditemList = voditemList;
    }

    @Override
    public vodApterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_vod, parent, false);
        return new vodApterHolder(view);
    }

    @Override
    public void onBindViewHolder(vodApterHolder holder, int position) {
        holder.vod_id.setText(voditemList.get(position).getVodID());
        holder.title.setText(voditemList.get(position).getVod_title());
        holder.imgwb.setText(voditemList.get(position).getVod_pic());
        holder.rem.setText(voditemList.get(position).getVod_remarks());
        // The values come back through the TextViews, so a null field in the item arrives here as
        // an empty string; for example, a null vodID is sent as "" in the vodId extra.
        final String picurl=String.valueOf(holder.imgwb.getText());
        final String vodname=String.valueOf(holder.title.getText());
        final String vid=String.valueOf(holder.vod_id.getText());
        holder.vod_clicki.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // context must be able to start an Activity, since a non-Activity context would
                // need FLAG_ACTIVITY_NEW_TASK.
                Intent VOD_Intent = new Intent(context, playervod.class);
                VOD_Intent.putExtra("vodName", vodname);
                VOD_Intent.putExtra("vodId",vid);
                VOD_Intent.putExtra("system",  inx.getsystem());
                VOD_Intent.putExtra("ant",  inx.getAnt());
                context.startActivity(VOD_Intent);
            }
        });

       // The poster has no placeholder and shows the app icon on failure. Both the original and
       // transformed images are cached on disk, and the image is cropped to fill and faded in.
       Glide.with(context).load(picurl).placeholder(null).error(R.mipmap.icon).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().transition(DrawableTransitionOptions.withCrossFade()).into(holder.vodpic);
    }

    @Override
    public int getItemCount() {
        return voditemList.size();
    }

    public static class vodApterHolder extends RecyclerView.ViewHolder{
        TextView title;
        TextView imgwb;
        ImageView vodpic;
        TextView rem;
        LinearLayout vod_clicki;
        TextView vod_id;
        public vodApterHolder(View itemView) {
            super(itemView);
            title=itemView.findViewById(R.id.list_vod_title);
            imgwb=itemView.findViewById(R.id.list_vod_picwb);
            vodpic=itemView.findViewById(R.id.list_vod_pic);
            rem=itemView.findViewById(R.id.list_vod_r);
            vod_clicki=itemView.findViewById(R.id.list_vod_intent);
            vod_id=itemView.findViewById(R.id.list_vod_vid);
        }
    }
}
