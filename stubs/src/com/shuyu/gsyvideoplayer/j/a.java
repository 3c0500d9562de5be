package com.shuyu.gsyvideoplayer.j;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Stand-in for the video player's helpers, as GSYBaseVideoPlayer describes: finds a context's Activity.
 */
public class a {

    public static Activity o(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
