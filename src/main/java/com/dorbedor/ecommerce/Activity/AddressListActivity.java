/*
 * Shows the customer's saved addresses, parsed from the bundled customer_address.json asset, as a
 * vertical list. Each row is tagged billing, shipping or both by comparing its entity id with two
 * ids read from the bgstoremain preferences. onCreate loads the label map from AppController, then
 * getdata binds views and reads those ids, and addressData runs last to parse the file and attach
 * the adapter, since the adapter's labels read the static ids. Rows open AddAddressActivity for
 * editing or a delete confirmation, while the header row and continue button lead to
 * AddAddressActivity and PaymentActivity.
 */
package com.dorbedor.ecommerce.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbedor.ecommerce.Model.Addresslist;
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
 * The activity is its own click listener, so the add-address row and the continue button share one
 * onClick that dispatches on view id.
 */
public class AddressListActivity extends AppCompatActivity implements View.OnClickListener {

    ProgressDialog mdialog;
    LinearLayout addresssslayout;
    private Map<String, String> variables;
    /**
     * These are static so the inner adapter can compare against them while binding rows. Either
     * one stays null when its preference key is missing, and then it matches no row.
     */
    public static String entity_id_isbilling, entitty_id_isshipping;
    private RecyclerView address_list_recycler_view;
    AddressAdapter addressAdapter;
    LinearLayout ll_add_address;
    /**
     * This static list outlives any single instance of the screen, so addressData clears it before
     * refilling to avoid duplicate rows when the screen is reopened.
     */
    public static List<Addresslist> addresslist = new ArrayList<Addresslist>();
    public static JSONArray resultsarray = null;
    TextView add_address_txt;
    JSONObject jsonObj;
    static View view;
    Button payment_continue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        // Every visible text on this screen, dialog buttons included, is looked up by key in this
        // map, so a missing key gives a null label.
        variables = AppController.getInstance().getVariables();
        getdata();
    }

    /**
     * The default address ids must be read before addressData is called, so that the first bind
     * pass already sees them.
     */
    private void getdata() {
        address_list_recycler_view = (RecyclerView) findViewById(R.id.address_list_recycler_view);
        ll_add_address = (LinearLayout) findViewById(R.id.ll_add_address);
        addresssslayout = (LinearLayout) findViewById(R.id.addresssslayout);
        add_address_txt = (TextView) findViewById(R.id.add_address_txt);
        add_address_txt.setText(variables.get("add_address_title"));
        add_address_txt.setTypeface(Constant.font_medium(getApplicationContext()));
        payment_continue = (Button) findViewById(R.id.payment_continue);
        payment_continue.setText(variables.get("address_next"));
        ll_add_address.setOnClickListener(this);
        payment_continue.setOnClickListener(this);
        // Stored at login from the customer's default billing and shipping addresses.
        SharedPreferences prefs = getSharedPreferences("bgstoremain", MODE_PRIVATE);
        entity_id_isbilling = prefs.getString("entity_id_billing", null);
        entitty_id_isshipping = prefs.getString("entity_id_shipping", null);
        addressData();

    }

    private void addressData() {
        // The dialog is shown and dismissed within this one synchronous call, so it covers only
        // the asset read and parse, which run on the main thread.
        mdialog = new ProgressDialog(this);
        mdialog.setMessage(SplashActivity.variables_str);
        mdialog.show();
        String address_list_json = null;
        try {
            InputStream is = getApplicationContext().getAssets().open("customer_address.json");
            // available() is taken as the whole file size, and the asset is read with a single
            // read call into a buffer of that length.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            address_list_json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // An empty or unreadable file skips both parsing and adapter setup. The dialog is still
        // dismissed after this block.
        if (address_list_json != null && address_list_json.length() > 0) {
            try {
                jsonObj = new JSONObject(address_list_json);
                // getJSONArray throws if data is missing or is not an array, which lands in the
                // catch and shows the no-record toast.
                resultsarray = jsonObj.getJSONArray("data");
                addresslist.clear();
                // Each element becomes one Addresslist. firstname, lastname, entity_id, street,
                // telephone, city_id, region_id, region and city are required, and a missing one
                // aborts the loop while keeping the rows already added.
                for (int k = 0; k < resultsarray.length(); k++) {
                    Addresslist data = new Addresslist();
                    data.setFirstname(resultsarray.getJSONObject(k).getString("firstname"));
                    data.setLastname(resultsarray.getJSONObject(k).getString("lastname"));
                    // postcode is optional and is left unset when the key is absent.
                    if (resultsarray.getJSONObject(k).has("postcode")) {
                        data.setPostcode(resultsarray.getJSONObject(k).getString("postcode"));
                    }
                    data.setEntityid(resultsarray.getJSONObject(k).getString("entity_id"));
                    // The display name joins first and last name with one space, so firstname A
                    // and lastname B give A B.
                    data.setFirstlast(resultsarray.getJSONObject(k).getString("firstname") + " " + resultsarray.getJSONObject(k).getString("lastname"));
                    data.setStreet(resultsarray.getJSONObject(k).getString("street"));
                    data.setTelephone(resultsarray.getJSONObject(k).getString("telephone"));
                    // The same entity_id is stored both as the entity id and as the customer
                    // address id, and the edit action sends both.
                    data.setCustomerAddressId(resultsarray.getJSONObject(k).getString("entity_id"));
                    data.setCityId(resultsarray.getJSONObject(k).getString("city_id"));
                    data.setRegionId(resultsarray.getJSONObject(k).getString("region_id"));
                    // The city label is the region, a slash, then the city, so region North and
                    // city Port give North / Port.
                    data.setCityregion(resultsarray.getJSONObject(k).getString("region") + " / " + resultsarray.getJSONObject(k).getString("city"));
                    if (resultsarray.getJSONObject(k).has("company")) {
                        // A JSON null read with getString comes back as the text null, so it is
                        // mapped to an empty company. A missing company key leaves the field
                        // unset.
                        if (resultsarray.getJSONObject(k).getString("company").equals("null")) {
                            data.setCompany("");
                        } else {
                            data.setCompany(resultsarray.getJSONObject(k).getString("company"));
                        }
                    }
                    data.setCity(resultsarray.getJSONObject(k).getString("city"));
                    data.setRegion(resultsarray.getJSONObject(k).getString("region"));
                    addresslist.add(data);
                }
            } catch (JSONException e) {
                Constant.showToastMessage(getApplicationContext(), variables.get("no_record_found"), Toast.LENGTH_LONG);
                e.printStackTrace();
                mdialog.dismiss();
            }
            // Adapter setup sits after the catch, so it still runs after a parse error and shows
            // the rows parsed before the failing element.
            address_list_recycler_view.setHasFixedSize(true);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            address_list_recycler_view.setLayoutManager(mLayoutManager);
            // The adapter keeps a reference to the static list itself rather than a copy.
            addressAdapter = new AddressAdapter(getApplicationContext(), addresslist);
            address_list_recycler_view.setAdapter(addressAdapter);
        }
        mdialog.dismiss();
    }

    /**
     * Builds a delete confirmation from the label map. OK shows a success toast, and Cancel
     * dismisses the dialog.
     */
    public void open() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                this);
        alertDialogBuilder.setMessage(variables.get("are_you_sure_delete"));
        alertDialogBuilder.setPositiveButton(variables.get("ok"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Constant.showToastMessage(getApplicationContext(), "Sucessfully delete Address", 2);
            }
        });

        alertDialogBuilder.setNegativeButton(variables.get("cancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Any view id other than the two handled here falls through with no action.
        switch (v.getId()) {
            case R.id.ll_add_address:
                startActivity(new Intent(AddressListActivity.this, AddAddressActivity.class));
                break;
            case R.id.payment_continue:
                startActivity(new Intent(AddressListActivity.this, PaymentActivity.class));
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens CartActivity and then still passes the key on to the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, CartActivity.class));
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Binds each Addresslist to an address_list_item row and wires the row's edit and delete icons
     * to the enclosing activity.
     */
    public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {

        List<Addresslist> address;
        private Context context;

        public AddressAdapter(Context mContext, List<Addresslist> address) {
            this.context = mContext;
            this.address = address;
        }

        @Override
        public AddressAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            // Inflate the custom layout
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.address_list_item, parent, false);
            // Return a new holder instance
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Get the data model based on position
            final Addresslist productdata = address.get(position);
            holder.person_name.setText(productdata.getFirstlast());
            holder.person_name.setTypeface(Constant.font_medium(context));
            holder.person_address_address.setText(productdata.getStreet());
            holder.person_address_address.setTypeface(Constant.font_medium(context));
            holder.person_mobileno.setText(productdata.getTelephone());
            holder.person_mobileno.setTypeface(Constant.font_app(context));
            holder.person_address_company.setText(productdata.getCompany());
            holder.person_address_company.setTypeface(Constant.font_medium(context));
            holder.person_city.setText(productdata.getCityregion());
            holder.person_city.setTypeface(Constant.font_medium(context));
            // equals is called on the parsed entity id, which getString never leaves null, so an
            // unset static id simply matches nothing. A recycled row's label is cleared first.
            holder.order_status.setBackgroundResource(0);
            holder.order_status.setText("");
            // The three checks run in order, and the combined check comes last so it overwrites a
            // single label when one address is both defaults. For example, with billing id 5 and
            // shipping id 5, the row for 5 ends with the billing_shipping text.
            if (productdata.getEntityid().equals(entity_id_isbilling)) {
                holder.order_status.setBackgroundResource(R.color.black);
                holder.order_status.setText(variables.get("billing"));
            }
            if (productdata.getEntityid().equals(entitty_id_isshipping)) {
                holder.order_status.setBackgroundResource(R.color.black);
                holder.order_status.setText(variables.get("shipping"));
            }
            if (productdata.getEntityid().equals(entity_id_isbilling) && productdata.getEntityid().equals(entitty_id_isshipping)) {
                holder.order_status.setBackgroundResource(R.color.black);
                holder.order_status.setText(variables.get("billing_shipping"));
            }
            holder.ic_action_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent update_it = new Intent(getApplicationContext(), AddAddressActivity.class);
                    // Edit opens AddAddressActivity with the row's customer address id, entity id
                    // and bind-time position as extras.
                    update_it.putExtra("customer_address_id", address.get(position).getCustomerAddressId());
                    update_it.putExtra("entity_id", address.get(position).getEntityid());
                    update_it.putExtra("position", position);
                    startActivity(update_it);
                }
            });
            holder.ic_action_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delete only shows the confirmation dialog and leaves the row and the list
                    // unchanged here.
                    open();
                }
            });

        }

        @Override
        public int getItemCount() {
            // The count comes from the shared static list, so it reflects that list's size at the
            // moment of the call.
            return address.size();
        }

        /**
         * Holds the row's six text views and two icons, looked up once per inflated row so that
         * rebinding skips findViewById.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView person_address_address, person_name, person_city, person_mobileno, person_address_company, order_status;
            public ImageView ic_action_edit, ic_action_delete;


            public ViewHolder(View itemView) {
                super(itemView);
                person_address_address = (TextView) itemView.findViewById(R.id.person_address_address);
                person_name = (TextView) itemView.findViewById(R.id.person_name);
                person_city = (TextView) itemView.findViewById(R.id.person_city);
                person_mobileno = (TextView) itemView.findViewById(R.id.person_mobileno);
                ic_action_edit = (ImageView) itemView.findViewById(R.id.ic_action_edit);
                ic_action_delete = (ImageView) itemView.findViewById(R.id.ic_action_delete);
                person_address_company = (TextView) itemView.findViewById(R.id.person_address_company);
                order_status = (TextView) itemView.findViewById(R.id.order_status);
            }

        }
    }
}
