/*
 * Shows a form for adding or editing a delivery address. Its hints, labels and messages come from
 * the shared variables map, and city and area are picked from lists read out of bundled JSON
 * assets. onCreate calls getid, which binds every view. When the launching intent carries
 * customer_address_id, getid also calls ApiUpdate to prefill the form from
 * AddressListActivity.addresslist. The city and area pickers open dialogs whose lists are built by
 * citydatalist and area, which share regionlist, citylist, adapter, cityid and regionid with
 * onClick. Submit runs isEmpty to validate the form and shows a localized message.
 */
package com.dorbedor.ecommerce.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbedor.ecommerce.Model.citydata;
import com.dorbedor.ecommerce.R;
import com.dorbedor.ecommerce.utils.AppController;
import com.dorbedor.ecommerce.utils.Constant;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for the city, country, area and submit views, so all taps
 * are routed through onClick by view id.
 */
public class AddAddressActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String TAG = AddAddressActivity.class.getSimpleName();
    EditText add_addresss_namee, add_address_email,add_address_district,add_address_country, add_address_lastname, add_address_company, add_address_fax, add_address, add_address_optional, add_address_city, add_address_mobileno, add_address_postcode, add_address_area;
    TextInputLayout add_address_textinput_name, add_address_textinput_area, add_input_layout_email, add_address_textinput_country, add_address_textinput_lastname, add_address_textinput_company, add_address_textinput_fax, add_address_textinput_address_one, add_address_textinput_address_two, add_address_textinput_city, add_address_textinput_mobile, add_address_textinput_postcode;
    LinearLayout add_layout, email_layout;
    CheckBox chk_deliver_this, chk_deliver_other;
    /**
     * Holds the most recently created instance; onCreate assigns it on every creation.
     */
    public static Activity fa;
    public static int position;
    Button add_address_submit;
    Dialog dialog1;
    /**
     * Non-null only in edit mode. It comes from the customer_address_id extra and switches submit,
     * citydatalist and area to their edit behaviour.
     */
    String update_address;
    String entity_id;
    CustomListAdapter adapter;
    /**
     * cityid is written by ApiUpdate and by the city picker. regionid is written only by ApiUpdate
     * and is cleared when the area picker opens.
     */
    String regionid, cityid;
    /**
     * Localized text keyed by name, fetched once in onCreate. Every hint, label and toast here is
     * looked up in it, and a key that is absent gives null.
     */
    private Map<String, String> variables;
    /**
     * citylist holds the area.json entries shown by the area picker, and regionlist holds the
     * city.json entries shown by the city picker. Each is cleared before its list is rebuilt.
     */
    private List<citydata> citylist = new ArrayList<citydata>();
    private List<citydata> regionlist = new ArrayList<citydata>();
    String islem = "";
    private ProgressDialog progress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        // Must be assigned before getid, because getid reads every hint and label from it.
        variables = AppController.getInstance().getVariables();
        fa = this;
        getid();

    }

    /**
     * Binds views, applies fonts and localized hints, makes city, area and country pick-only, and
     * attaches listeners. It ends by deciding between add mode and edit mode from the intent.
     */
    private void getid() {
        progress = new ProgressDialog(AddAddressActivity.this);
        progress.setMessage("Loding");

        add_layout = (LinearLayout) findViewById(R.id.add_layout);

        add_addresss_namee = (EditText) findViewById(R.id.add_addresss_namee);
        add_addresss_namee.setTypeface(Constant.font_app(AddAddressActivity.this));
        email_layout = (LinearLayout) findViewById(R.id.email_layout);
        add_address_email = (EditText) findViewById(R.id.add_address_email);
        add_address_email.setTypeface(Constant.font_app(AddAddressActivity.this));
        add_input_layout_email = (TextInputLayout) findViewById(R.id.add_input_layout_email);
        add_input_layout_email.setHint(variables.get("email"));
        add_input_layout_email.setTypeface(Constant.font_medium(AddAddressActivity.this));

        add_address_textinput_name = (TextInputLayout) findViewById(R.id.add_address_textinput_name);
        add_address_textinput_name.setHint(variables.get("firstname"));
        add_address_textinput_name.setTypeface(Constant.font_medium(AddAddressActivity.this));

        add_address_country = (EditText) findViewById(R.id.add_address_country);
        add_address_country.setTypeface(Constant.font_app(AddAddressActivity.this));
        // Country is fixed text. TYPE_NULL and non-focusable stop keyboard editing, and onClick
        // has no case for it, so a tap falls to default and changes nothing.
        add_address_country.setText("Turkey", TextView.BufferType.EDITABLE);
        add_address_textinput_country = (TextInputLayout) findViewById(R.id.add_address_textinput_country);
        add_address_textinput_country.setHint(variables.get("select_country"));
        add_address_country.setInputType(InputType.TYPE_NULL);
        add_address_country.setFocusable(false);
        add_address_textinput_country.setTypeface(Constant.font_medium(AddAddressActivity.this));

        add_address_lastname = (EditText) findViewById(R.id.add_address_lastname);
        add_address_lastname.setTypeface(Constant.font_app(AddAddressActivity.this));
        add_address_textinput_lastname = (TextInputLayout) findViewById(R.id.add_address_textinput_lastname);
        add_address_textinput_lastname.setHint(variables.get("lastname"));
        add_address_textinput_lastname.setTypeface(Constant.font_medium(AddAddressActivity.this));

        add_address_company = (EditText) findViewById(R.id.add_address_company);
        add_address_company.setTypeface(Constant.font_app(AddAddressActivity.this));
        add_address_textinput_company = (TextInputLayout) findViewById(R.id.add_address_textinput_company);
        add_address_textinput_company.setHint(variables.get("company"));
        add_address_textinput_company.setTypeface(Constant.font_medium(AddAddressActivity.this));

        add_address = (EditText) findViewById(R.id.add_address);
        add_address.setTypeface(Constant.font_app(AddAddressActivity.this));
        add_address_textinput_address_one = (TextInputLayout) findViewById(R.id.add_address_textinput_address_one);
        add_address_textinput_address_one.setHint(variables.get("address_one"));
        add_address_textinput_address_one.setTypeface(Constant.font_medium(AddAddressActivity.this));

        add_address_optional = (EditText) findViewById(R.id.add_address_optional);
        add_address_optional.setTypeface(Constant.font_app(AddAddressActivity.this));
        add_address_textinput_address_two = (TextInputLayout) findViewById(R.id.add_address_textinput_address_two);
        add_address_textinput_address_two.setHint(variables.get("address_two"));
        add_address_textinput_address_two.setTypeface(Constant.font_medium(AddAddressActivity.this));

        add_address_city = (EditText) findViewById(R.id.add_address_city);
        add_address_city.setTypeface(Constant.font_app(AddAddressActivity.this));
        // City and area accept no typed input. They are filled only by the picker dialogs or by
        // the edit-mode prefill.
        add_address_city.setInputType(InputType.TYPE_NULL);
        add_address_city.setFocusable(false);

        add_address_textinput_city = (TextInputLayout) findViewById(R.id.add_address_textinput_city);
        add_address_textinput_city.setTypeface(Constant.font_medium(AddAddressActivity.this));
        add_address_textinput_city.setHint(variables.get("select_city"));

        add_address_mobileno = (EditText) findViewById(R.id.add_address_mobile);
        add_address_mobileno.setTypeface(Constant.font_app(AddAddressActivity.this));
        add_address_textinput_mobile = (TextInputLayout) findViewById(R.id.add_address_textinput_mobile);
        add_address_textinput_mobile.setHint(variables.get("telephone"));
        add_address_textinput_mobile.setTypeface(Constant.font_medium(AddAddressActivity.this));

        add_address_postcode = (EditText) findViewById(R.id.add_address_postcode);
        add_address_postcode.setTypeface(Constant.font_app(AddAddressActivity.this));
        add_address_textinput_postcode = (TextInputLayout) findViewById(R.id.add_address_textinput_postcode);
        add_address_textinput_postcode.setHint(variables.get("postcode"));
        add_address_textinput_postcode.setTypeface(Constant.font_medium(AddAddressActivity.this));

        chk_deliver_this = (CheckBox) findViewById(R.id.chk_deliver_this);
        chk_deliver_this.setTypeface(Constant.font_app(AddAddressActivity.this));
        chk_deliver_this.setText(variables.get("cart_summery_billing_address_title"));
        chk_deliver_other = (CheckBox) findViewById(R.id.chk_deliver_other);
        chk_deliver_other.setTypeface(Constant.font_app(AddAddressActivity.this));
        chk_deliver_other.setText(variables.get("cart_summery_shipping_address_title"));

        add_address_submit = (Button) findViewById(R.id.add_address_submit);
        add_address_submit.setText(variables.get("submit"));

        add_address_area = (EditText) findViewById(R.id.add_address_area);
        add_address_area.setTypeface(Constant.font_app(AddAddressActivity.this));
        add_address_area.setInputType(InputType.TYPE_NULL);
        add_address_area.setFocusable(false);

        add_address_textinput_area = (TextInputLayout) findViewById(R.id.add_address_textinput_area);
        add_address_textinput_area.setHint(variables.get("select_area"));
        add_address_textinput_area.setTypeface(Constant.font_medium(AddAddressActivity.this));

        add_address_city.setOnClickListener(this);
        add_address_country.setOnClickListener(this);
        add_address_submit.setOnClickListener(this);
        add_address_area.setOnClickListener(this);

        // Returning false from onCreateActionMode stops the text-selection menu (cut, copy, paste)
        // from starting on the mobile field, so text can only be typed.
        add_address_mobileno.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
        // Same selection block as the mobile field, applied to the postcode.
        add_address_postcode.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });

        // entity_id is read before ApiUpdate runs, because ApiUpdate compares it with the stored
        // billing and shipping ids. If customer_address_id is missing, the form stays in add mode.
        Intent it = getIntent();
        entity_id = it.getStringExtra("entity_id");
        update_address = it.getStringExtra("customer_address_id");
        if (update_address != null) {
            ApiUpdate();
        }


    }

    /**
     * Prefills the form from the address at the intent's position extra (default 0) in
     * AddressListActivity.addresslist. It does nothing when that list is empty, and the position
     * must be a valid index into it.
     */
    private void ApiUpdate() {
        int position = getIntent().getIntExtra("position", 0);
        if (AddressListActivity.addresslist.size() > 0) {
            add_addresss_namee.setText(AddressListActivity.addresslist.get(position).getFirstname());
            // Postcode and company are left unset when their key is missing, or arrive as the
            // literal text "null". Either is shown as an empty field.
            if (AddressListActivity.addresslist.get(position).getPostcode() == null || AddressListActivity.addresslist.get(position).getPostcode().equals("null")) {
                add_address_postcode.setText("");
            } else {
                add_address_postcode.setText(AddressListActivity.addresslist.get(position).getPostcode());
            }

            if (AddressListActivity.addresslist.get(position).getCompany() == null || AddressListActivity.addresslist.get(position).getCompany().equals("null")) {
                add_address_company.setText("");
            } else {
                add_address_company.setText(AddressListActivity.addresslist.get(position).getCompany());
            }
            add_address_lastname.setText(AddressListActivity.addresslist.get(position).getLastname());
            add_address_mobileno.setText(AddressListActivity.addresslist.get(position).getTelephone());
            add_address.setText(AddressListActivity.addresslist.get(position).getStreet());
            SharedPreferences prefs = getApplicationContext().getSharedPreferences("bgstoremain", MODE_PRIVATE);
            // Each default equals its key name, so an unset preference matches only an entity_id
            // with exactly that text.
            String entity_id_isbilling = prefs.getString("entity_id_billing", "entity_id_billing");
            String entitty_id_isshipping = prefs.getString("entity_id_shipping", "entity_id_shipping");
            // The billing box is ticked when this address is the stored billing one, and the
            // shipping box when it is the stored shipping one. Both can end up ticked.
            if (entity_id.equals(entity_id_isbilling)) {
                chk_deliver_this.setChecked(true);
            }
            if (entity_id.equals(entitty_id_isshipping)) {
                chk_deliver_other.setChecked(true);
            }
            if ((entity_id.equals(entity_id_isbilling)) && (entity_id.equals(entitty_id_isshipping))) {
                chk_deliver_other.setChecked(true);
                chk_deliver_this.setChecked(true);
            }
            // Both IDs must be set before citydatalist runs, because it uses them to fill the city
            // and area text. cityid is matched against "region_id" in city.json. regionid is
            // matched against "city_id" in area.json.
            regionid = AddressListActivity.addresslist.get(position).getRegionId();
            cityid = AddressListActivity.addresslist.get(position).getCityId();
            // This dialog is never shown here. Calling citydatalist runs its edit-mode loop, which
            // writes the city name and, through area, the area name into the form from the two
            // ids.
            dialog1 = new Dialog(AddAddressActivity.this);
            dialog1.setContentView(R.layout.citylistview);
            citydatalist(dialog1);


        }
    }

    /**
     * Dispatches taps by view id: the city picker, submit, and the area picker. Other ids, the
     * country field included, do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_address_city:
                // Clearing cityid and the city text before reloading means a picker dismissed
                // without a choice leaves no city selected.
                cityid = "";
                add_address_city.setText("");
                    final Dialog dialog = new Dialog(AddAddressActivity.this);
                    dialog.setContentView(R.layout.citylistview);
                    citydatalist(dialog);
                    dialog.show();
                break;
            case R.id.add_address_submit:
                // In add mode, a passing validation only shows the add message. In edit mode it
                // shows the update message and then empties every text field and both checkboxes.
                // A failed validation has already shown its own toast inside isEmpty.
                if (update_address == null) {
                    if (isEmpty()) {
                        Constant.showToastMessage(getApplicationContext(), variables.get("address_add_successfully"), 2);
                    }
                } else {
                    if (isEmpty()) {
                        Constant.showToastMessage(getApplicationContext(), variables.get("address_update_successfully"), 2);
                        add_address_area.setText("");
                        add_address_city.setText("");
                        add_addresss_namee.setText("");
                        add_address_company.setText("");
                        add_address_postcode.setText("");
                        add_address_email.setText("");
                        add_address_lastname.setText("");
                        add_address_mobileno.setText("");
                        add_address_optional.setText("");
                        add_address.setText("");
                        chk_deliver_other.setChecked(false);
                        chk_deliver_this.setChecked(false);
                    }
                }
                break;
            case R.id.add_address_area:
                // Area text and regionid are cleared before the list is rebuilt, so a dismissed
                // picker leaves the area empty instead of keeping the earlier one.
                add_address_area.setText("");
                regionid = "";
                final Dialog dialog2 = new Dialog(AddAddressActivity.this);
                dialog2.setContentView(R.layout.citylistview);
                area(dialog2);
                if (regionlist.size() > 0) {
                    dialog2.show();
                }
                dialog2.show();
                break;

            default:
                break;
        }

    }

    /**
     * Reads city.json from assets and rebuilds regionlist from each data entry's region_id and
     * name. It then binds the list to the dialog's ListView and writes a tapped entry back into
     * the form. In edit mode it also puts the name whose region_id equals cityid into the city
     * field, and for each entry it calls area with a new dialog.
     */
    private void citydatalist(final Dialog dialog) {
        Constant.deleteCache(getApplicationContext());
        String city_list_json = null;
        try {
            InputStream is = getApplicationContext().getAssets().open("city.json");
            // available() is taken as the whole asset size, and a single read fills the buffer.
            // The bytes are then decoded as UTF-8.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            city_list_json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();

        }

        ListView city_list = (ListView) dialog.findViewById(R.id.list);
        try {
            JSONArray jsonArray = new JSONObject(city_list_json).getJSONArray("data");
            // Cleared first, so reopening the picker rebuilds the list instead of appending a
            // second copy of every entry.
            regionlist.clear();

            for (int j = 0; j < jsonArray.length(); j++) {
                String citylist_id = jsonArray.getJSONObject(j).getString("region_id");
                String citylist_name = jsonArray.getJSONObject(j).getString("name");
                if (update_address != null) {
                    if (cityid.equals(citylist_id)) {
                        add_address_city.setText(citylist_name);
                    }
                }
                citydata region_list_item = new citydata();
                region_list_item.setName(jsonArray.getJSONObject(j).getString("name"));
                region_list_item.setId(jsonArray.getJSONObject(j).getString("region_id"));
                regionlist.add(region_list_item);
                if (update_address != null) {

                    final Dialog dialog2 = new Dialog(AddAddressActivity.this);
                    dialog2.setContentView(R.layout.citylistview);
                    area(dialog2);

                }

            }
            adapter = new CustomListAdapter(getApplicationContext(), regionlist);
            city_list.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        city_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes regionlist, the list this adapter was built on. The chosen id
                // replaces cityid and the area text is cleared so the old area doesn't remain with
                // the new city.
                add_address_city.setText(regionlist.get(position).getName());
                cityid = regionlist.get(position).getId();
                add_address_area.setText("");
                dialog.dismiss();
            }
        });
    }

    /**
     * Follows the same pattern as citydatalist, but over area.json, rebuilding citylist from
     * city_id and name. In edit mode, the entry whose city_id equals regionid sets the area text.
     * A tap sets only the area text and leaves regionid unchanged.
     */
    private void area(final Dialog dialog1) {
        ListView listView1 = (ListView) dialog1.findViewById(R.id.list);
        String area_list_json = null;
        try {
            InputStream is = getApplicationContext().getAssets().open("area.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            area_list_json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();

        }
        try {
            JSONArray jsonArray = new JSONObject(area_list_json).getJSONArray("data");
            citylist.clear();

            for (int j = 0; j < jsonArray.length(); j++) {
                String citylist_id = jsonArray.getJSONObject(j).getString("city_id");
                String citylist_name = jsonArray.getJSONObject(j).getString("name");

                if (update_address != null) {
                    if (regionid.equals(citylist_id)) {
                        add_address_area.setText(citylist_name);
                    }
                }
                citydata city_list_item = new citydata();
                city_list_item.setName(jsonArray.getJSONObject(j).getString("name"));
                city_list_item.setId(jsonArray.getJSONObject(j).getString("city_id"));
                citylist.add(city_list_item);

            }
            // adapter is a shared field, so it always refers to whichever list, cities or areas,
            // was built last.
            adapter = new CustomListAdapter(getApplicationContext(), citylist);
            listView1.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                add_address_area.setText(citylist.get(position).getName());
                dialog1.dismiss();
            }
        });
    }

    /**
     * Returns true only when first and last name (trimmed), address line one, city, country, area
     * and mobile are all non-empty and the mobile has at least 11 characters. Company, postcode,
     * email and address two are not checked. Each failure shows its own toast and returns false.
     */
    private boolean isEmpty() {
        if ((!add_addresss_namee.getText().toString().trim().isEmpty()) && (!add_address_lastname.getText().toString().trim().isEmpty()) &&
                (!add_address.getText().toString().isEmpty()) &&
                (!add_address_city.getText().toString().isEmpty())
                && (!add_address_country.getText().toString().isEmpty())
                && (!add_address_area.getText().toString().isEmpty()) && (!add_address_mobileno.getText().toString().isEmpty())) {
            // Length counts characters, not digits. For example, a 10-character mobile shows
            // invalid_mobile_lenght and fails, while an 11-character one passes.
            if (add_address_mobileno.getText().toString().length() < 11) {
                Constant.showToastMessage(getApplicationContext(), variables.get("invalid_mobile_lenght"), Toast.LENGTH_LONG);
                return false;
            }


            return true;

        } else {
            Constant.showToastMessage(getApplicationContext(), variables.get("required_all_field"), Toast.LENGTH_LONG);
            return false;
        }

    }


    /**
     * Shows each citydata's name in a simple_list_item row. The item id is just the row position,
     * so taps are resolved by indexing the backing list.
     */
    class CustomListAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;
        private List<citydata> city_item;

        public CustomListAdapter(Context context, List<citydata> city_item) {
            this.context = context;
            this.city_item = city_item;
        }

        @Override
        public int getCount() {
            return city_item.size();
        }

        @Override
        public Object getItem(int location) {
            return city_item.get(location);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The inflater is created on first use, and a recycled convertView is reused when the
            // list supplies one, so rows are inflated only when none can be recycled.
            if (inflater == null)
                inflater = (LayoutInflater) context
                        .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            if (convertView == null)
                convertView = inflater.inflate(R.layout.simple_list_item, null);

            TextView list_size_title = (TextView) convertView.findViewById(R.id.list_size_title);

            citydata city = city_item.get(position);
            list_size_title.setText(city.getName());


            return convertView;
        }
    }
    /**
     * On back, starts AddressListActivity and then passes the event to the superclass, so the
     * default back handling for this activity still runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent(AddAddressActivity.this, AddressListActivity.class);
                startActivity(intent);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
