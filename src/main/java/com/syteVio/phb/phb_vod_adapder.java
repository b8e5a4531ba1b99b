/*
 * Binds phb_vod entries to list_phbvod rows showing a cover image, title, remarks and blurb. When
 * a row's click area is tapped, it opens playervod with the entry's id and name. The list and
 * context can be swapped through setPhbVodList after construction; binding, item count and click
 * handling all read whichever pair is current. The holder finds its five views once per row.
 */
package com.syteVio.phb;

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

public class phb_vod_adapder extends RecyclerView.Adapter<phb_vod_adapder.phb_vod_adapderHolder> {

    private List<phb_vod> phbVodList;
    private Context context;
    /**
     * Shared by every row; getsystem and getAnt are called on each tap, so the extras carry its
     * values at click time.
     */
    private index inx=new index();
    public phb_vod_adapder(Context context, List<phb_vod> phbVodList) {
        this.context = context;
        this.phbVodList = phbVodList;
    }

    public List<phb_vod> getPhbVodList() {
        return phbVodList;
    }

    /**
     * Replaces both the context and the list without notifying the RecyclerView, so the caller
     * must call a notify method afterwards for the rows to change.
     */
    public void setPhbVodList(Context context,List<phb_vod> phbVodList) {
        this.context=context;
        this.phbVodList = phbVodList;
    }

    @NonNull
    @Override
    public phb_vod_adapderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows inflate with the parent's context, while image loads and the play intent use the
        // stored context.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.list_phbvod,parent,false);
        return new phb_vod_adapderHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull phb_vod_adapderHolder holder, int position) {
        Glide.with(context).load(phbVodList.get(position).getVod_pic())
                .transition(DrawableTransitionOptions.withCrossFade()).apply(new RequestOptions())
                .centerCrop()
                .into(holder.list_phb_image);

        holder.list_phb_title.setText(phbVodList.get(position).getVod_name());
        holder.list_phb_wj.setText(phbVodList.get(position).getVod_remarks());
        holder.list_phb_jieshao.setText(phbVodList.get(position).getVod_blurb());
        // Captured as finals on each bind; rebinding a recycled holder sets a new listener with
        // that position's id and name.
        final String vodID=phbVodList.get(position).getVod_id();
        final String vodName=phbVodList.get(position).getVod_name();
        holder.list_phb_click.setOnClickListener(new View.OnClickListener() {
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
        // The list must be non-null; an empty list yields zero rows.
        return phbVodList.size();
    }
    public static class phb_vod_adapderHolder extends RecyclerView.ViewHolder{

        ImageView list_phb_image;
        TextView list_phb_title;
        TextView list_phb_wj;
        TextView list_phb_jieshao;
        LinearLayout list_phb_click;

        public phb_vod_adapderHolder(@NonNull View itemView) {
            super(itemView);

            list_phb_image=itemView.findViewById(R.id.list_phb_image);
            list_phb_title=itemView.findViewById(R.id.list_phb_title);
            list_phb_wj=itemView.findViewById(R.id.list_phb_wj);
            list_phb_jieshao=itemView.findViewById(R.id.list_phb_jieshao);
            list_phb_click=itemView.findViewById(R.id.list_phb_click);
        }
    }
}
