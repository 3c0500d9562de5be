/*
 * Drives a SampleCoverVideo inside a Robolectric activity and checks which of its child views show
 * at each playback step. Robolectric's ShadowMediaPlayer plays registered URLs on a simulated
 * clock. The test advances the paused main looper by chosen milliseconds to reach preparation,
 * completion and timed layout changes. The completion callback appends each finished URL to a list
 * that several tests count.
 */
package com.garviren.dwzy.about_cocos.video.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.kfnsru.kscwb.R;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

/**
 * SampleCoverVideo as a host screen lays it out, playing a clip that Robolectric's MediaPlayer knows.
 */
@RunWith(RobolectricTestRunner.class)
public class SampleCoverVideoTest {

    private static final String URL = "http://video.example/clip.mp4";

    private Activity activity;
    private SampleCoverVideo video;
    /**
     * Filled by the completion callback; it starts empty in each test because JUnit makes a new
     * instance per test.
     */
    private final List<String> completed = new ArrayList<>();

    @Before
    public void setUp() {
        // Registers the clip as 5000 ms long with a 100 ms preparation delay, so playPrepared
        // idles 100 ms and completion needs another 5000.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(5000, 100));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A null AttributeSet builds the view as code would, with no XML attributes.
        video = new SampleCoverVideo(activity, null);
        activity.setContentView(video);
        video.setCallback(completed::add);
    }

    private void idle(long millis) {
        // Robolectric's paused looper runs only the tasks due within this window, so each caller
        // chooses how far time moves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private int visibility(int id) {
        return video.findViewById(id).getVisibility();
    }

    /**
     * Starts the clip and lets the 100 ms preparation delay pass.
     */
    private void playPrepared() {
        video.play(URL);
        idle(100);
    }

    @Test
    public void showsItsLayoutWithTheThumbBeforePlayAndOnError() {
        assertSame(video.findViewById(R.id.thumbImage), video.thumbImage);
        assertEquals(View.VISIBLE, visibility(R.id.thumb));
        assertEquals(View.VISIBLE, visibility(R.id.layout_bottom));

        // addException makes setting this data source throw, so play takes its error path at once,
        // with no idling.
        String broken = "http://video.example/broken.mp4";
        ShadowMediaPlayer.addException(DataSource.toDataSource(broken), new IOException("broken"));
        video.play(broken);
        assertEquals(View.VISIBLE, visibility(R.id.thumb));
        assertEquals(View.GONE, visibility(R.id.loading));
    }

    @Test
    public void startButtonHidesOncePreparedAndThumbOnceTheSurfaceShows() {
        playPrepared();
        assertEquals(View.INVISIBLE, visibility(R.id.start));
        assertEquals(View.VISIBLE, visibility(R.id.thumb));
        // Robolectric never creates a real surface, so the test fires surfaceCreated on each
        // registered callback itself.
        ShadowSurfaceView.FakeSurfaceHolder holder =
                ((ShadowSurfaceView) Shadow.extract(video.findViewById(R.id.surface))).getFakeSurfaceHolder();
        holder.getCallbacks().forEach(callback -> callback.surfaceCreated(holder));
        assertEquals(View.INVISIBLE, visibility(R.id.thumb));
    }

    @Test
    public void pauseShowsTheClickPlayImageAndResumeHidesIt() {
        playPrepared();
        video.onVideoPause();
        ImageView start = video.findViewById(R.id.start);
        assertEquals(View.VISIBLE, start.getVisibility());
        // getCreatedFromResId tells which drawable resource the image came from.
        assertEquals(R.drawable.video_click_play_selector, shadowOf(start.getDrawable()).getCreatedFromResId());
        video.onVideoResume();
        assertEquals(View.INVISIBLE, start.getVisibility());
    }

    @Test
    public void completionCallsBackWithTheUrlAndFillsTheProgress() {
        playPrepared();
        // Passes the remaining 5000 ms so the player reaches completion.
        idle(5000);
        assertEquals(Arrays.asList(URL), completed);
        assertEquals(100, ((SeekBar) video.findViewById(R.id.progress)).getProgress());

        // Called after completion, finishPlayback must not fire the callback again, so the list
        // stays at one URL.
        video.finishPlayback();
        assertEquals(View.VISIBLE, visibility(R.id.start));
        assertEquals(1, completed.size());
    }

    @Test
    public void fullScreenCopyCarriesTheCoverAndBackLeavesItAfterTheTurn() {
        video.setCoverUrl("http://video.example/cover.jpg", -1);
        playPrepared();
        SampleCoverVideo full = (SampleCoverVideo) video.g1(activity, true, true);
        // The assertions expect the returned view to be attached under the activity's content view
        // with the id that getFullId gives, and to carry the cover URL set earlier.
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(full, content.findViewById(video.getFullId()));
        assertEquals("http://video.example/cover.jpg", full.coverUrl);

        // Runs the tasks already due before the back key is sent.
        idle(0);
        // Back first asks for portrait orientation while the copy stays attached; only after 300
        // more ms does it leave the content view.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertSame(full, content.findViewById(video.getFullId()));
        idle(300);
        assertNull(content.findViewById(video.getFullId()));
    }

    @Test
    public void releaseThumbStopsThePlayer() {
        playPrepared();
        video.releaseThumb();
        assertNull(video.thumbImage);
        assertEquals(View.VISIBLE, visibility(R.id.start));
        // Waits past the clip's 5000 ms; no completion means the player was stopped, not just
        // hidden.
        idle(5000);
        assertEquals(0, completed.size());
    }

    @Test
    public void audioFocusChangesReachTheirLogHooks() {
        playPrepared();
        // getLastAudioFocusRequest exposes the listener the player passed when it asked for focus
        // during play.
        AudioManager.OnAudioFocusChangeListener listener =
                shadowOf((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;
        // Clearing first keeps earlier log lines out of the list compared below.
        ShadowLog.clear();
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        List<String> messages = new ArrayList<>();
        ShadowLog.getLogsForTag("SampleCoverVideo").forEach(log -> messages.add(log.msg));
        // Each focus change must log exactly one line under the tag SampleCoverVideo, in this
        // order.
        assertEquals(Arrays.asList("onGankAudio", "onLossAudio", "onLossTransientAudio", "onLossTransientCanDuck"), messages);
    }
}
