/*
 * Video player view that keeps a cover visible until playback has a surface, uses its own layout,
 * and replaces several base-class hooks. Audio-focus callbacks only log, touch and drag handlers
 * do nothing, and progress updates are only traced. Completion in e shows thumbImage, notifies N
 * and pins D0 at 100 instead of running the base flow. v0 refuses to hide M0, so the surface
 * callbacks a and d hide it with setVisibility directly. Copies made by g1 and P0 carry coverUrl
 * and c1 over to the new instance.
 */
package com.garviren.dwzy.about_cocos.video.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.android.base.helper.LogHelper;
import com.android.base.helper.ViewHelper;
import com.kfnsru.kscwb.R;
import com.shuyu.gsyvideoplayer.j.a;
import com.shuyu.gsyvideoplayer.j.b_2;
import com.shuyu.gsyvideoplayer.j.d_2;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * 显示封面的播放器
 */

public class SampleCoverVideo extends StandardGSYVideoPlayer {

    /**
     * Looked up in u only after super.u has inflated the layout; releaseThumb sets it back to
     * null.
     */
    ImageView thumbImage;

    /**
     * Only stored here; g1 passes it on to the instance it creates.
     */
    String coverUrl;

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout_cover;
    }

    @Override
    protected void u(Context context) {
        super.u(context);
        thumbImage = findViewById(R.id.thumbImage);
        // M0 is made visible only while state j is -1, NORMAL or ERROR, and only when the view
        // exists.
        if (M0 != null && (j == -1 || j == NORMAL || j == ERROR)) {
            M0.setVisibility(VISIBLE);
        }
        ViewHelper.show(N0);
    }

    public void setCoverUrl(String url, int defRes) {
        coverUrl = url;
    }

    @Override
    protected void B() {
        LogHelper.log("SampleCoverVideo", "onGankAudio");
    }

    @Override
    protected void C() {
        LogHelper.log("SampleCoverVideo", "onLossAudio");
    }

    @Override
    protected void D() {
        LogHelper.log("SampleCoverVideo", "onLossTransientAudio");
    }

    @Override
    protected void E() {
        LogHelper.log("SampleCoverVideo", "onLossTransientCanDuck");
    }

    @Override
    public void G(boolean byStartedClick) {
        // Forces j to PAUSE before the base G runs, so the base call starts from the paused state
        // whatever j was.
        j = PAUSE;
        super.G(byStartedClick);
    }

    @Override
    public void I() {
        // Goes straight to the base e, skipping this class's override that shows the thumbnail and
        // reports auto-complete.
        super.e();
    }

    @Override
    protected void O0() {
        // Nothing happens unless j1 is set.
        if (!j1) {
            return;
        }
        u = false;
        int delay = 0;
        if (l1 != null) {
            // The delay is read from l1 before l1 is released and cleared, since the reference is
            // gone afterwards.
            delay = l1.p();
            l1.v(false);
            if (l1 != null) {
                l1.t();
                l1 = null;
            }
        }
        if (!c1) {
            delay = 0;
        }
        // The matching full view is looked up under the activity's content root by getFullId, and
        // its u flag is cleared as well.
        ViewGroup content = a.o(getContext()).findViewById(android.R.id.content);
        View fullView = content.findViewById(getFullId());
        if (fullView != null) {
            ((SampleCoverVideo) fullView).u = false;
        }
        // With l1.p() at 300 and c1 true, K0 is posted after 300 ms; with c1 false the delay is 0
        // and K0 runs at once.
        if (delay == 0) {
            K0();
        } else {
            postDelayed(() -> K0(), delay);
        }
    }

    @Override
    public void P() {
        super.P();
        b_2.c("Sample startAfterPrepared");
        // After preparation A0 is hidden and N0 shown, both through the v0 override.
        v0(A0, INVISIBLE);
        v0(N0, VISIBLE);
    }

    @Override
    protected void P0(GSYBaseVideoPlayer source, GSYBaseVideoPlayer target) {
        super.P0(source, target);
        ((SampleCoverVideo) target).c1 = ((SampleCoverVideo) source).c1;
    }

    @Override
    public void S() {
        super.S();
    }

    @Override
    protected void Y() {
        super.Y();
        ViewHelper.remove(L0);
    }

    @Override
    public void a(Surface surface) {
        super.a(surface);
        // M0 is hidden only when d_2.a() is non-zero; v0 cannot be used because it ignores any
        // hide request for M0.
        if (d_2.a() != 0) {
            if (M0 != null && M0.getVisibility() == VISIBLE) {
                M0.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    protected void b0() {
        super.b0();
        ViewHelper.remove(L0);
    }

    @Override
    protected void D0(MotionEvent e) {
        // intentionally empty
    }

    @Override
    protected void G0(float touchX, float touchY, float deltaY) {
        // intentionally empty
    }

    @Override
    public void d(Surface surface) {
        super.d(surface);
        // Hidden directly for the same reason as in a: v0 drops non-visible requests for M0.
        if (M0 != null && M0.getVisibility() == VISIBLE) {
            M0.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void e() {
        // Replaces the base completion without calling super: the thumbnail comes back, N gets
        // onAutoComplete with I, and D0 is set to 100.
        ViewHelper.show(thumbImage);
        if (N != null) {
            N.onAutoComplete(I);
        }
        if (D0 != null) {
            D0.setProgress(100);
        }
    }

    @Override
    public GSYBaseVideoPlayer g1(Context context, boolean fullFlag, boolean playOnLineFlag) {
        // The cast relies on super.g1 creating an instance of this class; the cover URL is copied
        // with -1 as defRes.
        SampleCoverVideo fullVideo = (SampleCoverVideo) super.g1(context, fullFlag, playOnLineFlag);
        if (coverUrl != null) {
            fullVideo.setCoverUrl(coverUrl, -1);
        }
        return fullVideo;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        super.onStartTrackingTouch(seekBar);
    }

    @Override
    public void onVideoPause() {
        try {
            // Any exception from the base pause is printed and swallowed so the caller continues.
            super.onVideoPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVideoResume() {
        // Resume does not call the base resume; it runs G(false), which first forces j to PAUSE.
        G(false);
    }

    @Override
    protected void q1() {
        LogHelper.log("SampleCoverVideo", "updateStartImage", j, PLAYING, PAUSE);

        if (A0 instanceof ImageView) {
            ImageView imageView = (ImageView) A0;
            // Only the PAUSE state shows the play image; every other state, PLAYING included,
            // hides A0.
            if (j == PAUSE) {
                imageView.setImageResource(R.drawable.video_click_play_selector);
                ViewHelper.show(imageView);
            } else {
                ViewHelper.hide(imageView);
            }
        }
    }

    @Override
    protected void r0(long progress, long secProgress, long currentPosition, long duration, boolean forceChange) {
        // The base progress update is replaced by a trace, so no progress value reaches the
        // controls from here.
        LogHelper.trace("update progress", progress, secProgress, currentPosition, duration, forceChange);

    }

    @Override
    protected void setSecondaryProgress(long secProgress) {
        LogHelper.trace("setSecondaryProgress", secProgress);
    }

    @Override
    protected void v0(View view, int visibility) {
        // Example: v0(M0, INVISIBLE) or v0(M0, GONE) returns without effect, while v0(M0, VISIBLE)
        // and calls for any other view reach super.
        if (view == M0 && visibility != VISIBLE) return;
        super.v0(view, visibility);
    }

    public void finishPlayback() {
        // Same base completion as I, bypassing the e override.
        super.e();
    }

    public void releaseThumb() {
        // Playback is stopped through the manager before the thumbnail reference is dropped.
        getGSYVideoManager().stop();
        thumbImage = null;
    }
}
