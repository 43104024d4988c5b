/*
 * Shows one product's detail screen from the bundled "product_detail.json" asset: name, brand,
 * image, a price with sale formatting, and colour and size pickers built from the product's
 * options. onCreate hands off to getdata, which binds the views and labels from the shared
 * variables map, then calls getproductdetaildata to parse the asset, fill the views and build the
 * colorname and sizename lists. Picks in the colour and size dialogs update select_color_name and
 * select_size_name. productsize refills the sizes for a new colour, and getfinalarray resolves the
 * matching option into qty and cart_product_code. onClick routes taps to the description dialog,
 * sharing, the full-image screen, the cart and MapsActivity, which receives the current selection.
 * The parsed options, lists and selection live in fields that all these methods share, so the load
 * must finish before the pickers or the description dialog use them.
 */
package com.dorbedor.ecommerce.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbedor.ecommerce.Adapter.ColorAdapter;
import com.dorbedor.ecommerce.Adapter.SizeAdapter;
import com.dorbedor.ecommerce.Model.listModel;
import com.dorbedor.ecommerce.R;
import com.dorbedor.ecommerce.utils.AppController;
import com.dorbedor.ecommerce.utils.Constant;
import com.dorbedor.ecommerce.utils.CustomTypefaceSpan;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen controller for one product; it is its own click listener, and getdata registers it on
 * each tappable view.
 */
public class ProductDetailActivity extends AppCompatActivity implements View.OnClickListener {
    Button cart_detail_btn;
    Button sepete_ekle;
    ImageView base_image_detail;
    TextView product_detail_price;
    TextView product_detail_name;
    TextView product_detail_desc;
    TextView product_detail_brand;
    TextView product_detail_map;
    /**
     * Parsed attributes of the option being examined, overwritten on every loop pass in
     * getproductdetaildata and getfinalarray, so it carries nothing between calls.
     */
    JSONObject attibute_obj;
    TextInputLayout input_color;
    TextInputLayout input_size;
    JSONArray product_images;
    /**
     * The options array from the product JSON; productsize and getfinalarray rescan it after every
     * pick, and getfinalarray does nothing while it is still null.
     */
    JSONArray product_option_array;
    String productname;
    String product_detail_str;
    /**
     * Normal and sale prices as text with the currency suffix appended; equal strings mean no
     * discount and select the single-price layout.
     */
    String productprice;
    String disprice;
    String brand;
    String product_code;
    /**
     * product_code of the option matching the current colour and size, set only by getfinalarray,
     * so it stays null until the user makes a pick.
     */
    String cart_product_code;
    String customer_id= "";
    String email = "";
    String sku="";
    String product_url;
    String product_list_id;
    String formattedDate;
    /**
     * Current colour choice; it starts empty and parsing sets it to the first colour found.
     */
    String select_color_name="";
    /**
     * Current size choice; it stays null when no option carries a size, so size comparisons in
     * getfinalarray then never match.
     */
    String select_size_name;
    String base_img;
    /**
     * Cart-count badge, held in a static field and so reachable through the class rather than
     * through this instance.
     */
    public static TextView product_detail_qty;
    EditText product_detail_color;
    EditText product_detail_size;
    ColorAdapter color_adapter;
    SizeAdapter size_adapter;
    ListView list_color;
    ListView list_size;
    ImageView like_img;
    ImageView share_img;
    ProgressDialog mdialog;
    private Map<String, String> variables;
    SpannableStringBuilder SS;
    /**
     * The qty value of the option that getfinalarray last resolved.
     */
    int qty = 0;
    /**
     * Index handed to SizeAdapter when the size picker opens; productsize resets it to 0 whenever
     * a new colour refills the sizes.
     */
    int selected_size_index = 0;
    List<JSONObject> jsonList = new ArrayList<>();
    /**
     * Picker contents. colorname holds each colour once, in first-seen order. sizename holds the
     * sizes of one colour, or every option's size when options carry only a size.
     */
    ArrayList<listModel> sizename = new ArrayList<>();
    ArrayList<listModel> colorname = new ArrayList<>();
    public String TAG = ProductDetailActivity.class.getSimpleName();

    /**
     * Reads the id and sku extras and stamps the current time into formattedDate before handing
     * off to getdata. The progress dialog is created first because getdata shows it straight away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        mdialog = new ProgressDialog(this);
        // The message is static text published by SplashActivity, so this screen relies on the
        // splash having set it in the same process.
        mdialog.setMessage(SplashActivity.variables_str);
        variables = AppController.getInstance().getVariables();
        Intent intent = getIntent();
        this.product_list_id = intent.getStringExtra("id");
        this.sku = intent.getStringExtra("sku");

        //Current Date
        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c);

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        this.formattedDate = df.format(c);

        getdata();

    }

    /***************** Init ***************/

    private void getdata() {
        // Binds every view, applies fonts and labels from the variables map and registers the
        // click listener. Only then does it call getproductdetaildata, which writes into the views
        // bound here.
        mdialog.show();
        this.product_detail_qty = (TextView) findViewById(R.id.product_detail_qty);

        this.product_detail_brand = (TextView) findViewById(R.id.product_detail_brand);
        product_detail_brand.setTypeface(Constant.font_bold(getApplicationContext()));

        this.product_detail_desc = (TextView) findViewById(R.id.product_detail_desc);
        product_detail_desc.setTypeface(Constant.font_bold(getApplicationContext()));
        product_detail_desc.setText(variables.get("product_detail"));       //show from variable

        this.product_detail_map = (TextView) findViewById(R.id.product_detail_map);
        product_detail_map.setText(variables.get("store_detail"));           //show from variable
        product_detail_map.setTypeface(Constant.font_bold(getApplicationContext()));

        //For Share Product
        this.share_img = (ImageView) findViewById(R.id.share_img);
        //For Wishlist
        this.like_img = (ImageView) findViewById(R.id.like_img);

        this.input_color = (TextInputLayout) findViewById(R.id.input_color);
        input_color.setHint(variables.get("color_detail"));         //Show string from variable
        input_color.setTypeface(Constant.font_bold(this));

        this.input_size = (TextInputLayout) findViewById(R.id.input_size);
        input_size.setHint(variables.get("size_detail"));          //Show string from variable
        input_size.setTypeface(Constant.font_bold(this));

        this.product_detail_name = (TextView) findViewById(R.id.product_detail_name);
        product_detail_name.setTypeface(Constant.font_bold(getApplicationContext()));

        this.base_image_detail = (ImageView) findViewById(R.id.base_image_detail);

        this.product_detail_color = (EditText) findViewById(R.id.product_detail_color);
        product_detail_color.setTypeface(Constant.font_app(getApplicationContext()));
        // With no input type and no focus, a tap on the colour field reaches onClick and opens the
        // picker instead of a keyboard; the field stays hidden until parsing finds a colour
        // option.
        this.product_detail_color.setInputType(InputType.TYPE_NULL);
        this.product_detail_color.setFocusable(false);
        this.product_detail_color.setVisibility(View.GONE);

        this.product_detail_size = (EditText) findViewById(R.id.product_detail_size);
        product_detail_size.setTypeface(Constant.font_app(getApplicationContext()));
        // Same read-only, hidden setup for the size field; parsing reveals it when an option
        // carries a size.
        this.product_detail_size.setInputType(InputType.TYPE_NULL);
        this.product_detail_size.setFocusable(false);
        this.product_detail_size.setVisibility(View.GONE);

        this.product_detail_price = (TextView) findViewById(R.id.product_detail_price);
        product_detail_price.setTypeface(Constant.font_bold(getApplicationContext()));

        this.sepete_ekle = (Button) findViewById(R.id.sepete_ekle);
        sepete_ekle.setText(variables.get("add_to_cart"));                // Title String from variable
        sepete_ekle.setTypeface(Constant.font_bold(getApplicationContext()));
        sepete_ekle.setTextColor(Color.parseColor("#FFFFFEFE"));
        sepete_ekle.setBackgroundResource(R.color.black);
        sepete_ekle.setVisibility(View.VISIBLE);
        sepete_ekle.setOnClickListener(this);

        this.cart_detail_btn = (Button) findViewById(R.id.cart_detail_btn);

        product_detail_color.setOnClickListener(this);
        product_detail_size.setOnClickListener(this);

        product_detail_map.setOnClickListener(this);

        //SharedPreferences
        SharedPreferences spref = getApplicationContext().getSharedPreferences("bgstoremain", MODE_PRIVATE);
        // line_count is stored as a string; when the key is missing, the badge is hidden rather
        // than showing 0.
        String item_qty = spref.getString("line_count", null);
        if (item_qty != null) {
            Log.e("line_count", String.valueOf(item_qty));
            product_detail_qty.setVisibility(View.VISIBLE);
            product_detail_qty.setText(item_qty);
        } else {
            product_detail_qty.setVisibility(View.GONE);
        }

        product_detail_desc.setOnClickListener(this);
        base_image_detail.setOnClickListener(this);
        cart_detail_btn.setOnClickListener(this);
        share_img.setOnClickListener(this);
        like_img.setOnClickListener(this);

        getproductdetaildata();
    }

    /*********Product Details data*********/

    private void getproductdetaildata() {
        // Reads the asset into one buffer sized from available(), decodes it as UTF-8 and parses
        // its "data" object. A JSONException ends the load at that point and dismisses the
        // progress dialog, leaving the later fields unset.
        mdialog.show();
        String product_detail_json = null;

        try {
            InputStream is = getApplicationContext().getAssets().open("product_detail.json");
            int size = is.available();  // retrieve the number of bytes that can be read from this input stream
            byte[] buffer = new byte[size]; // Byte array for use with data
            is.read(buffer);  //reads up to buffer.length bytes of data from this input stream into an array of bytes
            is.close();   //close this input stream and release any system resources associated with the stream
            product_detail_json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace(); // Print this throwable and its backtrace to the standard error stream
        }

        try {
            JSONObject jb = new JSONObject(product_detail_json).getJSONObject("data");

            this.productname = jb.getString("product_name");
            this.product_url = jb.getString("product_url");
            this.product_detail_str = jb.getString("description");
            product_detail_name.setText(productname);

            this.brand = jb.getString("brand");
            product_detail_brand.setText(brand);
            this.product_code = jb.getString("product_code");

            Picasso.with(getApplicationContext())
                    .load(jb.getString("base_image"))
                    .placeholder(R.drawable.bglogo)
                    .into(base_image_detail);

            this.base_img = jb.getString("base_image");

            // price_symbol_val begins with a space, so a normal_price of 100 with the symbol $
            // gives "100 $". Both strings carry the same suffix, so the equality test compares the
            // raw price texts.
            this.productprice = jb.getString("normal_price") + SplashActivity.price_symbol_val;
            this.disprice = jb.getString("sale_price") + SplashActivity.price_symbol_val;

            // Equal prices get one light-weight span; otherwise the text becomes the old price,
            // two spaces, then the sale price.
            if (productprice.equals(disprice)) {
                SpannableStringBuilder SS = new SpannableStringBuilder(productprice);
                SS.setSpan(new CustomTypefaceSpan("", Constant.font_light(getApplicationContext())), 0, productprice.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                SS.setSpan(new RelativeSizeSpan(1.00f), 0, productprice.length(), 0);
                product_detail_price.setText(SS);
            } else {
                StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                this.SS = new SpannableStringBuilder(productprice + "  " + disprice);
                SS.setSpan(new CustomTypefaceSpan("", Constant.font_light(getApplicationContext())), 0, productprice.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                // Sale-price spans start at productprice.length() + 2 to skip the two spaces. For
                // "100 $  80 $", the old price covers 0 to 5 (struck, red, 80% size) and the sale
                // price runs from 7 to the end.
                SS.setSpan(new CustomTypefaceSpan("", Constant.font_medium(getApplicationContext())), productprice.length() + 2, SS.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                SS.setSpan(new RelativeSizeSpan(0.80f), 0, productprice.length(), 0);
                SS.setSpan(new RelativeSizeSpan(1.00f), productprice.length() + 2, SS.length(), 0);
                SS.setSpan(new ForegroundColorSpan(Color.RED), 0, productprice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                SS.setSpan(strikethroughSpan,0, productprice.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                product_detail_price.setText(SS);
                product_detail_price.setTypeface(Typeface.DEFAULT_BOLD);
            }
            // Dismissed once the visible fields are filled; the option parsing below runs after
            // the dialog is gone.
            mdialog.dismiss();
            // The gallery list starts with the base image, followed by any extra product_images,
            // and goes to FullImageActivity as a JSON string.
            product_images = new JSONArray();
            product_images.put(base_img);
            if (jb.has("product_images")) {
                JSONArray tempArray = jb.getJSONArray("product_images");
                for (int h = 0; h < tempArray.length(); h++) {
                    product_images.put(tempArray.get(h));
                }
            }

        product_option_array = jb.getJSONArray("product_options");
        for (int i = 0; i < product_option_array.length(); i++) {
                // The attributes value is itself JSON text, so each option is parsed a second
                // time.
                String product_option_attibutes = product_option_array.getJSONObject(i).getString("attributes");
                attibute_obj = new JSONObject(product_option_attibutes);
                // There are three cases: options with both renk and beden, with only renk, or with
                // only beden; an option with neither key adds nothing.
                if (attibute_obj.has("renk") && attibute_obj.has("beden")) {
                    listModel color_data = new listModel();
                    color_data.setColor(attibute_obj.getString("renk"));
                    boolean have_color = false;
                    // A linear scan keeps each colour once, in the order first seen.
                    for(int k=0;k<colorname.size();k++) {
                        if(attibute_obj.getString("renk").equals(colorname.get(k).getColor())) {
                            have_color=true;
                            break;
                        }
                    }
                    if(!have_color) {
                    colorname.add(color_data);
                    }
                    product_detail_size.setVisibility(View.VISIBLE);
                    product_detail_color.setVisibility(View.VISIBLE);
                    // This runs on every pass, but it always picks the first entry, so the default
                    // colour is colorname's first colour.
                    product_detail_color.setText(colorname.get(0).getColor());
                    select_color_name = colorname.get(0).getColor();
                    // Only sizes of the default colour are collected. Example: options (Red,S),
                    // (Blue,M), (Red,L) give colours Red and Blue, sizes S and L, with S shown.
                    if (attibute_obj.getString("renk").equals(select_color_name)) {
                        listModel size_data = new listModel();
                        size_data.setSize_name(attibute_obj.getString("beden"));
                        sizename.add(size_data);
                        product_detail_size.setText(sizename.get(0).getSize_name());
                        select_size_name = sizename.get(0).getSize_name();
                    }
                } else {
                    if (attibute_obj.has("renk")) {
                        listModel color_data = new listModel();
                        color_data.setColor(attibute_obj.getString("renk"));
                        boolean have_color = false;
                        for(int k=0;k<colorname.size();k++) {
                            if(attibute_obj.getString("renk").equals(colorname.get(k).getColor())) {
                                have_color=true;
                                break;
                            }
                        }
                        if(!have_color) {
                            colorname.add(color_data);
                            Log.e("renk", attibute_obj.getString("renk"));
                        }
                        product_detail_color.setVisibility(View.VISIBLE);
                        product_detail_color.setText(colorname.get(0).getColor());
                        select_color_name = colorname.get(0).getColor();
                    } else if (attibute_obj.has("beden")) {
                        // Size-only options: each size is appended without a duplicate check, and
                        // the first becomes the selection.
                        product_detail_size.setVisibility(View.VISIBLE);
                        listModel size_data = new listModel();
                        size_data.setSize_name(attibute_obj.getString("beden"));
                        sizename.add(size_data);
                        product_detail_size.setText(sizename.get(0).getSize_name());
                        select_size_name = sizename.get(0).getSize_name();
                    }
                }
            }
        }
        catch(JSONException e)

        {
            mdialog.dismiss();
            e.printStackTrace();
        }

    }

    // For Description toggle this method use

    private void showwindow() {

        // Builds the description sheet as a full-size, bottom-gravity dialog with a transparent
        // background. Labels come from variables and values from the fields getproductdetaildata
        // set, so that load must have reached the price step.
        Dialog customdialog = new Dialog(new ContextThemeWrapper(ProductDetailActivity.this, R.style.DialogAnimation));

        Window window = customdialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setContentView(R.layout.prodetail_dialog);
        customdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //Set the position of dialog using window
        window.setGravity(Gravity.BOTTOM);

        TextView price_detail_txt = (TextView) customdialog.findViewById(R.id.price_detail_txt);
        price_detail_txt.setText(variables.get("price"));                            //Show String From variable
        TextView code_detail_txt = (TextView) customdialog.findViewById(R.id.code_detail_txt);
        code_detail_txt.setText(variables.get("product_code_label"));               // show String from variable
        TextView brand_detail_txt = (TextView) customdialog.findViewById(R.id.brand_detail_txt);
        brand_detail_txt.setText(variables.get("brand"));
        TextView product_detail_dialog_code = (TextView) customdialog.findViewById(R.id.product_detail_dialog_code);
        product_detail_dialog_code.setText(product_code);
        TextView product_detail_dialog_price = (TextView) customdialog.findViewById(R.id.product_detail_dialog_price);
        if (productprice.equals(disprice)) {
            SpannableStringBuilder SS = new SpannableStringBuilder(productprice);
            SS.setSpan(new CustomTypefaceSpan("", Constant.font_light(getApplicationContext())), 0, productprice.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            SS.setSpan(new RelativeSizeSpan(1.00f), 0, productprice.length(), 0);
            product_detail_dialog_price.setText(SS);
        } else {
            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
            this.SS = new SpannableStringBuilder(productprice + "  " + disprice);
            SS.setSpan(new CustomTypefaceSpan("", Constant.font_light(getApplicationContext())), 0, productprice.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            SS.setSpan(new CustomTypefaceSpan("", Constant.font_medium(getApplicationContext())), productprice.length() + 2, SS.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // Same layout as the main price, except that the struck old price is drawn at 90%
            // instead of 80%.
            SS.setSpan(new RelativeSizeSpan(0.90f), 0, productprice.length(), 0);
            SS.setSpan(new RelativeSizeSpan(1.00f), productprice.length() + 2, SS.length(), 0);
            SS.setSpan(new ForegroundColorSpan(Color.RED), 0, productprice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SS.setSpan(strikethroughSpan, 0, productprice.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            product_detail_dialog_price.setText(SS);
        }
        TextView product_detail_dialog_brand = (TextView) customdialog.findViewById(R.id.product_detail_dialog_brand);
        product_detail_dialog_brand.setText(brand);
        TextView product_detail_dialog_name = (TextView) customdialog.findViewById(R.id.product_detail_dialog_name);
        product_detail_dialog_name.setText(productname);
        TextView product_detail_dialog_desc = (TextView) customdialog.findViewById(R.id.product_detail_dialog_desc);
        product_detail_dialog_desc.setText(product_detail_str);

        customdialog.show();
    }

    //For color Option

    private void colordata(Dialog dialog1) {

        // Builds a fresh ColorAdapter over the shared colorname list on each open, shows the
        // dialog, then attaches the pick handler.
        list_color = (ListView) dialog1.findViewById(R.id.list);
        color_adapter = new ColorAdapter(getApplicationContext(), colorname);
        list_color.setAdapter(color_adapter);
        //Display Custom list in dialog
        dialog1.show();

        /*********************Click interfaces **********************/
        list_color.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                product_detail_color.setText(colorname.get(position).getColor());
                select_color_name = colorname.get(position).getColor();
                // When sizes exist, productsize refills them for the new colour and resolves the
                // option itself; with no sizes, the option is resolved straight away.
                if(sizename.size()>0)
                {
                    productsize();
                }
                else
                {
                    getfinalarray();
                }
                dialog1.dismiss();
            }
        });
    }
    //For size Option
    private void sizedata(Dialog dialog) {

        // The list shown is whatever productsize last filled, so after a colour change it offers
        // only that colour's sizes.
        list_size = (ListView) dialog.findViewById(R.id.list);

        size_adapter = new SizeAdapter(getApplicationContext(),sizename,selected_size_index);
        list_size.setAdapter(size_adapter);


        //Display Custom list in dialog
        dialog.show();

        /*********************Click interfaces **********************/

        list_size.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                product_detail_size.setText(sizename.get(position).getSize_name());
                select_size_name = sizename.get(position).getSize_name();
                // select_size_name is already updated when getfinalarray runs, so the lookup uses
                // the new size.
                dialog.dismiss();
                getfinalarray();
            }
        });
    }

    /**
     * Refills the sizes from the options in the chosen colour, selects the first of them and
     * looks up the matching option. The size picker shows the refilled list when it opens.
     */
    private void productsize() {
        // Rebuilt from scratch for the chosen colour. optString yields an empty string when renk
        // is absent, so options without a colour match only an empty colour name. sizename.get(0)
        // below needs at least one sized option in that colour.
        sizename.clear();
        try {
            for (int p = 0; p < product_option_array.length(); p++) {
                JSONObject option_attributes = new JSONObject(product_option_array.getJSONObject(p).getString("attributes"));
                if (option_attributes.has("beden") && option_attributes.optString("renk").equals(select_color_name)) {
                    listModel size_data = new listModel();
                    size_data.setSize_name(option_attributes.getString("beden"));
                    sizename.add(size_data);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        selected_size_index = 0;
        product_detail_size.setText(sizename.get(0).getSize_name());
        select_size_name = sizename.get(0).getSize_name();
        getfinalarray();
    }
        /*For Get Array from Json*/

       @SuppressLint("ResourceAsColor")
       private void getfinalarray() {

        // Scans every option and keeps the last one whose attributes match the selection, using
        // the same three cases as parsing: colour and size, colour only, or size only.
        if (product_option_array != null) {
            for (int j = 0; j < product_option_array.length(); j++) {
                String product_option_attibutes = null;
                try {
                    product_option_attibutes = product_option_array.getJSONObject(j).getString("attributes");
                    attibute_obj = new JSONObject(product_option_attibutes);
                    // Starts empty for each option. A non-matching option leaves it empty, so
                    // getInt("qty") throws and the catch skips it; qty and cart_product_code
                    // therefore keep the values from the last match.
                    JSONObject index_arry = new JSONObject();
                    if (attibute_obj.has("renk") && attibute_obj.has("beden")) {
                            if(attibute_obj.getString("renk").equals(select_color_name) && attibute_obj.getString("beden").equals(select_size_name)) {
                                index_arry = (JSONObject) product_option_array.get(j);
                            }
                    } else if (attibute_obj.has("renk")) {

                        if(attibute_obj.getString("renk").equals(select_color_name)) {
                            index_arry = (JSONObject) product_option_array.get(j);
                        }
                    }
                    else if (attibute_obj.has("beden")) {
                        if(attibute_obj.getString("beden").equals(select_size_name)) {
                            index_arry = (JSONObject) product_option_array.get(j);
                        }
                    }
                    qty = index_arry.getInt("qty");
                    cart_product_code = index_arry.getString("product_code");
                }
                catch(JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * One listener for every clickable view, dispatched by view id; the colour and size cases
     * build a new dialog on the shared citylistview layout on each tap.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.product_detail_desc:
                showwindow();
                break;

            case R.id.share_img:

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // product_url is sent as both the subject and the body of a plain-text share
                // through the system chooser.
                String shareBody = product_url;
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, product_url);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
                break;

            case R.id.like_img:
                // Shows the success text only; no wishlist state is written here.
                Constant.showToastMessage(getApplicationContext(), variables.get("wishlist_add_success"), 2);     //Show String From variable
                break;

            case R.id.base_image_detail:
                Intent base_img_it = new Intent(ProductDetailActivity.this, FullImageActivity.class);
                base_img_it.putExtra("base_image_detail", base_img);
                if(product_images.length()>0) {
                    base_img_it.putExtra("array_img", product_images.toString());
                }
                startActivity(base_img_it);
                break;

            case R.id.cart_detail_btn:
                startActivity(new Intent(ProductDetailActivity.this, CartActivity.class));
                break;

            case R.id.sepete_ekle:
                // Shows the add_to_cart label as a toast; no cart state is written here.
                Constant.showToastMessage(getApplicationContext(), variables.get("add_to_cart"), 2);                // Title String from variable
                break;

            case R.id.product_detail_color:
                Dialog dialog1 = new Dialog(ProductDetailActivity.this);
                dialog1.setContentView(R.layout.citylistview);
                colordata(dialog1);
                break;

            case R.id.product_detail_size:
                Dialog dialog = new Dialog(ProductDetailActivity.this);
                dialog.setContentView(R.layout.citylistview);
                sizedata(dialog);
                break;

            case R.id.product_detail_map:
                // Passes the current selection; map_product_code is null until a colour or size
                // pick has run getfinalarray.
                Intent maps_it = new Intent(ProductDetailActivity.this, MapsActivity.class);
                maps_it.putExtra("product_name", productname);
                maps_it.putExtra("product_desc", brand);
                maps_it.putExtra("product_code", product_code);
                maps_it.putExtra("map_product_code", cart_product_code);
                maps_it.putExtra("color", select_color_name);
                maps_it.putExtra("size", select_size_name);
                startActivity(maps_it);
                break;
        }

    }
}
