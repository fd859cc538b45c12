/*
 * Binds each hot-list entry's city name into an inflated item_hot_label row and reports taps by
 * position through OnItemClickListener. Binding and getItemCount read the owner's list reference
 * directly, so changes the owner makes to that list show up after it notifies.
 */
package com.sj.aksj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sj.aksj.R;
import com.sj.aksj.bean.http.ByScenicListBean;

import java.util.List;

/**
 * The hot-city labels. It shows the list it was given, the same instance, so the owner refills it
 * in place and calls notifyDataSetChanged.
 */
public class HotLabelAdapter extends RecyclerView.Adapter<HotLabelAdapter.ViewHolder> {

    public interface OnItemClickListener {
        /**
         * Receives the holder's position at tap time, not at bind time, so it stays correct after
         * rows move; RecyclerView gives -1 while the adapter has pending changes.
         */
        void ItemClick(int position);
    }

    private final Context context;
    private final List<ByScenicListBean.HotlistBean> list;
    private OnItemClickListener onItemClickListener;

    public HotLabelAdapter(Context context, List<ByScenicListBean.HotlistBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies the
        // layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_hot_label, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.label.setText(list.get(position).getCity_name());
        // The listener field is read when the row is tapped, so setOnItemClickListener must be
        // called before any tap; a null listener at that moment throws.
        holder.itemView.setOnClickListener(v -> onItemClickListener.ItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView label;

        ViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.label);
        }
    }
}
