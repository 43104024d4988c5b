/*
 * Static helpers shared across screens: an email pattern, four system typefaces, a toast shortcut,
 * recursive deletion of the app cache directory and a network check; none of them keeps state
 * between calls.
 */
package com.dorbedor.ecommerce.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.io.File;

/**
 * Shared fonts, messages and checks.
 */
public class Constant {

    public static final String email_validate = "[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}";

    public static Typeface font_app(Context context) {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }

    public static Typeface font_bold(Context context) {
        return Typeface.create("sans-serif", Typeface.BOLD);
    }

    public static Typeface font_medium(Context context) {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    public static Typeface font_light(Context context) {
        return Typeface.create("sans-serif-light", Typeface.NORMAL);
    }

    public static void showToastMessage(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    public static void deleteCache(Context context) {
        deleteDir(context.getCacheDir());
    }

    /**
     * Deletes depth first and stops at the first failure, returning false; the cache directory
     * itself is removed as well, not just its contents.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            for (String child : dir.list()) {
                if (!deleteDir(new File(dir, child))) {
                    return false;
                }
            }
            return dir.delete();
        }
        return dir != null && dir.isFile() && dir.delete();
    }

    public static boolean internetStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, and that counts as offline.
        return info != null && info.isConnected();
    }
}
