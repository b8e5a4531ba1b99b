/*
 * Adapter that reports zero items, so a RecyclerView using it shows nothing and never asks it to
 * create or bind a holder.
 */
package com.syteVio.bfjl;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class bfjlapader  extends RecyclerView.Adapter<bfjlapader.bfjlapaderHolder>{

    public bfjlapader() {

    }

    @Override
    public bfjlapaderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
              return null;
    }

    @Override
    public void onBindViewHolder(bfjlapaderHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }


    /**
     * Holder with no view references of its own.
     */
    public static class bfjlapaderHolder extends RecyclerView.ViewHolder {
        public bfjlapaderHolder(View view) {
            super(view);

        }
    }

}
