/*
 * Shows a list of hometjitem entries as rows of the hometjvod layout. Each row has its id text,
 * its title and a cover image loaded by Glide. The stored context inflates the rows and scopes the
 * image loads. It also starts playervod when a row's hometjclick area is tapped, passing the
 * item's id and name plus two values read from a shared index instance. The holder looks up its
 * four views once, so binding only sets data.
 */
package com.syteVio.homeTJ;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.syteVio.app.R;
import com.syteVio.app.index;
import com.syteVio.app.playervod;

import java.util.List;

public class hometjapader extends RecyclerView.Adapter<hometjapader.hometjapaderHolder> {
    private List<hometjitem> hometjitemList;
    private Context  context;
    /**
     * One index object per adapter; its getsystem and getAnt values are read when a row is tapped,
     * not when it is bound, so the extras carry its state at click time.
     */
    private index inx=new index();
    public hometjapader(List<hometjitem> hometjitemList,Context context) {
        this.hometjitemList = hometjitemList;
        this.context=context;
    }

    @NonNull
    @Override
    public hometjapaderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the layout params from hometjvod apply.
        View view= LayoutInflater.from(context).inflate(R.layout.hometjvod,parent,false);
        return new hometjapaderHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull hometjapaderHolder holder, int position) {

        holder.hometj_vodid.setText(hometjitemList.get(position).getVodid());
        holder.hometj_title.setText(hometjitemList.get(position).getName());
        Glide.with(context)
                .load(hometjitemList.get(position).getPic())
                .centerCrop()
                .transition(DrawableTransitionOptions.withCrossFade()).apply(new RequestOptions())
                .into(holder.hometj_img);

        // Copied into final locals so the anonymous listener keeps this position's id and name; a
        // recycled holder gets a new listener on its next bind, which replaces this one.
        final String vodID=hometjitemList.get(position).getVodid();
        final String vodName=hometjitemList.get(position).getName();
        holder.hometjclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, playervod.class);
                intent.putExtra("vodId", vodID);
                intent.putExtra("vodName", vodName);
                intent.putExtra("system",inx.getsystem());
                intent.putExtra("ant",inx.getAnt());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return hometjitemList.size();
    }

    public static class hometjapaderHolder extends RecyclerView.ViewHolder{

        LinearLayout hometjclick;
        ImageView hometj_img;
        TextView hometj_title;
        TextView hometj_vodid;


        public hometjapaderHolder(@NonNull View itemView) {
            super(itemView);
            hometjclick=itemView.findViewById(R.id.hometjclick);
            hometj_img=itemView.findViewById(R.id.hometj_img);
            hometj_title=itemView.findViewById(R.id.hometj_title);
            hometj_vodid=itemView.findViewById(R.id.hometj_vodid);

                    }
    }

}
