package com.melriro.telematics.presenter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Delegate that checks whether it can display a data object and binds that object
 * into a {@link RecyclerView.ViewHolder}.
 *
 * @param <T> type of data displayed in the list
 * @param <V> extended {@link RecyclerView.ViewHolder} used to bind data to the view
 */
public interface DelegatedRecyclerViewAdapter<T, V extends RecyclerView.ViewHolder> {
    /**
     * @param data an object that must be used to render a list item
     * @return true if this delegate can display the data
     */
    public boolean canAdapt(@NonNull T data);

    /**
     * Bind the {@link T} object to the given {@link V}
     * @param viewHolder view where the data object will be presented
     * @param position where the data is placed within the list
     * @param model the data object to bind
     */
    public void onBindViewHolder(@NonNull V viewHolder, int position, @NonNull T model);
}
