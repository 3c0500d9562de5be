package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * Stand-in for the standard video player, as GSYBaseVideoPlayer describes; all of it lives there.
 */
public abstract class StandardGSYVideoPlayer extends GSYBaseVideoPlayer {

    /**
     * Unlike the library's StandardGSYVideoPlayer, a concrete view with its own layout and
     * controls, this stub is abstract and adds nothing, so subclasses must supply getLayoutId.
     */
    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
