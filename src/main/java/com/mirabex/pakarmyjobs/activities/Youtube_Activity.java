/*
 * Plays one YouTube video whose id arrives in the "video" intent extra. The player view is
 * initialized with an API key, and the listener calls loadVideo with that id once initialization
 * succeeds. A failed initialization does nothing. onConfigurationChanged only records the latest
 * orientation.
 */
package com.mirabex.pakarmyjobs.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.mirabex.pakarmyjobs.R;

public class Youtube_Activity extends YouTubeBaseActivity {

    YouTubePlayerView youTubePlayerView;
    YouTubePlayer.OnInitializedListener onInitializedListener;
    String url;
    int lastOrientation = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_videos);
        url = getIntent().getStringExtra("video");
        youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youTube);

        onInitializedListener = new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, final YouTubePlayer youTubePlayer, boolean b) {
                Log.e("url", url);
                // loadVideo takes a video id and starts playing it.
                youTubePlayer.loadVideo(url);
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
            }
        };

        // Initialization is asynchronous, and the result arrives through onInitializedListener.
        youTubePlayerView.initialize("YOUR_YOUTUBE_API_KEY", onInitializedListener);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        // Stores the new orientation in lastOrientation only when it differs from the last one
        // seen.
        if (lastOrientation != newConfig.orientation) {
            lastOrientation = newConfig.orientation;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
