package com.elravia;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elravia.bean.PollResponseBean;
import com.google.gson.Gson;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Shared by the screen tests (whose server, prefs and waiting are LoopbackServers'): a sample
 * menu, and finding and typing on the app's views.
 */
class ScreenTestSupport {

    /**
     * The app's server on 127.0.0.1, with the prefs pointing at it; a request it has no answer
     * for gets a plain success.
     */
    static LoopbackServers servers() throws IOException {
        LoopbackServers servers = new LoopbackServers().start(false);
        servers.answer("*", "{\"status\":1,\"status_code\":1,\"message\":\"ok\"}");
        return servers;
    }

    static PollResponseBean poll(String aJson) {
        return new Gson().fromJson(aJson, PollResponseBean.class);
    }

    static void idleFor(long aMillis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(aMillis));
    }

    /**
     * A section of type 1; aDays as in available_days.
     */
    static String button(int aId, String aText, int aNextPageId, int aInputType, String aDays, String aMore) {
        return section(aId, 1, "\"button_data\":{\"button_id\":" + aId + ",\"txt\":\"" + aText
                + "\",\"next_page_id\":" + aNextPageId + ",\"input_type\":" + aInputType
                + ",\"button_type\":0,\"bg_color\":\"#305FA8\",\"available_days\":\"" + aDays + "\"" + aMore + "}");
    }

    /**
     * Sections are laid out four to a row, each a quarter wide and a quarter high.
     */
    static String section(int aId, int aType, String aData) {
        int index = aId - 1;
        float x = (index % 4) * 0.25f;
        float y = (index / 4) * 0.25f;
        return "{\"id\":" + aId + ",\"page_id\":1,\"menu_id\":3,\"type\":" + aType + ",\"startx\":" + x
                + ",\"starty\":" + y + ",\"endx\":" + (x + 0.25f) + ",\"endy\":" + (y + 0.25f) + "," + aData + "}";
    }

    static final String ALL_DAYS = "0123456";

    /**
     * A day digit of available_days that is not today.
     */
    static String notToday() {
        return "" + (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) % 7);
    }

    /**
     * Page 1 holds a header, a footer half as wide as the screen and, in this order, buttons 1 to
     * 7 (7 is not valid today), an image slider, a video, a static text, a scrolling text and a web
     * page. Page 2 is cached; page 9 is not.
     */
    static String menuPoll(String aHost) {
        String files = "http://" + aHost + "/files/";
        String sections = button(1, "Next", 2, 0, ALL_DAYS, "") + ","
                + button(2, "Missing", 9, 0, ALL_DAYS, "") + ","
                + button(3, "Call", -1, 0, ALL_DAYS, "") + ","
                + button(4, "Ask", -1, 1, ALL_DAYS, ",\"dialog_title\":\"Need help?\",\"ok_button_text\":\"Yes\"") + ","
                + button(5, "Form", -1, 2, ALL_DAYS, ",\"label_1_txt\":\"Name\",\"label_1_txt_type\":0,"
                        + "\"label_2_txt\":\"Table\",\"label_2_txt_type\":1") + ","
                + button(6, "Promo", -1, 0, ALL_DAYS, ",\"is_splash\":1,\"splash_msg\":{\"id\":1,"
                        + "\"after_close_time\":3000,\"splash_txt\":\"Enjoy\"}") + ","
                + button(7, "Closed", -1, 0, notToday(), "") + ","
                + section(8, 2, "\"image_data\":{\"id\":1,\"url_or_path\":\"" + files + "a.png," + files + "b.png\"}") + ","
                + section(9, 3, "\"video_data\":{\"id\":1,\"url_or_path\":\"" + files + "v.mp4\"}") + ","
                + section(10, 4, "\"text_data\":{\"text_value\":\"Welcome\",\"font_size\":20,\"font_color\":\"#000000\"}") + ","
                + section(11, 4, "\"text_data\":{\"text_value\":\"News\",\"font_size\":20,\"font_color\":\"#000000\","
                        + "\"text_scrollable\":1,\"text_scrollable_direction\":1,\"text_scrollable_speed\":5}") + ","
                + section(12, 5, "\"web_data\":{\"id\":1,\"url_or_path\":\"" + files + "hours.html\"}");
        String page1 = "{\"page_id\":1,\"menu_id\":3,\"header_width\":1,\"header_height\":0.1,\"header_color\":\"#305FA8\","
                + "\"footer_width\":0.5,\"footer_height\":0.2,\"footer_color\":\"#305FA8\",\"section_data\":[" + sections + "]}";
        return "{\"status\":1,\"menu_data\":{\"menu_id\":3,\"idle_time1\":5000,\"idle_time2\":60000,\"updated_time\":1,"
                + "\"page_data\":[" + page1 + "," + page(2, "Page two") + "]}}";
    }

    static String page(int aPageId, String aText) {
        return "{\"page_id\":" + aPageId + ",\"menu_id\":3,\"section_data\":["
                + section(1, 4, "\"text_data\":{\"text_value\":\"" + aText + "\",\"font_size\":20}") + "]}";
    }

    /**
     * MainActivity as RegisterActivity starts it, with the menu of menuPoll handed over by the
     * poll once it has resumed, and its sections built.
     */
    static MainActivity startMenu(LoopbackServers aServer) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppManager.getAppManager().handlePollResponse(main, poll(menuPoll(aServer.host())));
        idleFor(1000);
        return main;
    }

    static <T extends View> List<T> find(View aRoot, Class<T> aClass) {
        List<T> found = new ArrayList<>();
        if (aClass.isInstance(aRoot)) {
            found.add(aClass.cast(aRoot));
        }
        if (aRoot instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) aRoot).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) aRoot).getChildAt(i), aClass));
            }
        }
        return found;
    }

    static <T extends TextView> T withText(Activity aActivity, Class<T> aClass, String aText) {
        for (T view : find(aActivity.getWindow().getDecorView(), aClass)) {
            if (aText.equals(view.getText().toString())) {
                return view;
            }
        }
        fail("no " + aClass.getSimpleName() + " \"" + aText + "\"");
        return null;
    }

    /**
     * Taps aField of aActivity and types aText on the keyboard it opens; aActivity gets the
     * keyboard's result.
     */
    static void fill(Activity aActivity, View aField, String aText) {
        aField.performClick();
        Intent keyboard = shadowOf(aActivity).getNextStartedActivity();
        shadowOf(aActivity).receiveResult(keyboard, Activity.RESULT_OK, type(keyboard, aText));
    }

    /**
     * Runs KeyboardActivity with the intent its caller started: Clear until the field is empty,
     * then the keys of aText and OK. Returns the result the caller gets.
     */
    static Intent type(Intent aKeyboardIntent, String aText) {
        assertNotNull("keyboard not started", aKeyboardIntent);
        KeyboardActivity keyboard = Robolectric.buildActivity(KeyboardActivity.class, aKeyboardIntent).setup().get();
        TextView field = keyboard.findViewById(R.id.et_entered_value);
        while (field.getText().length() > 0) {
            withText(keyboard, Button.class, "Clear").performClick();
        }
        for (char key : aText.toCharArray()) {
            withText(keyboard, Button.class, String.valueOf(key)).performClick();
        }
        withText(keyboard, Button.class, "OK").performClick();
        return shadowOf(keyboard).getResultIntent();
    }
}
