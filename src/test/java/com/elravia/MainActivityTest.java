/*
 * Checks what MainActivity draws: a placeholder text chosen by whether a device id is stored, and
 * a menu page laid out from its fractions into header, footer and a four-column section grid.
 * Other tests cover a video playlist that falls back to its next entry, an https icon fetched from
 * its own host, a redraw that keeps only the page's sections, and the idle timer that returns to
 * the first page. Menus come from ScreenTestSupport, either through startMenu or as poll answers
 * passed straight to AppManager.handlePollResponse.
 */
package com.elravia;

import static com.elravia.ScreenTestSupport.find;
import static com.elravia.ScreenTestSupport.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.daimajia.slider.library.SliderLayout;
import com.elravia.usbLib.PrinterListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The placeholder, page drawing and return to the first page, on MainActivity started as
 * RegisterActivity starts it once the device is verified.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Servers from ScreenTestSupport, rebuilt before each test and stopped after it.
     */
    private LoopbackServers mServer;

    @Before
    public void setUp() throws Exception {
        mServer = ScreenTestSupport.servers();
    }

    @After
    public void tearDown() throws Exception {
        mServer.stop();
    }

    @Test
    public void placeholderTellsWhetherADeviceIdIsSet() throws Exception {
        // With the device id cleared, the placeholder asks for a device; once an id is set, a new
        // activity shows the update text instead.
        mServer.am.setDeviceId(mServer.app, null);
        MainActivity noDevice = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("No device added. Please add device from click right bottom corner text", placeholder(noDevice));

        AppManager.getAppManager().setDeviceId(mServer.app, "7");
        MainActivity withDevice = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("System is being update...Please wait", placeholder(withDevice));
        // The status light stays on the root, where a long press reaches it.
        assertEquals(R.id.prl_main_root, ((View) withDevice.findViewById(R.id.tv_main_connection_status).getParent()).getId());
    }

    /**
     * Assumes the placeholder is the root's first child and a TextView; a page view in that slot
     * would make the cast fail.
     */
    private static String placeholder(MainActivity aMain) {
        ViewGroup root = aMain.findViewById(R.id.prl_main_root);
        return ((TextView) root.getChildAt(0)).getText().toString();
    }

    @Test
    public void pageIsDrawnWhereItsFractionsSay() throws Exception {
        MainActivity main = ScreenTestSupport.startMenu(mServer);

        ViewGroup root = main.findViewById(R.id.prl_main_root);
        // The layout has been measured, so positions can be compared in pixels.
        int width = root.getWidth();
        int height = root.getHeight();
        assertTrue(width > 0 && height > 0);
        List<ImageView> bars = new ArrayList<>();
        PercentRelativeLayout sections = null;
        // The root's direct children split into the one PercentRelativeLayout holding the sections
        // and the ImageView bars, kept in child order, header first.
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof PercentRelativeLayout) {
                sections = (PercentRelativeLayout) root.getChildAt(i);
            } else if (root.getChildAt(i) instanceof ImageView) {
                bars.add((ImageView) root.getChildAt(i));
            }
        }
        assertEquals(2, bars.size());
        // The header spans the full width and the top tenth of the height.
        assertPlaced(bars.get(0), 0, 0, width, 0.1f * height);
        // The footer, half as wide as the screen, sits at the bottom right.
        assertPlaced(bars.get(1), 0.5f * width, 0.8f * height, 0.5f * width, 0.2f * height);
        // The sections fill the space between header and footer.
        assertPlaced(sections, 0, 0.1f * height, width, 0.7f * height);

        // Views come back in layout order, so position i in this list matches ids[i] rather than i
        // + 1 once button 7 has been dropped.
        List<CustomView> views = find(sections, CustomView.class);
        // Button 7 is not valid today and is left out; the others keep their order.
        int[] ids = {1, 2, 3, 4, 5, 6, 8, 9, 10, 11, 12};
        assertEquals(ids.length, views.size());
        for (int i = 0; i < ids.length; i++) {
            // Each id goes to a grid of 4 columns: column index % 4 and row index / 4, each cell a
            // quarter of the sections' width and height. Id 10, for example, gives index 9: column
            // 1 and row 2, so x = 0.25 of the width and y = 0.5 of the height.
            int index = ids[i] - 1;
            assertPlaced(views.get(i), (index % 4) * 0.25f * sections.getWidth(), (index / 4) * 0.25f * sections.getHeight(),
                    0.25f * sections.getWidth(), 0.25f * sections.getHeight());
        }
        // The list positions map to ids here: 0 is button 1, 6 is id 8 (slider), 7 is id 9
        // (video), 8 is id 10, 9 is id 11 (scrolling text), 10 is id 12 (web page).
        assertEquals("Next", find(views.get(0), TextView.class).get(0).getText().toString());
        assertEquals(1, find(views.get(6), SliderLayout.class).size());
        assertEquals(1, find(views.get(7), VideoView.class).size());
        assertEquals("Welcome", find(views.get(8), TextView.class).get(0).getText().toString());
        assertEquals("News", find(views.get(9), HorizontalTextScroll.class).get(0).getText().toString());
        WebView web = find(views.get(10), WebView.class).get(0);
        // The web section loads its page from the loopback host's /files path.
        assertEquals("http://" + mServer.host() + "/files/hours.html", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * xhdpi sets a density of 2, and the text-size check below depends on it.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void sectionsFetchHttpsIconsSkipFailedVideosAndAreDroppedWithTheirPage() throws Exception {
        // A PrinterListener stands in for the https host: it records the bytes the app sends,
        // which is all the check below needs.
        try (PrinterListener httpsHost = new PrinterListener()) {
            String files = "http://" + mServer.host() + "/files/";
            // Section 1 is a video whose url_or_path lists two comma-separated files, section 2 an
            // image section with an empty path, and button 3 has an https icon.
            String sections = ScreenTestSupport.section(1, 3, "\"video_data\":{\"id\":1,\"url_or_path\":\"" + files + "a.mp4," + files + "b.mp4\"}") + ","
                    + ScreenTestSupport.section(2, 2, "\"image_data\":{\"id\":1,\"url_or_path\":\"\"}") + ","
                    + ScreenTestSupport.button(3, "Icon", -1, 0, ScreenTestSupport.ALL_DAYS,
                            ",\"button_type\":2,\"img\":\"https://127.0.0.1:" + httpsHost.port() + "/icon.png\"");
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The poll answer goes straight to handlePollResponse, so no poll service is involved.
            AppManager.getAppManager().handlePollResponse(main, ScreenTestSupport.poll("{\"status\":1,\"menu_data\":{\"menu_id\":3,"
                    + "\"updated_time\":1,\"page_data\":[{\"page_id\":1,\"menu_id\":3,\"section_data\":[" + sections + "]}]}}"));
            idleFor(500);

            // A failed playlist entry is skipped for the next one.
            VideoView video = find(main.getWindow().getDecorView(), VideoView.class).get(0);
            assertEquals(files + "a.mp4", shadowOf(video).getVideoURIString());
            // Calling the shadow's error listener stands in for a failed playback of the first
            // file.
            shadowOf(video).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            idleFor(10);
            assertEquals(files + "b.mp4", shadowOf(video).getVideoURIString());
            // An image section with no images says so in 12sp, which is 24 px on this screen.
            assertEquals(24f, ScreenTestSupport.withText(main, TextView.class, "No image available").getTextSize(), 0.5f);
            // An https icon is fetched from its host: the TLS handshake (record type 22) reaches it.
            assertTrue(httpsHost.await(1).startsWith("16"));

            // A page drawn again keeps only its own sections.
            main.hideDownloadView();
            // The same page is drawn again.
            idleFor(500);
            // mChildViewList holds 3 entries, one per section of the single page, and no leftovers
            // from the first drawing.
            assertEquals(3, ((List<?>) ReflectionHelpers.getField(main, "mChildViewList")).size());
        }
    }

    /**
     * Allows 1.5 px either way to absorb rounding in the percent layout; the class name in each
     * message tells which view failed.
     */
    private static void assertPlaced(View aView, float aX, float aY, float aWidth, float aHeight) {
        String name = aView.getClass().getSimpleName();
        assertEquals(name + " x", aX, aView.getX(), 1.5f);
        assertEquals(name + " y", aY, aView.getY(), 1.5f);
        assertEquals(name + " width", aWidth, aView.getWidth(), 1.5f);
        assertEquals(name + " height", aHeight, aView.getHeight(), 1.5f);
    }

    @Test
    public void idleOnAnotherPageReturnsToTheFirstPage() throws Exception {
        // This first activity draws the menu from a poll answer given directly, then its Next view
        // is clicked.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        AppManager.getAppManager().handlePollResponse(first.get(), ScreenTestSupport.poll(ScreenTestSupport.menuPoll(mServer.host())));
        idleFor(1000);
        ((View) ScreenTestSupport.withText(first.get(), TextView.class, "Next").getParent()).performClick();
        // Robolectric only records the intent it starts, so page two is built by hand from that
        // intent.
        Intent toPageTwo = shadowOf(first.get()).getNextStartedActivity();
        first.pause();

        MainActivity second = Robolectric.buildActivity(MainActivity.class, toPageTwo).setup().get();
        idleFor(1000);
        assertEquals(2, second.mCurrentPageData.getPageId());
        // idle_time1 of the menu is 5000 ms.
        idleFor(3800);
        assertEquals(2, second.mCurrentPageData.getPageId());
        // The 1000 ms and 3800 ms idles put 4800 ms behind page two, still within the menu's 5000
        // ms idle time. The 400 ms added here reaches 5200 ms, past that limit, so the activity is
        // back on page 1.
        idleFor(400);
        assertEquals(1, second.mCurrentPageData.getPageId());
        // Page 1's Next label is drawn again.
        ScreenTestSupport.withText(second, TextView.class, "Next");
    }
}
