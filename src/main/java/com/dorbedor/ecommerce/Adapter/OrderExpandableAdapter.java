/*
 * Drives an expandable list of orders: each group is a UserDetail whose header row shows an order
 * number and status, and its children are the OrderItemModel entries in that UserDetail's order
 * item list. Child lookups always go through the group first, so getChild and getChildrenCount
 * read the list from the same group at call time. Group and child rows inflate their layouts only
 * when no view is offered for reuse, then refill every text field and font.
 */
package com.dorbedor.ecommerce.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dorbedor.ecommerce.Model.OrderItemModel;
import com.dorbedor.ecommerce.Model.UserDetail;
import com.dorbedor.ecommerce.R;
import com.dorbedor.ecommerce.utils.Constant;

import java.util.ArrayList;
import java.util.List;

public class OrderExpandableAdapter extends BaseExpandableListAdapter {

    private Context _context;
    /**
     * Group positions index this list, and child positions index each entry's item list.
     */
    private List<UserDetail> _listDataHeader;

    public OrderExpandableAdapter(Context context, ArrayList<UserDetail> _listDataHeader) {
        this._context = context;
        this._listDataHeader = _listDataHeader;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The item list is fetched afresh from the group on every call, so the children seen match
        // the group's list at that moment.
        ArrayList<OrderItemModel> productList = _listDataHeader.get(groupPosition).getOrder_item_list();
        return productList.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are only their index within the group, so every group reuses ids 0, 1, 2 and
        // so on.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {


        // Resolved through getChild, so a child position outside the group's item list fails here
        // before any view work.
        final OrderItemModel detailInfo = (OrderItemModel) getChild(groupPosition,
                childPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.order_child_item, null);
        }

        TextView order_product_name = (TextView) convertView.findViewById(R.id.order_product_name);
        order_product_name.setText(detailInfo.getName());
        order_product_name.setTypeface(Constant.font_app(_context));

        TextView order_product_code = (TextView) convertView.findViewById(R.id.order_product_code);
        order_product_code.setText(detailInfo.getOrder_product_code());
        order_product_code.setTypeface(Constant.font_app(_context));

        // Status and price use the bold font while name and code use the regular app font, set
        // again on each call so reused rows keep the right look.
        TextView order_product_status = (TextView) convertView.findViewById(R.id.order_item_status);
        order_product_status.setText(detailInfo.getOrder_item_status());
        order_product_status.setTypeface(Constant.font_bold(_context));

        TextView order_product_price = (TextView) convertView.findViewById(R.id.order_product_price);
        order_product_price.setText(detailInfo.getOrder_item_price());
        order_product_price.setTypeface(Constant.font_bold(_context));

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ArrayList<OrderItemModel> productList = _listDataHeader.get(groupPosition).getOrder_item_list();
        return productList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return _listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return _listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        UserDetail headerInfo = (UserDetail) getGroup(groupPosition);
        // A null convertView means no earlier header is free for reuse, so order_header_item is
        // inflated without a parent.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.order_header_item, null);
        }
        TextView order_header_sipariesno = (TextView) convertView.findViewById(R.id.order_header_sipariesno);
        order_header_sipariesno.setText(headerInfo.getOrder_header_siparies());
        order_header_sipariesno.setTypeface(Constant.font_app(_context));

        TextView order_header_orderstatus = (TextView) convertView.findViewById(R.id.order_header_orderstatus);
        order_header_orderstatus.setText(headerInfo.getOrder_hearder_status());
        order_header_orderstatus.setTypeface(Constant.font_app(_context));

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // False because group and child ids are positions, which shift when entries move.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports itself as selectable, so a child click listener on the list can fire
        // for any item.
        return true;
    }
}
