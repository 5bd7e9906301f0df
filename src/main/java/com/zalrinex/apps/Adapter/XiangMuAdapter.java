/*
 * Shows a list of result titles, one TextView row each, inflated from item_title, whose root must
 * be a TextView because binding casts itemView to one. setDatas swaps in a new list and redraws
 * every row. A tap hands the row's current adapter position and its view to the listener given at
 * construction.
 */
package com.zalrinex.apps.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrinex.apps.NetWork.respond.XiangMuData;
import com.zalrinex.apps.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one row a result, with its title; tapping a row reports its position.
 */
public class XiangMuAdapter extends RecyclerView.Adapter<XiangMuAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onClick(int position, View view);
    }

    private final Context context;
    private final OnItemClickListener listener;
    /**
     * Starts empty rather than null, so getItemCount returns 0 before setDatas is first called.
     */
    private List<? extends XiangMuData.ResultBean> datas = new ArrayList<>();

    public XiangMuAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Shows this list itself, so that a position here is a position in the caller's list. */
    public void setDatas(ArrayList<? extends XiangMuData.ResultBean> datas) {
        // The caller's list is held, not copied, so later changes to it show only after another
        // notify call.
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_title, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(datas.get(position).getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at bind time, so it stays
                // right after rows shift; it can be RecyclerView.NO_POSITION (-1) while a removal
                // is still pending layout.
                listener.onClick(holder.getAdapterPosition(), v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
