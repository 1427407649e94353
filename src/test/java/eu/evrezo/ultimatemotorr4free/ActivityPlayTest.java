/*
 * Drives ActivityPlay under Robolectric by calling MyRenderer's methods as the engine would, then
 * draining the main looper and checking what the activity did. The evidence is the media player,
 * dialogs, started intents, layout children, requests reaching a local HTTP server, and the
 * engine's log. Calls into the engine are seen as log lines tagged DG, which engineLog reads back
 * in order. Every test gets a freshly created activity from start(). Surface and frame callbacks
 * are called by hand with a GL10 whose every method returns null.
 */
package eu.evrezo.ultimatemotorr4free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.adincube.sdk.AdinCube;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The game's start: Robolectric launches ActivityPlay and the surface is started as the host would. */
@RunWith(RobolectricTestRunner.class)
public class ActivityPlayTest {
    /**
     * Every call on this proxy returns null and draws nothing, so renderer callbacks run without a
     * GL context.
     */
    static final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] {GL10.class}, (proxy, method, args) -> null);

    ActivityPlay activity;
    MyRenderer renderer;

    @Before
    public void start() {
        // Sends log output to stdout, so a failing test shows what the engine received.
        ShadowLog.stream = System.out;
        // setupActivity runs onCreate, onStart and onResume, so the ad helpers are initialised and
        // the GL view is resumed before each test.
        activity = Robolectric.setupActivity(ActivityPlay.class);
        renderer = activity.m_Renderer;
    }

    /** What reached the engine stand-in, in order. */
    static List<String> engineLog() {
        // Keeps only the message text of each DG entry, in logging order.
        return ShadowLog.getLogsForTag("DG").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    static void idle() {
        // Runs the tasks queued on the main looper, including ones posted while it runs. This lets
        // handler messages and ad callbacks finish.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsTheEngineAndRunsItsLoopUntilPaused() {
        // The surface must change before frames are drawn. The expected log shows init and texture
        // reload happen there, then one AndroidLoop per drawn frame.
        renderer.onSurfaceChanged(gl, 1280, 720);
        renderer.onDrawFrame(gl);
        renderer.onDrawFrame(gl);
        // The frame drawn while paused adds no AndroidLoop: four frames are drawn and three loops
        // are expected.
        MyRenderer.PauseRender();
        renderer.onDrawFrame(gl);
        MyRenderer.ResumeRender();
        renderer.onDrawFrame(gl);

        List<String> engine = engineLog().stream().filter(m -> m.startsWith("Android")).collect(Collectors.toList());
        assertEquals(List.of("AndroidOnSurfaceChanged 1280 720", "AndroidInit 1280 720 US UserName",
                "AndroidReLoadAllTextures", "AndroidLoop", "AndroidLoop", "AndroidLoop"), engine);
        assertTrue(engineLog().contains("BackFromJava -100000"));
    }

    @Test
    @Config(qualifiers = "en")
    public void startsOnALocaleWithoutACountry() {
        renderer.onSurfaceChanged(gl, 1280, 720);
        // With the qualifier en the locale has no country, and the init line keeps its width, with
        // blanks where US stood.
        assertTrue(engineLog().contains("AndroidInit 1280 720    UserName"));
    }

    int loops() {
        return (int) engineLog().stream().filter("AndroidLoop"::equals).count();
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void musicPlaysTheFileAtTheGivenVolumeAndStops() {
        // ShadowMediaPlayer prepares only data sources it knows. Registering a 1000 ms duration
        // with no preparation delay lets prepare succeed.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/race.ogg"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        renderer.PlayMusic("/sdcard/race.ogg");
        // Both requests are queued before idling, so they are handled in order and the player
        // already exists when the volume arrives.
        renderer.SetMusicVolume(0.25f);
        idle();
        ShadowMediaPlayer music = shadowOf(activity.m_Music);
        assertEquals(DataSource.toDataSource("/sdcard/race.ogg"), music.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, music.getState());
        assertTrue(activity.m_Music.isLooping());
        assertEquals(0.25f, music.getLeftVolume(), 0f);

        renderer.StopMusic();
        idle();
        // END is the state a MediaPlayer reaches once released.
        assertEquals(ShadowMediaPlayer.State.END, music.getState());
        assertNull(activity.m_Music);
    }

    @Test
    public void dialogShowsTitleAndMessage() {
        renderer.ShowDialog("Garage", "New bike unlocked");
        idle();
        assertEquals("Garage", shadowOf(dialog()).getTitle());
        assertEquals("New bike unlocked", shadowOf(dialog()).getMessage());
    }

    @Test
    public void openedUrlStartsAViewIntent() {
        renderer.OpenURL("https://example.org/more-games");
        idle();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/more-games", view.getDataString());
    }

    @Test
    public void startedUrlIsRequested() throws Exception {
        // Holds the single request line the server records.
        BlockingQueue<String> requests = new ArrayBlockingQueue<>(1);
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        try {
            renderer.StartURL("http://localhost:" + server.getAddress().getPort() + "/score?points=7", 5f);
            idle();
            // The request is sent from a background thread, so idling alone does not finish it.
            // The test waits up to ten seconds instead.
            assertEquals("GET /score?points=7", requests.poll(10, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void bannerTakesTheChosenSideAndHides() {
        // The surface size is set before the banner shows, and the test expects a banner height of
        // 190 at this size.
        renderer.onSurfaceChanged(gl, 2048, 1536);
        View banner = activity.findViewById(R.id.bannerView);
        renderer.InitAD(1);
        idle();
        RelativeLayout.LayoutParams bottom = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        assertTrue(bottom.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0);
        assertEquals(190, bottom.height);
        assertEquals(View.VISIBLE, banner.getVisibility());

        // Showing again with 0 moves the same banner to the top and clears its bottom rule.
        renderer.InitAD(0);
        idle();
        RelativeLayout.LayoutParams top = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        assertTrue(top.getRules()[RelativeLayout.ALIGN_PARENT_TOP] != 0);
        assertEquals(0, top.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);

        renderer.FreeAD();
        idle();
        assertEquals(View.INVISIBLE, banner.getVisibility());
        assertTrue(engineLog().contains("BackFromJava -100000"));
    }

    @Test
    public void interstitialPausesRenderingUntilClosedAndTheNextIsRequested() {
        renderer.onSurfaceChanged(gl, 1280, 720);
        renderer.InitInterAD();
        // Only the show message is handled, so the ad's shown and hidden callbacks are still
        // queued. The frame therefore adds no loop.
        shadowOf(Looper.getMainLooper()).runOneTask();
        renderer.onDrawFrame(gl);
        assertEquals(0, loops());

        // Running the queued callbacks closes the ad, so the next frame loops once and a new
        // interstitial is cached.
        idle();
        renderer.onDrawFrame(gl);
        assertEquals(1, loops());
        assertTrue(AdinCube.Interstitial.isReady(activity));
    }

    @Test
    public void rewardedVideoIsReportedReadyThenWatched() {
        renderer.onSurfaceChanged(gl, 1280, 720);
        renderer.EndInit();
        idle();
        // Drops everything logged during start-up, so only the readiness report is compared.
        ShadowLog.clear();
        renderer.IsRewardADReady();
        idle();
        assertEquals(List.of("BackFromJava -100001"), engineLog());

        renderer.InitRewardAD();
        idle();
        renderer.onDrawFrame(gl);
        // Watching adds -100002 after -100001 and before the next frame's AndroidLoop, and this
        // order is asserted.
        assertEquals(List.of("BackFromJava -100001", "BackFromJava -100002", "AndroidLoop"), engineLog());
    }

    @Test
    public void videoPlaysOverTheGameUntilStopped() {
        renderer.PlayVideo("/sdcard/intro.mp4");
        idle();
        VideoView video = activity.m_Video;
        // Being the last child means the video is drawn above everything else in the layout.
        assertSame(video, activity.m_Layout.getChildAt(activity.m_Layout.getChildCount() - 1));
        assertEquals("/sdcard/intro.mp4", shadowOf(video).getVideoPath());

        renderer.StopVideo();
        idle();
        // indexOfChild gives -1 once the video has been removed.
        assertEquals(-1, activity.m_Layout.indexOfChild(video));
    }

    @Test
    public void exitFinishesTheActivity() {
        renderer.Exit();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void productDataShowsTheStoresAnswer() {
        renderer.InAppPurchaseRequestProductData("bike_pack", 1);
        idle();
        // No Play Billing service exists under Robolectric, so setup fails and its debug message
        // reaches the dialog.
        assertEquals("Billing service unavailable on device.", shadowOf(dialog()).getMessage());
    }

    @Test
    public void paymentShowsTheStoresAnswerAndBuysNothing() {
        renderer.InAppPurchaseRequestPayment("bike_pack");
        idle();
        assertEquals("Billing service unavailable on device.", shadowOf(dialog()).getMessage());
        // With setup failing, no billing flow is launched and no activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
