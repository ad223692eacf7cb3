/*
 * Opens each kind of popup by handing AppManager.handlePollResponse a poll answer with a
 * special_msg, then builds the activity from the intent it started and presses its buttons. Each
 * answer is checked in the body of the send_popup_data request the server received. There,
 * feedback_message is the button text, a dollar sign and any typed or parsed values, sent
 * alongside res_txt and the menu id. Further tests cover the close broadcast, popups lacking a
 * title or message, labels containing parentheses and a splash that closes after its time.
 */
package com.elravia;

import static com.elravia.ScreenTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Special messages and the splash message, opened by the poll's special_msg.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialMessageActivityTest {

    /**
     * Recreated before each test; its take method yields the send_popup_data requests checked
     * below.
     */
    private LoopbackServers mServer;

    @Before
    public void setUp() throws Exception {
        mServer = ScreenTestSupport.servers();
        // The menu the popups name in their answers.
        AppManager.getAppManager().handlePollResponse(mServer.app, ScreenTestSupport.poll(ScreenTestSupport.menuPoll(mServer.host())));
    }

    @After
    public void tearDown() throws Exception {
        mServer.stop();
    }

    /**
     * Hands a poll answer with aSpecialMsg to the app and returns the popup it opens.
     */
    private static Intent poll(String aSpecialMsg) {
        // The poll answer carries only special_msg, and the popup comes back as the next activity
        // the application started.
        AppManager.getAppManager().handlePollResponse(RuntimeEnvironment.getApplication(), ScreenTestSupport.poll("{\"special_msg\":" + aSpecialMsg + "}"));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void popupsOfTypesOneTwoAndThreePostTheirAnswerAndClose() throws Exception {
        Intent intent = poll("{\"id\":1,\"typeid\":1,\"dialog_title\":\"Order ready\",\"dialog_message\":\"At <b>desk 2</b>\","
                + "\"popup_data\":\"Yes, No\",\"res_txt\":\"r1\"}");
        SpecialMessageActivity one = Robolectric.buildActivity(SpecialMessageActivity.class, intent).setup().get();
        // The message is HTML, so the bold tag is rendered and absent from the plain text.
        assertEquals("At desk 2", ((TextView) one.findViewById(R.id.tv_special_popup_msg)).getText().toString());
        withText(one, Button.class, "No").performClick();
        String sent = mServer.take("send_popup_data").body();
        // For a type 1 popup nothing follows the dollar sign; the & is the next form separator.
        assertTrue(sent, sent.contains("feedback_message=No$&") && sent.contains("res_txt=r1")
                && sent.contains("menu_id=3") && sent.contains("button_id=null"));
        assertTrue(one.isFinishing());

        intent = poll("{\"id\":2,\"typeid\":2,\"dialog_title\":\"Feedback\",\"dialog_message\":\"How was it?\","
                + "\"popup_data\":\"Send\",\"res_txt\":\"r2\"}");
        SpecialMessageActivity two = Robolectric.buildActivity(SpecialMessageActivity.class, intent).setup().get();
        View field = two.findViewById(R.id.et_special_dialog);
        assertEquals(View.VISIBLE, field.getVisibility());
        // The field opens KeyboardActivity like other fields, and its result becomes the text
        // after the dollar sign.
        ScreenTestSupport.fill(two, field, "good");
        withText(two, Button.class, "Send").performClick();
        sent = mServer.take("send_popup_data").body();
        assertTrue(sent, sent.contains("feedback_message=Send$good&") && sent.contains("res_txt=r2"));
        assertTrue(two.isFinishing());

        // The message lines are split on <br>; each is a label, a colon and a value with a ~
        // suffix, and the value in parentheses offers choices. The sent values are therefore John
        // and the first choice, S, each preceded by a comma.
        intent = poll("{\"id\":3,\"typeid\":3,\"dialog_title\":\"Order\",\"dialog_message\":\"Name:John~1<br>Size:(S,M)~1\","
                + "\"popup_data\":\"Done\",\"res_txt\":\"r3\"}");
        // Type 3 starts a separate activity class, unlike types 1 and 2.
        assertEquals(SpecialMessageActivity_popup3.class.getName(), intent.getComponent().getClassName());
        SpecialMessageActivity_popup3 three = Robolectric.buildActivity(SpecialMessageActivity_popup3.class, intent).setup().get();
        withText(three, Button.class, "Done").performClick();
        sent = mServer.take("send_popup_data").body();
        assertTrue(sent, sent.contains("feedback_message=Done$,John,S&") && sent.contains("res_txt=r3"));
        assertTrue(three.isFinishing());

        // The close broadcast closes open popups of every type.
        one = Robolectric.buildActivity(SpecialMessageActivity.class,
                poll("{\"id\":4,\"typeid\":1,\"dialog_title\":\"A\",\"popup_data\":\"Ok\"}")).setup().get();
        three = Robolectric.buildActivity(SpecialMessageActivity_popup3.class,
                poll("{\"id\":5,\"typeid\":3,\"dialog_title\":\"B\",\"dialog_message\":\"N:x~0\",\"popup_data\":\"Ok\"}")).setup().get();
        assertFalse(one.isFinishing() || three.isFinishing());
        mServer.app.sendBroadcast(new Intent("Menuapp.popup.close"));
        // The broadcast is delivered through the main looper, so idling it runs both popups'
        // receivers before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(one.isFinishing());
        assertTrue(three.isFinishing());
    }

    @Test
    public void popupsWithoutTitleOrMessageAndWithALabelInParenthesesStillWork() throws Exception {
        // A message without a title is shown.
        SpecialMessageActivity one = Robolectric.buildActivity(SpecialMessageActivity.class,
                poll("{\"id\":7,\"typeid\":1,\"dialog_title\":\"\",\"dialog_message\":\"Table free\",\"popup_data\":\"Ok\"}")).setup().get();
        // An empty title still yields a popup showing its message.
        assertEquals("Table free", ((TextView) one.findViewById(R.id.tv_special_popup_msg)).getText().toString());

        // A title without a message still gets its buttons.
        SpecialMessageActivity two = Robolectric.buildActivity(SpecialMessageActivity.class,
                poll("{\"id\":8,\"typeid\":2,\"dialog_title\":\"Feedback\",\"popup_data\":\"Send\",\"res_txt\":\"r8\"}")).setup().get();
        withText(two, Button.class, "Send").performClick();
        // With no dialog_message, the Send button is still built and still posts its answer.
        assertTrue(mServer.take("send_popup_data").body().contains("res_txt=r8"));

        // Parentheses in a label do not make its plain value a spinner choice.
        SpecialMessageActivity_popup3 three = Robolectric.buildActivity(SpecialMessageActivity_popup3.class,
                poll("{\"id\":9,\"typeid\":3,\"dialog_title\":\"Order\",\"dialog_message\":\"Size (cm):42~1\","
                        + "\"popup_data\":\"Done\",\"res_txt\":\"r9\"}")).setup().get();
        withText(three, Button.class, "Done").performClick();
        String sent = mServer.take("send_popup_data").body();
        // The parentheses sit in the label before the colon, so the value 42 is sent as typed
        // rather than as a choice.
        assertTrue(sent, sent.contains("feedback_message=Done$,42&") && sent.contains("res_txt=r9"));
    }

    @Test
    public void splashOfAnAnswerShowsItsTextAndClosesAfterItsTime() throws Exception {
        // The button is labelled Ok without its <S> prefix, and pressing it is what starts
        // SplashMessageActivity below.
        Intent intent = poll("{\"id\":6,\"typeid\":1,\"dialog_title\":\"Thanks\",\"dialog_message\":\"Bye\",\"popup_data\":\"<S>Ok\","
                + "\"is_splash\":1,\"splash_msg\":{\"id\":1,\"after_close_time\":3000,\"splash_txt\":\"See you\"}}");
        SpecialMessageActivity popup = Robolectric.buildActivity(SpecialMessageActivity.class, intent).setup().get();
        withText(popup, Button.class, "Ok").performClick();
        // The splash is started through the main looper, so it has to be idled before its intent
        // can be read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent splashIntent = shadowOf(popup).getNextStartedActivity();
        assertEquals(SplashMessageActivity.class.getName(), splashIntent.getComponent().getClassName());

        SplashMessageActivity splash = Robolectric.buildActivity(SplashMessageActivity.class, splashIntent).setup().get();
        TextView text = splash.findViewById(R.id.tv_splash_txt);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals("See you", text.getText().toString());
        // after_close_time is 3000 ms, so at 2900 the splash is still open, and 200 more (3100 in
        // all) passes the limit.
        ScreenTestSupport.idleFor(2900);
        assertFalse(splash.isFinishing());
        ScreenTestSupport.idleFor(200);
        assertTrue(splash.isFinishing());
    }
}
