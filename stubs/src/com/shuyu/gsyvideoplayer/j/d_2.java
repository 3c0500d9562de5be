package com.shuyu.gsyvideoplayer.j;

/**
 * Stand-in for the video player's render settings, as GSYBaseVideoPlayer describes. Render types:
 * 0 a TextureView, whose frames tell when the picture shows; else a SurfaceView, which shows as soon
 * as its surface is there. The stand-in player draws on a SurfaceView.
 */
public class d_2 {

    public static final int SURFACE = 1;

    public static int a() {
        return SURFACE;
    }
}
