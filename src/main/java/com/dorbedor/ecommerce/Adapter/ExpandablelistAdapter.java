/*
 * Drives the filter screen's expandable list. Groups are filter names, and each group's children
 * are check boxes for its values. The labels come from listDataChild. The key a box stores is read
 * by position from ProductlistFragment.filterable_fields, through the group key in
 * FilterFragment.main_key. Checking a box puts its key in the static keyvalue_pair, which replaces
 * any earlier choice in that group. notifyDataSetChanged then redraws the list so only one box per
 * group stays checked. Both statics outlive the adapter, and ProductFragment resets them when a
 * new category is chosen.
 */
package com.dorbedor.ecommerce.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorbedor.ecommerce.Fragment.FilterFragment;
import com.dorbedor.ecommerce.Fragment.ProductlistFragment;
import com.dorbedor.ecommerce.R;
import com.dorbedor.ecommerce.utils.Constant;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

/**
 * Filter groups with their values as check boxes. A checked value is kept in keyvalue_pair as
 * group key to value key, one value per group; new_obj is the selection the filter screen builds.
 */
public class ExpandablelistAdapter extends BaseExpandableListAdapter {

    /**
     * Static and so shared across screens; ProductFragment sets it back to null when a category is
     * tapped.
     */
    public static JSONObject new_obj;
    /**
     * Maps group key to chosen value key. A new category gets a fresh empty map from
     * ProductFragment, and any earlier reference to the old map stops seeing changes.
     */
    public static HashMap<String, String> keyvalue_pair = new HashMap<>();

    private Context context;
    private List<String> listDataHeader;
    /**
     * Group header to its value labels. Child positions must line up with the order of the
     * "values" array in filterable_fields, or a box would store the wrong key.
     */
    private HashMap<String, List<String>> listDataChild;

    public ExpandablelistAdapter(Context context, List<String> listDataHeader, HashMap<String, List<String>> listDataChild) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listDataChild;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * The key of the value at childPosition, from the same filterable_fields entry that the labels
     * came from.
     */
    private String valueKey(String groupKey, int childPosition) throws JSONException {
        // Throws JSONException when the group key, its "values" array or the entry at
        // childPosition is absent.
        return ProductlistFragment.filterable_fields.getJSONObject(groupKey).getJSONArray("values")
                .getJSONObject(childPosition).getString("key");
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.filter_child_item, null);
        }
        // Relies on main_key listing group keys in the same order as listDataHeader lists headers.
        final String groupKey = FilterFragment.main_key.get(groupPosition);
        CheckBox filter_child_check = (CheckBox) convertView.findViewById(R.id.filter_child_check);
        filter_child_check.setText((String) getChild(groupPosition, childPosition));
        filter_child_check.setTypeface(Constant.font_app(context));
        // Removes any checked-change listener a recycled view may carry, so the setChecked below
        // can't trigger one.
        filter_child_check.setOnCheckedChangeListener(null);
        try {
            final String key = valueKey(groupKey, childPosition);
            // The box is checked only when this key is the stored choice for its group; a group
            // with no choice stores null, so no box in it is checked.
            filter_child_check.setChecked(key.equals(keyvalue_pair.get(groupKey)));
            filter_child_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) {
                        // put replaces the group's earlier value: with "M" then "L" checked under
                        // one size group, the map holds only "L".
                        keyvalue_pair.put(groupKey, key);
                    } else {
                        keyvalue_pair.remove(groupKey);
                    }
                    // A full redraw clears the checkmark on the group's previously chosen box,
                    // since each row recomputes its state in the line above.
                    notifyDataSetChanged();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<String> children = listDataChild.get(listDataHeader.get(groupPosition));
        // A header with no entry in listDataChild counts as a group with zero children instead of
        // throwing.
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.filter_group_item, null);
        }
        TextView filter_group_name = (TextView) convertView.findViewById(R.id.filter_group_name);
        filter_group_name.setText((String) getGroup(groupPosition));
        filter_group_name.setTypeface(Constant.font_bold(context));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are not stable across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
