/*
 * Fetches lookup data while the splash screen shows, then opens MainActivity. On success, the
 * cities, education, industry and newspaper lists from the response are each turned into a string
 * and stored in the app-wide TinyDB before MainActivity starts and this screen finishes. With no
 * network, a failed request or an empty body, the progress bar is hidden and an indefinite
 * snackbar offers Retry, which runs callApi again. onDestroy cancels any outstanding request and
 * clears both images.
 */
package com.mirabex.pakarmyjobs.activities;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.mirabex.pakarmyjobs.R;
import com.mirabex.pakarmyjobs.helper.Constants;
import com.mirabex.pakarmyjobs.helper.MyHelper;
import com.mirabex.pakarmyjobs.models.TableDs;
import com.mirabex.pakarmyjobs.webservice.ApiClient;
import com.mirabex.pakarmyjobs.webservice.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {

    ImageView icon;
    ImageView image;
    ProgressBar progressBar;
    CoordinatorLayout coordinator;
    /**
     * The latest request, kept so Retry and onDestroy can cancel it. It stays null until callApi
     * first runs, which happens only when a network is available.
     */
    Call<TableDs> call;

    ApiInterface apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // setFont looks up the text views, so it must run after setContentView.
        setFont();
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        coordinator = (CoordinatorLayout) findViewById(R.id.coordinator);
        image = (ImageView) findViewById(R.id.image);
        icon = (ImageView) findViewById(R.id.icon);
        apiService =
                ApiClient.getClient().create(ApiInterface.class);

        // With no network, no request is made and the retry snackbar shows at once.
        if (MyHelper.isNetworkAvailable(this)) {
            callApi();
        } else {
            progressBar.setVisibility(View.GONE);
            showSnackBar();
        }
    }

    /**
     * enqueue runs the request off the main thread and delivers the callbacks back on it, so the
     * views can be touched inside them.
     */
    void callApi() {
        call = apiService.getAllTableData();
        call.enqueue(new Callback<TableDs>() {
            @Override
            public void onResponse(Call<TableDs> call, Response<TableDs> response) {
                Log.e("response", "" + response);
                // An error status has no body and fails like a lost connection.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // All four lists are written before MainActivity starts, so they are already
                // stored when the next screen opens.
                UIApplication.db.putString(Constants.CITIES, MyHelper.convertListToString(response.body().cities));
                UIApplication.db.putString(Constants.EDUCATION, MyHelper.convertListToString(response.body().education));
                UIApplication.db.putString(Constants.INDUSTRY, MyHelper.convertListToString(response.body().industry));
                UIApplication.db.putString(Constants.NEWSPAPER, MyHelper.convertListToString(response.body().newspaper));
                MyHelper.CallHomeActivity(SplashActivity.this, MainActivity.class);
                // Finishing removes the splash from the back stack, so pressing back in
                // MainActivity does not return here.
                finish();
            }

            @Override
            public void onFailure(Call<TableDs> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                showSnackBar();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (call != null) {
            call.cancel();
            call = null;
        }
        apiService = null;
        if (image != null) {
            image.setImageResource(android.R.color.transparent);
            image.invalidate();
            image = null;
        }
        if (icon != null) {
            icon.setImageResource(android.R.color.transparent);
            icon.invalidate();
            icon = null;
        }
        Runtime.getRuntime().gc();
    }

    void showSnackBar() {
        Snackbar snackbar = Snackbar.make(coordinator, "Something wrong please try again!",
                Snackbar.LENGTH_INDEFINITE)
                .setAction("Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progressBar.setVisibility(View.VISIBLE);
                        // A Retrofit Call runs only once, so retry cancels the old call, if one
                        // was made, and callApi creates a fresh one.
                        if (call != null) {
                            call.cancel();
                        }
                        callApi();
                    }
                });
        snackbar.show();
    }
    /**
     * Detaches the drawable from the view before recycling its bitmap, because a recycled bitmap
     * can no longer be drawn. Only drawables backed by a bitmap are recycled.
     */
    protected void recycleDefaultImage()
    {
        final Drawable oldDrawable = image.getDrawable();
        image.setImageDrawable(null);

        if (oldDrawable != null && oldDrawable instanceof BitmapDrawable)
        {
            final Bitmap b = ((BitmapDrawable) oldDrawable).getBitmap();
            b.recycle();
        }
    }

    /**
     * Loads one typeface from the app's assets and applies it to the three splash texts.
     */
    void setFont()
    {
        TextView texts_1 = (TextView) findViewById(R.id.texts_1);
        TextView texts_2 = (TextView) findViewById(R.id.texts_2);
        TextView texts_3 = (TextView) findViewById(R.id.texts_3);

        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/nsr.otf");
        texts_2.setTypeface(tf);
        texts_1.setTypeface(tf);
        texts_3.setTypeface(tf);
    }
}
