/*
 * Adapts a caller-owned list of URL strings to a grid with one image cell per entry. Each picture
 * loads through Glide, and an empty entry draws the add icon instead. Cells are recycled through
 * convertView.
 */
package com.renmeza.newrongzizulin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renmeza.newrongzizulin.R;

import java.util.List;

/**
 * Grid of uploaded image URLs. An empty entry (kept last by the callers) is the "add" cell.
 */
public class Gridadapter extends BaseAdapter {

    private final Context context;
    /**
     * Held by reference, not copied; callers change the list and call notifyDataSetChanged to
     * redraw.
     */
    private final List<String> list;

    public Gridadapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate only when there is no recycled cell to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_img, parent, false);
        }
        ImageView image = convertView.findViewById(R.id.grid_img);
        String url = list.get(position);
        // A recycled cell may still have a load running for its old URL; clearing it keeps that
        // picture from landing on this position.
        Glide.with(context).clear(image);
        // isEmpty is true for null as well as "", so both show the add icon.
        if (TextUtils.isEmpty(url)) {
            image.setImageResource(R.drawable.grid_add);
        } else {
            Glide.with(context).load(url).into(image);
        }
        return convertView;
    }
}
