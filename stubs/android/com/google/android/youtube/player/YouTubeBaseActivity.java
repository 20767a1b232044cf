// Stand-in for the YouTube player library, which no registry serves: a plain activity.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
