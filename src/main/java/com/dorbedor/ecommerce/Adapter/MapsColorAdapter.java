/*
 * Binds a list of Notification objects to a RecyclerView, each item showing its size text in the
 * maps_color_list layout with the app font. The holder looks up the text view once per inflated
 * item, and binding sets both text and typeface, so a recycled item shows only the new entry's
 * data.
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

public class MapsColorAdapter extends RecyclerView.Adapter<MapsColorAdapter.MyViewHolder> {

    private List<Notification> color_list;
    Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView map_color_txt;

        public MyViewHolder(View view) {
            super(view);
            map_color_txt = (TextView) view.findViewById(R.id.map_color_txt);
        }
    }


    public MapsColorAdapter(Context context, List<Notification> color_list) {
        this.color_list = color_list;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies its layout params while leaving
        // attachment to the RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.maps_color_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Notification notification = color_list.get(position);
        holder.map_color_txt.setText(notification.getSize_txt());
        // The font is loaded through the context given to the constructor, on every bind.
        holder.map_color_txt.setTypeface(Constant.font_app(context));

    }

    @Override
    public int getItemCount() {
        return color_list.size();
    }

}
