// Stand-in for the YouTube player library, which no registry serves.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS
}
