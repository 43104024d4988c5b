/*
 * A BaseAdapter over a list of listModel items, where each row shows the item's size name. The row
 * at the index given to the constructor is drawn in the bold font and every other row in the
 * regular app font. Recycled rows are reused, and item ids are the positions.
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
import com.dorbedor.ecommerce.utils.Constant;

import java.util.ArrayList;

/**
 * Shows each product size as one row of the size picker; the row at selected_index is bold.
 */
public class SizeAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<listModel> size_item;
    /**
     * Fixed when the adapter is built; to move the highlight, make a new adapter. A value like -1
     * or past the end leaves every row regular.
     */
    private int selected_index;

    public SizeAdapter(Context context, ArrayList<listModel> size_item, int selected_index) {
        this.context = context;
        this.size_item = size_item;
        this.selected_index = selected_index;
    }

    @Override
    public int getCount() {
        return size_item.size();
    }

    @Override
    public Object getItem(int location) {
        return size_item.get(location);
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
        list_size_title.setText(size_item.get(position).getSize_name());
        // Both branches set a typeface, so a recycled row that was bold becomes regular again when
        // it lands on another position.
        list_size_title.setTypeface(position == selected_index ? Constant.font_bold(context) : Constant.font_app(context));
        return convertView;
    }
}
