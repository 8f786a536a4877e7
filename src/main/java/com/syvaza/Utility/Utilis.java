/*
 * Static helpers shared by the screens: named private preference files, network and screen
 * queries, toasts and dialogs, ad banner removal, whole-file UTF-8 reads and writes, two-decimal
 * formatting, and sharing history by mail. The class keeps no state of its own. Each helper works
 * only through the Context or Activity passed in, and readFromFile reads back what writeToFile
 * stored under the same name.
 */
package com.syvaza.Utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.syvaza.R;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class Utilis {

    public static void showToast(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The same name gives the same preference file on every call, so code that reads and writes
     * sound settings meets there.
     */
    public static SharedPreferences sharedPrefrencesound(Context context) {
        return context.getSharedPreferences("sound", Context.MODE_PRIVATE);
    }

    public static SharedPreferences sharedPrefrenceThemems(Context context) {
        return context.getSharedPreferences("themes", Context.MODE_PRIVATE);
    }

    /*
     * here we check whether the device has a connected network
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and the null check turns
        // that into false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int GetScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int GetScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    /*
     * here we give Configuration.ORIENTATION_PORTRAIT (1) or ORIENTATION_LANDSCAPE (2)
     */
    public static int getScreenOrientation(Activity activity) {
        return activity.getResources().getConfiguration().orientation;
    }

    public static void dialogAlert(Activity activity, String message, boolean cancelable) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton("Ok", null)
                .show();
    }

    /*
     * here we destroy and remove the banners that an earlier call put in the two ad containers
     */
    public static void RemoveBanners(Activity activity) {
        // The current layout must hold both containers, and each may hold only AdView children, as
        // the cast below requires.
        for (int id : new int[]{R.id.linear_adview_potrait, R.id.linear_adview_landscape}) {
            ViewGroup container = (ViewGroup) activity.findViewById(id);
            // destroy runs on every child while they can still be reached by index; removeAllViews
            // then detaches them.
            for (int i = 0; i < container.getChildCount(); i++) {
                ((AdView) container.getChildAt(i)).destroy();
            }
            container.removeAllViews();
        }
    }

    /*
     * here we make the yes/no dialog that asks before the history is cleared
     */
    public static Dialog DialogDelete(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog comes back unshown, and no button listeners are set on it here.
        dialog.setContentView(R.layout.dialog_delete);
        return dialog;
    }

    public static void writeToFile(Context context, String fileName, String data) {
        try {
            // MODE_PRIVATE replaces any earlier content of the file instead of appending to it.
            OutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            // Encoded as UTF-8 to match the decoding in readFromFile.
            out.write(data.getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            Log.e("Error writeToFile", e.toString());
        }
    }

    /*
     * here we read the whole file, or "" when it does not exist yet
     */
    public static String readFromFile(Context context, String fileName) {
        try {
            InputStream in = context.openFileInput(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies at most 4096 bytes per read until read returns -1; a 10000-byte file might
            // come in as 4096, 4096 and 1808.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (FileNotFoundException e) {
            // A missing file yields "", the same as an empty file, so callers cannot tell the two
            // apart.
            return "";
        } catch (IOException e) {
            Log.e("Error readFromFile", e.toString());
            return "";
        }
    }

    /*
     * here we round to two decimals as plain digits with '.', whatever the locale, because the
     * callers parse the text back and evaluate it
     */
    public static String TwoDigitBigDecimal(BigDecimal value) {
        // HALF_UP turns 2.345 into "2.35", 2.344 into "2.34" and -2.345 into "-2.35".
        // toPlainString avoids exponent form, so 1E+3 gives "1000.00".
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String TwoDigitDecimal(double value) {
        // valueOf goes through Double.toString, so 1.005 is taken as 1.005 and rounds to "1.01";
        // the exact binary value, just under 1.005, would give "1.00".
        return TwoDigitBigDecimal(BigDecimal.valueOf(value));
    }

    public static void MailAllHistory(Activity activity, String data) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type narrows the chooser to apps that handle mail.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " History");
        intent.putExtra(Intent.EXTRA_TEXT, data);
        activity.startActivity(Intent.createChooser(intent, "Send mail..."));
    }

}
