/*
 * Taps buttons on a menu page of MainActivity under Robolectric and checks, against loopback
 * servers made fresh for each test, both the request each tap posts and the activity it starts.
 * The single test runs its cases in a fixed order: input types 0, 1 and 2, a splash button, a
 * cached page and then a page fetched from the server. Each case takes its own request from the
 * server before the next tap, so every later take finds the newer request and not a leftover. The
 * page names used ("Call", "Ask", "Form", "Promo", "Next", "Missing") are the labels the tap
 * helper looks for.
 */
package com.elravia;

import static com.elravia.LoopbackServers.DEVICE_ID;
import static com.elravia.ScreenTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elravia.bean.SplashMessageBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The actions of a page's buttons, tapped on MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomViewTest {

    /**
     * The servers of the current test; they are replaced in each setUp, and stop in tearDown ends
     * the activities, services and servers and clears the app's singletons so that no state
     * carries into the next test.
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

    /**
     * Clicks the parent of the TextView that shows aText, the view that takes the click, then
     * returns the next activity the tap started, or null when it started none;
     * getNextStartedActivity consumes that intent.
     */
    private static Intent tap(MainActivity aMain, String aText) {
        ((View) withText(aMain, TextView.class, aText).getParent()).performClick();
        return shadowOf(aMain).getNextStartedActivity();
    }

    @Test
    public void buttonsPostOpenPopupsSplashAndPages() throws Exception {
        MainActivity main = ScreenTestSupport.startMenu(mServer);

        // Input type 0 posts the button's text.
        assertEquals(null, tap(main, "Call"));
        // take waits for the oldest send_popup_data request and removes it, so the popup case
        // below reads its own post and not this one.
        String sent = mServer.take("send_popup_data").body();
        // The message is the button's text plus "$" and then any typed values, empty here; the
        // Form case below shows "Form$ann,12" for two fields.
        assertTrue(sent, sent.contains("feedback_message=Call$&") && sent.contains("button_id=3")
                && sent.contains("menu_id=3") && sent.contains("device_id=" + DEVICE_ID));

        // Input type 1: the popup's OK posts the text.
        Intent popupIntent = tap(main, "Ask");
        // The popup is built from the intent the tap returned, so it gets the extras that
        // MainActivity put in for this button.
        PopUpDialogActivity popup = Robolectric.buildActivity(PopUpDialogActivity.class, popupIntent).setup().get();
        assertEquals("Need help?", ((TextView) popup.findViewById(R.id.tv_special_popup_title)).getText().toString());
        withText(popup, Button.class, "Yes").performClick();
        sent = mServer.take("send_popup_data").body();
        assertTrue(sent, sent.contains("feedback_message=Ask$&") && sent.contains("button_id=4"));
        // The popup finishes itself after posting.
        assertTrue(popup.isFinishing());

        // Input type 2: the fields are typed on the keyboard and posted with the text.
        popup = Robolectric.buildActivity(PopUpDialogActivity.class, tap(main, "Form")).setup().get();
        List<EditText> fields = ScreenTestSupport.find(popup.findViewById(R.id.et_popup_lout), EditText.class);
        // Hidden fields are dropped, which leaves exactly the two fields the user can type in.
        fields.removeIf(field -> field.getVisibility() != View.VISIBLE);
        assertEquals(2, fields.size());
        ScreenTestSupport.fill(popup, fields.get(0), "ann");
        ScreenTestSupport.fill(popup, fields.get(1), "12");
        withText(popup, Button.class, "OK").performClick();
        sent = mServer.take("send_popup_data").body();
        // The typed values follow the "$" in field order and are joined by commas.
        assertTrue(sent, sent.contains("feedback_message=Form$ann,12&"));

        // A splash button posts its text and opens the splash with its message, once.
        ((View) withText(main, TextView.class, "Promo").getParent()).performClick();
        // Runs the work the click posted, over 100 ms of idle time, before the started activity is
        // read.
        ScreenTestSupport.idleFor(100);
        Intent splash = shadowOf(main).getNextStartedActivity();
        // A second null read proves the splash opened once only.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(SplashMessageActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("Enjoy", ((SplashMessageBean) splash.getParcelableExtra("splash_bean")).getmSplash_txt());
        // Removes the splash button's post so that it stays out of the requests the later checks
        // look at.
        mServer.take("send_popup_data");

        // A cached page opens at once; a page not cached is fetched from /page_data.
        Intent cached = tap(main, "Next");
        // A start type of 2 marks a cached page, while the fetched page below gets 3.
        assertEquals(2, cached.getIntExtra("activity_start_type", -1));
        MainActivity pageTwo = Robolectric.buildActivity(MainActivity.class, cached).setup().get();
        assertEquals(2, pageTwo.mCurrentPageData.getPageId());
        // No page_data request at all shows that the cached page opened without the network.
        assertEquals(0, mServer.count("page_data"));

        // The answer must be set before the tap; without it dispatch answers page_data with 404.
        mServer.answer("page_data", "{\"status\":1,\"page_data\":" + ScreenTestSupport.page(9, "Page nine") + "}");
        Intent fetched = tap(main, "Missing");
        assertEquals(3, fetched.getIntExtra("activity_start_type", -1));
        MainActivity pageNine = Robolectric.buildActivity(MainActivity.class, fetched).setup().get();
        sent = mServer.take("page_data").body();
        assertTrue(sent, sent.contains("page_id=9") && sent.contains("menu_id=3"));
        // The page comes in through a server answer on the main looper, so the test idles the
        // looper until it is set.
        LoopbackServers.await("page nine", () -> pageNine.mCurrentPageData != null);
        assertEquals(9, pageNine.mCurrentPageData.getPageId());
    }
}
