package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.shuyu.gsyvideoplayer.R;
import com.shuyu.gsyvideoplayer.j.a;

import java.io.IOException;

/**
 * Stand-in for the video player library's base view, which can't be had here: written from
 * SampleCoverVideo's calls and overrides alone, under the short names it uses, playing through
 * android.media.MediaPlayer. Hooks: u init, S prepared, P start after prepared, Y / b0 normal / playing
 * look, v0 a view's visibility, q1 start image, a / d surface shown / changed, D0 / G0 touch down / move,
 * r0 and setSecondaryProgress progress, B / C / D / E audio focus gained / lost / lost for a while / may
 * duck, G resume, e playback finished, I playback stopped by the manager, g1 / O0 / K0 / P0 enter full
 * screen / leave it / back to normal / copy state. Fields: j state (-1 unused, 0 normal, 1 preparing,
 * 2 playing, 5 paused, 6 finished, 7 error), M0 thumb, A0 start button, N0 bottom bar, L0 loading,
 * D0 progress, I url, N callback, u is the full-screen copy, j1 a copy is shown, c1 leaving waits for
 * the screen to turn, l1 orientation helper. The host calls play(url) and setCallback.
 */
public abstract class GSYBaseVideoPlayer extends FrameLayout implements SeekBar.OnSeekBarChangeListener {

    protected static final int NORMAL = 0, PREPARING = 1, PLAYING = 2, PAUSE = 5, FINISHED = 6, ERROR = 7;

    private static final Manager MANAGER = new Manager();
    private static final int FULL_ID = View.generateViewId();

    protected int j = -1;
    protected View M0, A0, N0, L0;
    protected SeekBar D0;
    protected String I;
    protected Callback N;
    protected boolean u, j1, c1 = true;
    protected Orientation l1;
    private float downY;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            MediaPlayer player = MANAGER.player;
            if (player != null && player.isPlaying()) {
                long position = player.getCurrentPosition(), duration = player.getDuration();
                r0(duration == 0 ? 0 : position * 100 / duration, D0.getSecondaryProgress(), position, duration, false);
                postDelayed(this, 1000);
            }
        }
    };

    private final AudioManager.OnAudioFocusChangeListener focusListener = focusChange -> {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                B();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                C();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                D();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                E();
                break;
        }
    };

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        u(context);
    }

    public abstract int getLayoutId();

    protected void u(Context context) {
        inflate(context, getLayoutId(), this);
        M0 = findViewById(R.id.thumb);
        A0 = findViewById(R.id.start);
        N0 = findViewById(R.id.layout_bottom);
        L0 = findViewById(R.id.loading);
        D0 = findViewById(R.id.progress);
        D0.setOnSeekBarChangeListener(this);
        SurfaceView surface = findViewById(R.id.surface);
        surface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                a(holder.getSurface());
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                d(holder.getSurface());
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        surface.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downY = event.getY();
                D0(event);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                G0(event.getX(), event.getY(), event.getY() - downY);
            }
            return true;
        });
    }

    public void setCallback(Callback callback) {
        N = callback;
    }

    public void play(String url) {
        MANAGER.stop();
        I = url;
        MediaPlayer player = new MediaPlayer();
        MANAGER.player = player;
        MANAGER.listener = this;
        player.setOnPreparedListener(mp -> MANAGER.listener.S());
        player.setOnCompletionListener(mp -> MANAGER.listener.e());
        player.setOnBufferingUpdateListener((mp, percent) -> MANAGER.listener.setSecondaryProgress(percent));
        player.setOnErrorListener((mp, what, extra) -> MANAGER.listener.error());
        ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE))
                .requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        j = PREPARING;
        v0(L0, VISIBLE);
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (IOException e) {
            error();
        }
    }

    private boolean error() {
        j = ERROR;
        Y();
        return true;
    }

    public Manager getGSYVideoManager() {
        return MANAGER;
    }

    public void S() {
        if (j == PREPARING) {
            P();
        }
    }

    public void P() {
        MANAGER.player.start();
        j = PLAYING;
        b0();
        q1();
        post(progress);
    }

    protected void Y() {
        v0(L0, INVISIBLE);
        v0(M0, VISIBLE);
        v0(A0, VISIBLE);
    }

    protected void b0() {
        v0(L0, INVISIBLE);
        v0(M0, INVISIBLE);
    }

    protected void v0(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    protected void q1() {
    }

    public void a(Surface surface) {
        if (MANAGER.player != null) {
            MANAGER.player.setSurface(surface);
        }
    }

    public void d(Surface surface) {
    }

    protected void D0(MotionEvent e) {
    }

    protected void G0(float touchX, float touchY, float deltaY) {
    }

    protected void r0(long progress, long secProgress, long currentPosition, long duration, boolean forceChange) {
        D0.setProgress((int) progress);
        setSecondaryProgress(secProgress);
    }

    protected void setSecondaryProgress(long secProgress) {
        D0.setSecondaryProgress((int) secProgress);
    }

    protected void B() {
    }

    protected void C() {
    }

    protected void D() {
    }

    protected void E() {
    }

    public void onVideoPause() {
        if (j == PLAYING) {
            MANAGER.player.pause();
            j = PAUSE;
            q1();
        }
    }

    public void onVideoResume() {
        G(false);
    }

    public void G(boolean byStartedClick) {
        if (j == PAUSE && MANAGER.player != null) {
            MANAGER.player.start();
            j = PLAYING;
            q1();
            post(progress);
        }
    }

    public void e() {
        j = FINISHED;
        removeCallbacks(progress);
        Y();
    }

    public void I() {
        j = NORMAL;
        removeCallbacks(progress);
        Y();
    }

    public int getFullId() {
        return FULL_ID;
    }

    /**
     * Lays a copy of this player over the screen; the back key leaves it.
     */
    public GSYBaseVideoPlayer g1(Context context, boolean fullFlag, boolean playOnLineFlag) {
        Activity activity = a.o(context);
        GSYBaseVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class, AttributeSet.class).newInstance(activity, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        full.setId(getFullId());
        full.u = true;
        P0(this, full);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(full);
        full.setFocusableInTouchMode(true);
        full.requestFocus();
        full.setOnKeyListener((view, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
                return false;
            }
            O0();
            return true;
        });
        MANAGER.listener = full;
        j1 = true;
        l1 = new Orientation(activity);
        return full;
    }

    protected void O0() {
        K0();
    }

    protected void K0() {
        ViewGroup content = a.o(getContext()).findViewById(android.R.id.content);
        View full = content.findViewById(getFullId());
        if (full != null) {
            content.removeView(full);
            P0((GSYBaseVideoPlayer) full, this);
        }
        MANAGER.listener = this;
        j1 = false;
    }

    protected void P0(GSYBaseVideoPlayer source, GSYBaseVideoPlayer target) {
        target.I = source.I;
        target.N = source.N;
        target.j = source.j;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        removeCallbacks(progress);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        MediaPlayer player = MANAGER.player;
        if (player != null && j == PLAYING) {
            player.seekTo(seekBar.getProgress() * player.getDuration() / 100);
            post(progress);
        }
    }

    public interface Callback {
        void onAutoComplete(String url);
    }

    /**
     * The one MediaPlayer and the view that shows it.
     */
    public static class Manager {

        private MediaPlayer player;
        private GSYBaseVideoPlayer listener;

        public void stop() {
            if (player != null) {
                player.release();
                player = null;
                listener.I();
            }
        }
    }

    /**
     * Turns the screen to landscape for full screen and back.
     */
    public static class Orientation {

        private static final int TURN_DELAY = 300;

        private Activity activity;

        Orientation(Activity activity) {
            this.activity = activity;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        /**
         * Back to portrait; returns how long the turn takes.
         */
        public int p() {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return TURN_DELAY;
        }

        /**
         * No sensor here to follow: the screen turns only as asked.
         */
        public void v(boolean enable) {
        }

        public void t() {
            activity = null;
        }
    }
}
