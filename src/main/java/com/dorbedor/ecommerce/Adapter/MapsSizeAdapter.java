/*
 * Shows a list of Notification objects in a RecyclerView, one map_size_view item per entry
 * carrying its size text in the app font. The item count and each bound entry come from the list
 * the constructor stored, so additions to it need a notify call on this adapter before they
 * appear.
 */
package com.dorbedor.ecommerce.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorbedor.ecommerce.Model.Notification;
import com.dorbedor.ecommerce.R;
import com.dorbedor.ecommerce.utils.Constant;

import java.util.List;

public class MapsSizeAdapter extends RecyclerView.Adapter<MapsSizeAdapter.MyViewHolder> {

    private List<Notification> size_list;
    /**
     * Used only to load the app font when binding; the inflater instead comes from the parent's
     * context.
     */
    Context applicationContext;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView map_size_txt;

        public MyViewHolder(View view) {
            super(view);
            map_size_txt = (TextView) view.findViewById(R.id.map_size_txt);
        }
    }


    public MapsSizeAdapter(Context applicationContext,  List<Notification> size_list) {
        this.size_list = size_list;
        this.applicationContext=applicationContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.map_size_view, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The position indexes straight into the list, so it must be below getItemCount.
        Notification notification = size_list.get(position);
        holder.map_size_txt.setText(notification.getSize_txt());
        holder.map_size_txt.setTypeface(Constant.font_app(applicationContext));

        }

    @Override
    public int getItemCount() {
        return size_list.size();
    }

}
