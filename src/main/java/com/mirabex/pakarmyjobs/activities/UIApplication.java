/*
 * Application subclass built on SugarApp. On process start it stores itself and the app context in
 * static fields, opens the TinyDB store used by SplashActivity, and loads the first interstitial
 * ad that MainActivity shows.
 */
package com.mirabex.pakarmyjobs.activities;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.orm.SugarApp;
import com.mirabex.pakarmyjobs.R;
import com.mirabex.pakarmyjobs.helper.TinyDB;

public class UIApplication extends SugarApp {

    public static InterstitialAd mInterstitialAd;
    public static Context context;
    public static TinyDB db;
    public static int showAdCount = 0;

    private static UIApplication instance;

    public static UIApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        db = new TinyDB(this);
        context = getApplicationContext();
        loadInterstitialAd();
    }

    /**
     * Each call builds a new, unloaded InterstitialAd in place of the old one and starts loading
     * it. It relies on instance, so it works only after onCreate has run.
     */
    public static void loadInterstitialAd()
    {
        MobileAds.initialize(UIApplication.instance, UIApplication.instance.getResources().getString(R.string.app_id));

        mInterstitialAd = new InterstitialAd(UIApplication.instance);
        mInterstitialAd.setAdUnitId(UIApplication.instance.getResources().getString(R.string.ad_unit_interstitial));

        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();

        mInterstitialAd.loadAd(adRequest);
    }
}
