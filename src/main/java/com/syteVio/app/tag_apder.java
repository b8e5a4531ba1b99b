/*
 * Shows the filter tags of the sort pages and applies a tag when it is tapped. Each list_tag
 * carries a sequence number and the index of the fragment it belongs to. That fragment keeps its
 * selected number as text in a TextView, and each bind reads that text to decide the highlight.
 * Tapping an unselected tag resets the fragment to page one and stores the new tag and number. It
 * then refreshes the tag list and reloads the fragment's videos through index.
 */
package com.syteVio.app;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class tag_apder extends RecyclerView.Adapter<tag_apder.tag_apderHolder>{
    private List<list_tag> list_tag;
    private Context context;
    /**
     * Replaced by the constructor's list; every lookup uses the fragment index stored in each tag,
     * so this list must contain that index.
     */
    private List<Fragment> sort_fragments=new ArrayList<Fragment>();

    public tag_apder(Context context, List<list_tag> list_tag, List<Fragment> sort_fragments) {
        this.context=context;
        this.list_tag=list_tag;
        this.sort_fragments=sort_fragments;
    }
    /**
     * A private index instance; all page reset, tag storage, list refresh and loading calls go
     * through it.
     */
    private index inx=new index();
    //get当前tag对应的xhid
    private int getcheckTag(){
        return inx.getCheckTag();
    }
    //设置当前fag对应的标签位置
    private void setFagcheck(List<Fragment> sort_fragments,int posi,int xh){
        // Writes xh into the fragment's hidden selected-tag text. The fragment is taken from the
        // adapter's own list, and its view must already exist, since getView returns null before
        // that.
        TextView texttag=this.sort_fragments.get(posi).getView().findViewById(R.id.sort_fagment_tagcheckid);
        texttag.setText(String.valueOf(xh));
    }
    //刷新标签列表
    private void refTaglist(List<Fragment> sort_fragments,int fagposi){
        inx.refTaglist(sort_fragments,fagposi);
    }
    //设置标签列表对应fagment
    private void setRecyelposition(List<Fragment> sort_fragments,int fagposi,int position){
        inx.setRecyelpositiontag(sort_fragments,fagposi,position);
    }


    public void setFagmentTag(List<Fragment> sort_fragments,int fagposi,String tagname){
        inx.setFagmentTag(sort_fragments,fagposi,tagname);

    }
    @Override
    public tag_apderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_tag, parent,false);
        return new tag_apderHolder(view);
    }


    @Override
    public void onBindViewHolder(tag_apderHolder holder, int position) {
        holder.tag_title.setText(list_tag.get(position).getTag());
        holder.tag_xh.setText(String.valueOf(list_tag.get(position).getXh()));
        holder.fagmentposition.setText(String.valueOf(list_tag.get(position).getFagposi()));

        final int getxh=list_tag.get(position).getXh();//当前标签
        final int Fagcheck=list_tag.get(position).getFagposi();//当前fag位置
        //提取当前fag选中的标签序号
        TextView texttag=sort_fragments.get(Fagcheck).getView().findViewById(R.id.sort_fagment_tagcheckid);
        final int Fagxh=Integer.parseInt(String.valueOf(texttag.getText()));

        // The selected tag gets white text on main.appcolor; the others get dark text on the
        // touming colour.
        if (getxh==Fagxh){
            holder.tag_title.setTextColor(context.getColor(R.color.white));
            holder.tag_card.setCardBackgroundColor(Color.parseColor(main.appcolor));//背景色
        }else{
            holder.tag_title.setTextColor(context.getColor(R.color.black2c));
            holder.tag_card.setCardBackgroundColor(context.getColor(R.color.touming));//背景色
        }
        final String Tagname=String.valueOf(holder.tag_title.getText());//tag标题
        holder.click_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both numbers are captured at bind time, so a tap compares against the selection
                // as it was when this row was last bound.
                if (getxh!=Fagxh){
                    //恢复当前fag位置基本参数
                    inx.setOnePage(sort_fragments,Fagcheck);//第一页
                    setFagmentTag(sort_fragments,Fagcheck,Tagname);
                    setFagcheck(sort_fragments,Fagcheck,getxh);
                    refTaglist(sort_fragments,Fagcheck);//刷新tag列表
                    setRecyelposition(sort_fragments,Fagcheck,getxh);//设置标签列表对应fagment旧数据
                    // The tag and year are read back through index after setFagmentTag, so the
                    // request uses the stored values.
                    String tag=String.valueOf(inx.getFagmentTag(sort_fragments,Fagcheck));
                    String year=String.valueOf(inx.getFagmentYear(sort_fragments,Fagcheck));
                    LinearLayout linearLayout=sort_fragments.get(Fagcheck).getView().findViewById(R.id.loadlinear);
                    // Always requests page=1, matching the page reset above; tag and year are
                    // url encoded.
                    inx.upFagmentVod(sort_fragments,Fagcheck,inx.getAPI()+"api.php?type=getvod&type_id="+inx.getTypeID(sort_fragments,Fagcheck)+"&page=1&tag="+Uri.encode(tag)+"&year="+Uri.encode(year),context,linearLayout);
                    inx.setSHAIXUAN(sort_fragments,Fagcheck);//关闭筛选
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list_tag.size();
    }

    public static class tag_apderHolder extends RecyclerView.ViewHolder{
        TextView tag_title;
        TextView tag_xh;
        TextView fagmentposition;
        CardView tag_card;
        LinearLayout click_tag;
        public tag_apderHolder(View itemView) {
            super(itemView);
            tag_title=itemView.findViewById(R.id.list_tag_title_id);
            tag_card=itemView.findViewById(R.id.list_tag_card_id);
            tag_xh=itemView.findViewById(R.id.list_tag_tagxh_id);
            fagmentposition=itemView.findViewById(R.id.fagment_position);
            click_tag=itemView.findViewById(R.id.click_tag);
        }
    }
}
