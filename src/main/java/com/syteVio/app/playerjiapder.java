/*
 * Shows the episodes of the selected source and starts playback when one is tapped. The episode
 * whose position equals pls.getPlayerjiposition() gets an animated icon, and each row's background
 * comes from its backcolor. A tap on another episode records it as current in pls. The url then
 * goes to pls.jxvodurlplayer or to pls.player_next, depending on the url and on main.appzl.
 */
package com.syteVio.app;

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
import com.syteVio.setColor;

import java.util.List;

public class playerjiapder extends RecyclerView.Adapter<playerjiapder.playerjiapderHolder> {
    /**
     * Every playervod call in this adapter goes through this one instance.
     */
    public playervod pls=new playervod();
    private List<playerjiitem> playerjiitems;
    private Context context;
    public List<playerjiitem> getPlayerjiitems() {
        return playerjiitems;
    }

    public void setPlayerjiitems(List<playerjiitem> playerjiitems) {
        // Only swaps the reference; the rows change once the RecyclerView is notified.
        this.playerjiitems = playerjiitems;
    }

    public playerjiapder(Context context, List<playerjiitem> playerjiitems) {
        this.context = context;
        this.playerjiitems = playerjiitems;
    }

    private setColor setColor=new setColor();
    @Override
    public playerjiapderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_vodplayerji, parent, false);
        return new playerjiapderHolder(view);
    }


    @Override
    public void onBindViewHolder(playerjiapderHolder holder, int position) {
        holder.list_playerji_title.setText(playerjiitems.get(position).getName());
        holder.list_playerji_url.setText(playerjiitems.get(position).getVodurl());
        final int itemposition = playerjiitems.get(position).getPosition();
        final int backcolor = playerjiitems.get(position).getBackcolor();
        // The GIF is loaded for every row, whether it is shown or hidden, and Glide replaces any
        // earlier request on the reused image view.
        Glide.with(context).asGif().apply(new RequestOptions()).centerCrop().load(R.mipmap.vod_player).into(holder.list_playerji_image);
        // Compares against the item's stored episode number, which playerapder assigns as 0,1,2...
        // in list order.
        if (pls.getPlayerjiposition()==itemposition){
            holder.list_playerji_image.setVisibility(View.VISIBLE);
            setColor.setViewColor(holder.list_playerji_image,context);
        }else{
            holder.list_playerji_image.setVisibility(View.GONE);
        }

        // A backcolor of 0 gives dark text on white; any other value gives white text on black.
        if (backcolor==0){
            holder.list_playerji_title.setTextColor(context.getColor(R.color.black2c));
            holder.list_playerji_click.setBackground(context.getDrawable(R.color.white));
        }else{
            holder.list_playerji_title.setTextColor(context.getColor(R.color.white));
            holder.list_playerji_click.setBackground(context.getDrawable(R.color.black));
        }

        final String player_url=playerjiitems.get(position).getVodurl();
        holder.list_playerji_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the current episode does nothing. Otherwise the new position is stored
                // before playback starts, so the next bind moves the icon.
                if (pls.getPlayerjiposition()!=itemposition){
                    //刷新选中集数位置
                    pls.setplayerjiposition(itemposition);
                    pls.setplayerjiposition();
                    // A url containing .m3u8 goes to jxvodurlplayer only when main.appzl equals
                    // "ok", and to player_next when appzl is null or anything else; every other
                    // url goes to jxvodurlplayer. For example, 'x/index.m3u8' with appzl null
                    // reaches player_next.
                    if (player_url.contains(".m3u8")){
                        // Null-checked first because equals is called on appzl itself.
                        if (main.appzl!=null){
                            if (main.appzl.equals("ok")){
                                pls.jxvodurlplayer(player_url,context);
                            }else{
                                pls.player_next(player_url,context);
                            }
                        }else{
                            pls.player_next(player_url,context);
                        }
                        Log.d("playerurl",player_url);
                    }else{
                        pls.jxvodurlplayer(player_url,context);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return playerjiitems.size();
    }

    public static class playerjiapderHolder extends RecyclerView.ViewHolder{
        TextView list_playerji_title;//集数标题
        ImageView list_playerji_image;//集数图标
        TextView list_playerji_url;//集数地址
        TextView list_playerji_position;//集数位置
        LinearLayout list_playerji_click;//集数点击
        TextView list_playerji_backview;//集数数据背景设置

        public playerjiapderHolder(View itemView) {
            super(itemView);
            list_playerji_title=itemView.findViewById(R.id.list_playerji_title);
            list_playerji_image=itemView.findViewById(R.id.list_playerji_image);
            list_playerji_url=itemView.findViewById(R.id.list_playerji_url);
            list_playerji_position=itemView.findViewById(R.id.list_playerji_position);
            list_playerji_click=itemView.findViewById(R.id.list_playerji_click);
            list_playerji_backview=itemView.findViewById(R.id.list_playerji_backview);
        }
    }
}
