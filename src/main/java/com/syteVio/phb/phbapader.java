/*
 * ViewPager2 adapter that serves pages from a fixed fragment list supplied by the caller. It keeps
 * a separate list of tab titles, filled through addtab. Titles and pages share positions, so
 * addtab must be called once per fragment, in the same order, before getTabName is asked for that
 * position.
 */
package com.syteVio.phb;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public class phbapader extends FragmentStateAdapter {


    private List<String> tablist=new ArrayList<>();
    private List<Fragment> phblist;

    public phbapader(@NonNull FragmentActivity fragmentActivity, List<Fragment> list) {
        super(fragmentActivity);
        this.phblist = list;
    }

    public void addtab(String tab){
        tablist.add(tab);
    }
    public String getTabName(int position){
        return tablist.get(position);
    }
    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return phblist.get(position);
    }

    @Override
    public int getItemCount() {
        return phblist.size();
    }
}
