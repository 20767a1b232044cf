// Stand-in for the ads SDK, which no registry serves: no ad is ever loaded.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
