/*
 * Generic RecyclerView adapter that inflates item_grid for every cell and leaves filling it to
 * bind, which each screen overrides in an anonymous subclass. Holder looks up the image and text
 * views once per inflated cell, so rebinding while scrolling reuses them.
 */
package com.talnerix.flavorstheme.screens;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnerix.flavorstheme.R;

import java.util.List;

/**
 * A grid cell of an image and a text per item; bind fills a cell.
 */
public abstract class GridAdapter<T> extends RecyclerView.Adapter<GridAdapter.Holder> {

    private final List<T> items;

    public GridAdapter(List<T> items) {
        this.items = items;
    }

    protected abstract void bind(ImageView image, TextView text, T item);

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the cell to its parent itself.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        bind(holder.image, holder.text, items.get(position));
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so changes to it show only after a notify call.
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView text;

        Holder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.image);
            text = (TextView) view.findViewById(R.id.text);
        }
    }
}
