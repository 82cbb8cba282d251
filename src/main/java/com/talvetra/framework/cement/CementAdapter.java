package com.talvetra.framework.cement;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of CementModels: each model's layout is its view type, its
 * holder factory makes the holder, and it binds its own data. Header models go before the data.
 */
public abstract class CementAdapter extends RecyclerView.Adapter<CementViewHolder> {

    public interface ViewHolderCreator<VH extends CementViewHolder> {
        VH create(View view);
    }

    public interface OnItemClickListener {
        void onClick(@NonNull View itemView, @NonNull CementViewHolder holder, int viewType, @NonNull CementModel<?> model);
    }

    protected final List<CementModel<?>> models = new ArrayList<>();
    private final List<CementModel<?>> headers = new ArrayList<>();
    private final SparseArray<CementModel<?>> typeModels = new SparseArray<>();
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** Shows list in place of the current models. */
    public void updateDataList(List<? extends CementModel<?>> list) {
        models.clear();
        models.addAll(list);
        notifyDataSetChanged();
    }

    public void insertData(int index, CementModel<?> model) {
        models.add(index, model);
        notifyItemInserted(headers.size() + index);
    }

    public void addData(CementModel<?> model) {
        models.add(model);
        notifyItemInserted(getItemCount() - 1);
    }

    public void addDataList(List<? extends CementModel<?>> list) {
        int start = getItemCount();
        models.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void clearData() {
        models.clear();
        notifyDataSetChanged();
    }

    public void addHeader(CementModel<?> model) {
        headers.add(model);
        notifyItemInserted(headers.size() - 1);
    }

    public void removeAllHeaders() {
        int count = headers.size();
        headers.clear();
        notifyItemRangeRemoved(0, count);
    }

    /** The model at an adapter position: a header, else a data model. */
    public CementModel<?> getModel(int position) {
        return position < headers.size() ? headers.get(position) : models.get(position - headers.size());
    }

    public List<CementModel<?>> getDataList() {
        return models;
    }

    @Override
    public int getItemCount() {
        return headers.size() + models.size();
    }

    @Override
    public int getItemViewType(int position) {
        CementModel<?> model = getModel(position);
        typeModels.put(model.getLayoutId(), model);
        return model.getLayoutId();
    }

    @NonNull
    @Override
    public CementViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        final CementViewHolder holder = typeModels.get(viewType).createHolderFactory().create(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onClick(v, holder, viewType, getModel(position));
                }
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull CementViewHolder holder, int position) {
        holder.model = getModel(position);
        ((CementModel<CementViewHolder>) holder.model).onBind(holder);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewRecycled(@NonNull CementViewHolder holder) {
        if (holder.model != null) {
            ((CementModel<CementViewHolder>) holder.model).onUnbind(holder);
            holder.model = null;
        }
    }
}
