/*
 * Binds the playback sources of a title into cards and lets the user switch between them. The
 * source whose position equals vodclass.getplayerposition() is drawn in main.appcolor and the rest
 * in white. Tapping another source turns its '#'-separated url string into a new list of
 * playerjiitem episodes. The switch is then handed, in a fixed order, to the two playervod
 * instances vodclass and pld.
 */
package com.syteVio.app;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class playerapder extends RecyclerView.Adapter<playerapder.playerapderHolder> {
    private Context context;
    private List<playeritem> playeritemList;
    /**
     * Two separate playervod objects: the click handler sends the source selection to vodclass and
     * the episode-list updates to pld.
     */
    public  playervod pld=new playervod();//数据层
    private playervod vodclass=new playervod();//接口类
    private List<playerjiitem> playerjiitems;//集列表
    /**
     * Returns the list given to the constructor; a source switch builds its own local list and
     * leaves this one as it was.
     */
    public List<playerjiitem> getPlayerjiitems() {
        return playerjiitems;
    }

    public playerapder(Context context, List<playeritem> playeritemList, List<playerjiitem> playerjiitems) {
        this.context = context;
        this.playeritemList = playeritemList;
        this.playerjiitems = playerjiitems;
    }

    @Override
    public playerapderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_vodplayer, parent, false);
        return new playerapderHolder(view);
    }

    @Override
    public void onBindViewHolder(playerapderHolder holder, int position) {
        holder.list_vodplayer_codetitle.setText(playeritemList.get(position).getName());
        holder.list_vodplayer_codecount.setText(playeritemList.get(position).getCodecount()+"集");
        holder.list_vodplayer_urls.setText(playeritemList.get(position).getUrls());
        holder.list_vodplayer_position.setText(String.valueOf(playeritemList.get(position).getPlayercodeposition()));
        String jxapi=playeritemList.get(position).getJxapi();
        String jxjson=playeritemList.get(position).getJxjson();
        String Urls=playeritemList.get(position).getUrls();
        // The position is read back from text that was just set from the int, so parseInt gets a
        // plain decimal and returns the same value.
        final int codeposition=Integer.parseInt(String.valueOf(holder.list_vodplayer_position.getText()));
        // Only the currently selected source gets white text on the app colour, so the highlight
        // moves only when the rows are bound again after a switch.
        if (codeposition==vodclass.getplayerposition()){
            holder.list_vodplayer_codetitle.setTextColor(context.getColor(R.color.white));
            holder.list_vodplayer_codecount.setTextColor(context.getColor(R.color.white));
            holder.list_vodplayer_card.setCardBackgroundColor(Color.parseColor(main.appcolor));
        }else{
            holder.list_vodplayer_codetitle.setTextColor(context.getColor(R.color.black2c));
            holder.list_vodplayer_codecount.setTextColor(context.getColor(R.color.black2c));
            holder.list_vodplayer_card.setCardBackgroundColor(context.getColor(R.color.white));
        }
        // Episode entries are '#'-separated, each as 'name$url'; for example 'EP1$u1#EP2$u2' gives
        // ['EP1$u1','EP2$u2'].
        final String[] urls = String.valueOf(holder.list_vodplayer_urls.getText()).split("#");
        holder.list_vodplayer_clicklayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<playerjiitem> playerjiitems=new ArrayList<playerjiitem>();
                // This is checked again at tap time against the live selection, so tapping the
                // source that is already selected does nothing.
                if (codeposition!=vodclass.getplayerposition()){
                    int i=0;
                    for (String s:urls){
                        //Jx项
                        String[] jx=s.split("\\$");
                        // Entries without a '$' are skipped and i only advances for the kept ones,
                        // so episode positions run 0,1,2... with no gaps. Each new episode starts
                        // with backcolor 0, and any text after a second '$' is dropped.
                        if (jx[0]!=null && jx.length>1){
                            playerjiitems.add(new playerjiitem(jx[0],jx[1],i,0));
                            i++;
                        }
                    }
                    //正式解析地址 播放器选用跳转
                    vodclass.setPlayerinitposition(codeposition);
                    vodclass.setRecyclerView();
                    pld.setplayerjiposition();
                    pld.refplayerji(Urls);
                    pld.setplayercji(urls,context);
                    pld.setplayerjiclear(playerjiitems);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return playeritemList.size();
    }

    public static class playerapderHolder extends RecyclerView.ViewHolder{
        TextView list_vodplayer_codetitle;//播放器标题
        TextView list_vodplayer_codecount;//播放集数
        TextView list_vodplayer_urls;//播放地址
        TextView list_vodplayer_position;//播放器位置
        CardView list_vodplayer_card;//背景色
        LinearLayout list_vodplayer_clicklayout;//点击
        TextView list_vodplayer_jxjson;//是否需要解析
        TextView list_vodplayer_jxapi;//解析api；
        public playerapderHolder(View itemView) {
            super(itemView);
            list_vodplayer_codetitle=itemView.findViewById(R.id.list_vodplayer_codetitle);
            list_vodplayer_codecount=itemView.findViewById(R.id.list_vodplayer_codecount);
            list_vodplayer_urls=itemView.findViewById(R.id.list_vodplayer_urls);
            list_vodplayer_position=itemView.findViewById(R.id.list_vodplayer_position);
            list_vodplayer_card=itemView.findViewById(R.id.list_vodplayer_card);
            list_vodplayer_clicklayout=itemView.findViewById(R.id.list_vodplayer_clicklayout);
            list_vodplayer_jxjson=itemView.findViewById(R.id.list_vodplayer_jxjson);
            list_vodplayer_jxapi=itemView.findViewById(R.id.list_vodplayer_jxapi);
        }
    }

}
