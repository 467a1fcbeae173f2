/*
 * A base list adapter that keeps its rows in a List field and serves count, item and id from that
 * list, leaving getView to subclasses. setItems swaps the list and refreshes the view.
 */
package com.zalrezo.pay.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemListAdapter<T> extends BaseAdapter {

    protected Context context;

    protected List<T> items = new ArrayList<T>();

    public ItemListAdapter(Context context) {
        super();
        this.context = context;
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list is replaced.
        return position;
    }

    public void setItems(List<T> sources) {
        // A null list becomes an empty one. The given list is kept, not copied, so later changes
        // to it appear after notifyDataSetChanged.
        if (sources == null) {
            sources = new ArrayList<T>();
        }
        items = sources;
        this.notifyDataSetChanged();
    }

    public ItemListAdapter(Context context, List<T> list) {
        super();
        this.context = context;
        items = list;
    }

}
