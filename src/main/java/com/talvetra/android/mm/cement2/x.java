package com.talvetra.android.mm.cement2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The list adapter of {@link CementModel} rows (its callers know it by this short name): the view
 * type of a row is its model's layout, and the model binds the holder that its factory makes.
 */
public class x extends RecyclerView.Adapter<CementViewHolder> {
    private final List<CementModel<?>> models = new ArrayList<>();

    /** Adds the models at the end. */
    public void a(Collection<? extends CementModel<?>> list) {
        int start = models.size();
        models.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    /** Inserts the models before {@code before}; at the end when it isn't in the list. */
    public void a(Collection<? extends CementModel<?>> list, CementModel<?> before) {
        int index = models.indexOf(before);
        if (index < 0) {
            a(list);
            return;
        }
        models.addAll(index, list);
        notifyItemRangeInserted(index, list.size());
    }

    /** Adds one model at the end. */
    public void addModel(CementModel<?> model) {
        models.add(model);
        notifyItemInserted(models.size() - 1);
    }

    public void removeModel(CementModel<?> model) {
        int index = models.indexOf(model);
        if (index >= 0) {
            models.remove(index);
            notifyItemRemoved(index);
        }
    }

    /** The model at a position, null past the end. */
    public CementModel<?> a(int position) {
        return position >= 0 && position < models.size() ? models.get(position) : null;
    }

    /** Removes every model. */
    public void g() {
        models.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return models.get(position).getLayoutRes();
    }

    @NonNull
    @Override
    public CementViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        for (CementModel<?> model : models) {
            if (model.getLayoutRes() == viewType) {
                return model.getHolderFactory().create(view);
            }
        }
        return new CementViewHolder(view);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void onBindViewHolder(@NonNull CementViewHolder holder, int position) {
        ((CementModel) models.get(position)).bindData(holder);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }
}
