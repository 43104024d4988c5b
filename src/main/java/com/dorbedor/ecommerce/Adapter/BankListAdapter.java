/*
 * Feeds a list-style view from a list of PaymentModel entries, showing each entry's name as one
 * text row built from the simple_list_item layout. Count, item and id are all read straight from
 * the list given to the constructor, so changes to that list show only when the view redraws.
 */
package com.dorbedor.ecommerce.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorbedor.ecommerce.Model.PaymentModel;
import com.dorbedor.ecommerce.R;

import java.util.List;

public class BankListAdapter extends BaseAdapter {
    /**
     * Fetched from the context on the first getView call and kept for all later rows.
     */
    private LayoutInflater inflater;

    private Context context;
    private List<PaymentModel> bank_item;

    public BankListAdapter(Context context, List<PaymentModel> bank_item) {
        this.context=context;
        this.bank_item=bank_item;

    }

    @Override
    public int getCount() {

        return bank_item.size();
    }

    @Override
    public Object getItem(int location) {
        return bank_item.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so it changes if entries are reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (inflater == null)
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.simple_list_item, null);

        TextView list_size_title = (TextView) convertView
                .findViewById(R.id.list_size_title);
        PaymentModel payment = bank_item.get(position);

        list_size_title.setText(payment.getName());

        return convertView;
    }
}
