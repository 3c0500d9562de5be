package com.shuyu.gsyvideoplayer.j;

import android.util.Log;

/**
 * Stand-in for the video player's debug log, as GSYBaseVideoPlayer describes.
 */
public class b_2 {

    public static void c(String message) {
        Log.d("GSYVideoPlayer", message);
    }
}
