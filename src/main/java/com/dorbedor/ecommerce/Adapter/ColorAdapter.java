/*
 * A BaseAdapter over a list of listModel items, where each row is one text line showing the item's
 * colour. getView reuses a recycled row when one is given and inflates simple_list_item otherwise.
 * Item ids are the positions.
 */
package com.dorbedor.ecommerce.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorbedor.ecommerce.Model.listModel;
import com.dorbedor.ecommerce.R;

import java.util.ArrayList;

/**
 * Shows each product colour as one row of the colour picker.
 */
public class ColorAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<listModel> color_item;

    public ColorAdapter(Context context, ArrayList<listModel> color_item) {
        this.context = context;
        this.color_item = color_item;
    }

    @Override
    public int getCount() {
        // Reads the list passed to the constructor, so changes the owner makes to that list show
        // after the list view is refreshed.
        return color_item.size();
    }

    @Override
    public Object getItem(int location) {
        return color_item.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.simple_list_item, null);
        TextView list_size_title = (TextView) convertView.findViewById(R.id.list_size_title);
        // The same layout and text view as SizeAdapter, filled here with the colour text instead
        // of the size name.
        list_size_title.setText(color_item.get(position).getColor());
        return convertView;
    }
}
