/*
 * Static helpers shared across screens, with no state kept between calls. Gson does JSON
 * conversion: convertListToString and ConvertObjToString serialize, and fromJson restores values
 * using a caller-supplied Type. The other helpers start an activity, check connectivity, show a
 * blocking full-screen progress dialog, and show snackbars built from the custom_snackbar layout.
 */
package com.mirabex.pakarmyjobs.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.mirabex.pakarmyjobs.R;

import java.lang.reflect.Type;
import java.util.List;

public class MyHelper {

    public static String convertListToString(List catList) {
        Gson gson = new Gson();
        return gson.toJson(catList);
    }

    /**
     * The returned Object must be cast by the caller. The Type argument decides the concrete
     * class, for example a List of a specific element type.
     */
    public static Object fromJson(String json, Type type) {
        Gson gson = new Gson();
        return gson.fromJson(json, type);
    }    public static final void CallHomeActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    public static String ConvertObjToString(Object object) {
        Gson gson = new Gson();
        String strObject = gson.toJson(object);
        return strObject;
    }

    public static void ShowSnackbar(View view, String message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The result is true only when a default network exists and reports itself connected. A
        // null NetworkInfo gives false.
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * The dialog is shown before it is returned, and back presses cannot close it, so the caller
     * must keep the reference and dismiss it.
     */
    public static Dialog progressDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progressbar);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawableResource(R.color.trans_black_light);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    // Replaces the snackbar content with the custom layout and an "OK" dismiss action
    public static void snackBarWithAction(View view, Context context, String message) {
        // LENGTH_INDEFINITE keeps the bar on screen until the OK action dismisses it.
        final Snackbar snackBar = Snackbar.make(
                view, message, Snackbar.LENGTH_INDEFINITE);
        // The transparent background and zero padding let only the inflated custom layout show.
        snackBar.getView().setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        LayoutInflater mInflater = LayoutInflater
                .from(context);
        View snackView = mInflater.inflate(R.layout.custom_snackbar, null);
        snackBar.getView().setPadding(0, 0, 0, 0);
        ((ViewGroup) snackBar.getView()).removeAllViews();
        ((ViewGroup) snackBar.getView()).addView(snackView);
        // These lookups rely on custom_snackbar defining tv_msg and tv_action.
        TextView tvMsg = (TextView) snackView.findViewById(R.id.tv_msg);
        TextView tvAction = (TextView) snackView.findViewById(R.id.tv_action);
        tvMsg.setText(message);
        tvAction.setText("OK");
        tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackBar.dismiss();
            }
        });

        snackBar.show();
    }

    /**
     * Returns the shown snackbar so the caller can dismiss it early. Returns null if any step
     * throws, for example when the layout lacks an expected id.
     */
    public static Snackbar showSnack(View view, Context context, String message) {
        try {
            Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
            LayoutInflater mInflater = LayoutInflater
                    .from(context);
            View snackView = mInflater.inflate(R.layout.custom_snackbar, null);
            snackbar.getView().setPadding(0, 0, 0, 0);
            ((ViewGroup) snackbar.getView()).removeAllViews();
            ((ViewGroup) snackbar.getView()).addView(snackView);
            View view3 = snackView.findViewById(R.id.view3);
            TextView tvMsg = (TextView) snackView.findViewById(R.id.tv_msg);
            TextView tvAction = (TextView) snackView.findViewById(R.id.tv_action);
            // Hiding the action text and view3 leaves only the message visible.
            tvAction.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
            tvMsg.setText(message);
            snackbar.show();
            return snackbar;
        } catch (Exception ex) {
            ex.printStackTrace();

        }
        return null;
    }


}
