/*
 * Lists link items, each shown as a title and an image that Glide loads centre-cropped into the
 * item's image view. Tapping an item opens its URL through BrowserUtil and logs that URL. The item
 * list is held by reference, so the count and content follow whatever the caller puts in it before
 * notifying.
 */
package com.syteVio.divad;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syteVio.BrowserUtil;
import com.syteVio.app.R;

import java.util.List;

public class divadadaper extends RecyclerView.Adapter<divadadaper.divadadaperHolder> {

    private Context context;
    private List<divaditem> divaditemList;

    public divadadaper(List<divaditem> divaditemList, Context context) {
        this.divaditemList = divaditemList;
        this.context = context;
    }

    @Override
    public divadadaperHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.divaditem,parent,false);
        //创建新的view
        return new divadadaperHolder(view);
    }

    @Override
    public void onBindViewHolder(divadadaperHolder holder, int position) {
        holder.divaditem_title.setText( divaditemList.get(position).getTitle());
        // Read at bind time and captured by the listener, so a tap opens the URL of the item this
        // holder was last bound to.
        String linkurl=divaditemList.get(position).getUrl();
        // A new RequestOptions adds nothing here. centerCrop scales the image to fill the view and
        // trims the overflow.
        Glide.with(context)
                .load(divaditemList.get(position).getImg())
                .apply(new RequestOptions())
                .centerCrop()
                .into(holder.divaditem_img);//当前图片显示的容器

        /************设置图片点击事件*********/
        holder.divaditem_click_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转网页
                // 在点击按钮后启动URL跳转

                BrowserUtil.openUrlInBrowser(context, linkurl);
                Log.d("divad", linkurl);
            }
        });

    }

    @Override
    public int getItemCount() {
        return divaditemList.size();
    }

    public static class  divadadaperHolder extends RecyclerView.ViewHolder{
        ImageView divaditem_img;
        TextView divaditem_title;
        LinearLayout  divaditem_click_layout;

        public divadadaperHolder(View view) {
            super(view);
            divaditem_img=view.findViewById(R.id.divaditem_img);
            divaditem_title=view.findViewById(R.id.divaditem_title);
            divaditem_click_layout=view.findViewById(R.id.divaditem_click_layout);
        }
    }
}
