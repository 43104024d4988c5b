/*
 * Supplies rows to a list-style view from a list of Installmentmodel entries, each shown as its
 * name in the list_size_title text of the simple_list_item layout. The constructor keeps the given
 * list itself, so count and contents follow that list as it stands at each redraw.
 */
package com.dorbedor.ecommerce.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorbedor.ecommerce.Model.Installmentmodel;
import com.dorbedor.ecommerce.R;

import java.util.List;

public class InstallmentAdapter extends BaseAdapter {

    /**
     * Null until the first getView call, which looks it up from the context once.
     */
    private LayoutInflater inflater;

    private Context context;
    private List<Installmentmodel> installmentitem;

    public InstallmentAdapter(Context context, List<Installmentmodel> installmentitem) {
        this.context=context;
        this.installmentitem=installmentitem;

    }

    @Override
    public int getCount() {
        return installmentitem.size();
    }

    @Override
    public Object getItem(int location) {
        return installmentitem.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (inflater == null)
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A non-null convertView is an earlier row handed back for reuse, so only its text is
        // reset below.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.simple_list_item, null);

        TextView list_size_title = (TextView) convertView
                .findViewById(R.id.list_size_title);
        Installmentmodel installmentmodel = installmentitem.get(position);

        list_size_title.setText(installmentmodel.getName());


        return convertView;
    }
}
