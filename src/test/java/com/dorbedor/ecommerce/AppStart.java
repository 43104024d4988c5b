package com.dorbedor.ecommerce;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorbedor.ecommerce.Activity.MainShoppingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * Starts the app as the launcher does, under Robolectric (the Android host here), and writes what
 * the main screen shows to the console, target/main-screen.txt and target/main-screen.png.
 * Run it with {@code mvn test -Dtest=AppStart}; {@code mvn test} leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        MainShoppingActivity main = TestSupport.startApp();
        RecyclerView drawer = main.findViewById(R.id.list_slidermenu);
        StringBuilder screen = new StringBuilder("Main screen, drawer categories:\n");
        for (int i = 0; i < drawer.getChildCount(); i++) {
            screen.append("  ").append(((TextView) drawer.getChildAt(i).findViewById(R.id.drawer_item_name)).getText()).append('\n');
        }
        System.out.print(screen);
        new File("target").mkdirs();
        try (PrintWriter out = new PrintWriter("target/main-screen.txt", "UTF-8")) {
            out.print(screen);
        }

        View root = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Picture of the screen: target/main-screen.png");
    }
}
