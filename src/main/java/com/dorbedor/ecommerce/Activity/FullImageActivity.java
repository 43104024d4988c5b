/*
 * Shows one product image full size, with a row of thumbnails under it. onCreate loads the image
 * from the intent into the large view. It then builds one fixed-size thumbnail per URL in the JSON
 * array extra. Each thumbnail's click handler calls showimage with its own URL, so that image
 * replaces the large one.
 */
package com.dorbedor.ecommerce.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorbedor.ecommerce.R;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Full-size product image (extra "base_image_detail") with a strip of all the product's images
 * (extra "array_img", a JSON array); tapping one shows it full size.
 */
public class FullImageActivity extends AppCompatActivity {

    ImageView full_image;
    LinearLayout image_strip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);
        full_image = (ImageView) findViewById(R.id.full_image);
        image_strip = (LinearLayout) findViewById(R.id.image_strip);
        // The extra is used without a null check, so the intent must carry it; replaceAll on a
        // missing extra throws NullPointerException.
        showimage(getIntent().getStringExtra("base_image_detail"));

        // Without this extra only the large image is shown and the strip stays empty.
        String array_img = getIntent().getStringExtra("array_img");
        if (array_img != null) {
            try {
                JSONArray images = new JSONArray(array_img);
                // 64 dp turned into pixels for a square thumbnail: at density 2.0 this gives 128
                // px on each side.
                int size = (int) (64 * getResources().getDisplayMetrics().density);
                for (int i = 0; i < images.length(); i++) {
                    // Declared final so each click listener keeps the URL of its own thumbnail.
                    final String image = images.getString(i);
                    ImageView thumb = new ImageView(this);
                    thumb.setLayoutParams(new ViewGroup.LayoutParams(size, size));
                    thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Only spaces are encoded: "a b.jpg" becomes "a%20b.jpg", and other characters
                    // pass through unchanged.
                    Picasso.with(this).load(image.replaceAll(" ", "%20")).placeholder(R.drawable.bglogo).into(thumb);
                    thumb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showimage(image);
                        }
                    });
                    image_strip.addView(thumb);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void showimage(String image) {
        Picasso.with(this).load(image.replaceAll(" ", "%20")).placeholder(R.drawable.bglogo).into(full_image);
    }
}
