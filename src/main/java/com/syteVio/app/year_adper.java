/*
 * Drives the row of year choices on a sort fragment: each item carries a year name, an order
 * number and the position of its fragment in sort_fragments. The selection lives in that
 * fragment's sort_fagment_yearcheck text, not in this adapter, and an item is highlighted when its
 * order number equals that text. Tapping another year stores the new year and number, rebinds the
 * list so the highlight moves, and reloads page 1 of the fragment's videos filtered by its tag and
 * year.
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

import okhttp3.OkHttpClient;

public class year_adper extends RecyclerView.Adapter<year_adper.year_adperHolder> {
    private List<list_yaer> listYears;
    private Context context;
    private OkHttpClient client = new OkHttpClient();
    /**
     * Helper object on which every fragment-level read and update in the click path is called.
     */
    private index inx = new index();
    private List<Fragment> sort_fragments = new ArrayList<Fragment>();
    private List<voditem> listvod = new ArrayList<voditem>();

    public year_adper(
            Context context,
            List<list_yaer> listYears,
            List<Fragment> sort_fragments
    ) {
        this.context = context;
        this.listYears = listYears;
        this.sort_fragments = sort_fragments;
    }


    /*更改分类页面年份*/
    private void setFagyear(List<Fragment> sort_fragments,
                            int position, String year, int xh) {
        TextView year_textview = sort_fragments.get(position).getView().findViewById(R.id.sort_fagment_year);
        year_textview.setText(year);

        // Later binds compare against the order number written here, so this text becomes the new
        // selection.
        TextView yearcheck_textview = sort_fragments.get(position).getView().findViewById(R.id.sort_fagment_yearcheck);
        yearcheck_textview.setText(String.valueOf(xh));

        RecyclerView recyelpositionyear = sort_fragments.get(position).getView().findViewById(R.id.sort_year);
        // Rebinding every year item makes each one re-read that number, which moves the highlight
        // from the old year to the new one.
        recyelpositionyear.getAdapter().notifyDataSetChanged();

        /*设置fagment更新*/
        inx.setRecyelpositionyear(sort_fragments, position, xh);
    }

    @Override
    public year_adperHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_year, parent, false);
        return new year_adperHolder(view);
    }

    @Override
    public void onBindViewHolder(year_adperHolder holder, int position) {
        //设置显示属性
        holder.yearTitle.setText(String.valueOf(listYears.get(position).getYearName()));

        //年的顺序
        holder.yearXH.setText(String.valueOf(listYears.get(position).getYarexh()));

        //Fagment 位置
        holder.Fragposi.setText(String.valueOf(listYears.get(position).getFagmentPosition()));

        // Captured at bind time. A click therefore acts on the selection as it stood at the last
        // bind, which is why setFagyear forces a rebind.
        final int getxh = listYears.get(position).getYarexh();
        final int Fagcheck = listYears.get(position).getFagmentPosition();

        TextView yearcheck_textview = sort_fragments
                .get(Fagcheck)
                .getView()
                .findViewById(R.id.sort_fagment_yearcheck);

        // The stored selection text must parse as an integer. Example: text "3" gives Fagxh 3, so
        // only the item whose order number is 3 is highlighted.
        final int Fagxh = Integer.parseInt(String.valueOf(yearcheck_textview.getText()));
        final String yearName = String.valueOf(holder.yearTitle.getText());

        // The selected year gets white text on the colour string held in main.appcolor, which
        // Color.parseColor must accept; every other year gets dark text on a transparent card.
        if (getxh == Fagxh) {
            holder.yearTitle.setTextColor(context.getColor(R.color.white));
            holder.yearCard.setCardBackgroundColor(Color.parseColor(main.appcolor));
        }else{
            holder.yearTitle.setTextColor(context.getColor(R.color.black2c));
            holder.yearCard.setCardBackgroundColor(context.getColor(R.color.touming));
        }

        /*设置点击事件*/
        holder.click_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*更新年份*/
                if (Fagxh != getxh) {
                    // Tapping the already selected year does nothing. Otherwise setOnePage is
                    // called on the fragment before the new year is stored and the list rebinds.
                    inx.setOnePage(sort_fragments, Fagcheck);
                    setFagyear(sort_fragments, Fagcheck, yearName, getxh);
                    // Tag and year are read back from the fragment after setFagyear, so the
                    // request uses the year just stored.
                    String tag = String.valueOf(inx.getFagmentTag(sort_fragments, Fagcheck));
                    String year = String.valueOf(inx.getFagmentYear(sort_fragments, Fagcheck));
                    LinearLayout ld =
                            sort_fragments.get(Fagcheck).getView().findViewById(R.id.loadlinear);
                    // Tag and year are URL-encoded and the page is fixed at 1. For example, a tag
                    // of "a b" is sent as tag=a%20b. The loadlinear view is passed along with the
                    // URL.
                    inx.upFagmentVod(sort_fragments, Fagcheck, inx.getAPI() + "api.php?type=getvod&type_id=" + inx.getTypeID(sort_fragments, Fagcheck) + "&page=1&tag=" + Uri.encode(tag) + "&year=" + Uri.encode(year), context, ld);
                    inx.setSHAIXUAN(sort_fragments, Fagcheck);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return listYears.size();
    }

    public static class year_adperHolder extends RecyclerView.ViewHolder {
        TextView yearTitle, yearXH, Fragposi;
        CardView yearCard;
        LinearLayout click_year;

        public year_adperHolder(View view) {
            super(view);
            yearTitle = view.findViewById(R.id.list_year_title_id);
            yearXH = view.findViewById(R.id.list_year_yearxh_id);
            Fragposi = view.findViewById(R.id.fagment_position_year);
            yearCard = view.findViewById(R.id.list_year_card_id);
            click_year = view.findViewById(R.id.click_year);
        }
    }
}
