/*
 * Tests UserTermManager2, which shows its terms overlay inside the activity's own view hierarchy
 * rather than in a dialog. Disagree removes the overlay and reports disagree. Agree on the first
 * page moves to a second page, and agree there removes the overlay, reports agree and stores
 * consent in shared preferences. The decode helpers are checked on a multi-byte UTF-8 buffer and
 * on missing input.
 */
package com.brimemex.userterm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserTermManager2Test {

    /**
     * Callback calls are appended here so the order of disagree and agree can be compared as one
     * string.
     */
    private final List<String> results = new ArrayList<>();
    private final UserTermManager2.UserTermCallback callback = new UserTermManager2.UserTermCallback() {
        @Override
        public void onAgree() {
            results.add("agree");
        }

        @Override
        public void onDisagree() {
            results.add("disagree");
        }
    };

    /**
     * Views belong to the library layout, so their ids are looked up by name at run time rather
     * than through a generated R class.
     */
    private static View view(Activity activity, String id) {
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    @Test
    public void overlayShowsTheChannelsTextAndAgreeOnBothPagesStoresConsent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserTermManager2 manager = UserTermManager2.getInstance();

        manager.openUserTerm(activity, true, callback);
        String text = ((TextView) view(activity, "lib_tip_textview")).getText().toString();
        assertTrue(text, text.startsWith("欢迎使用星河游戏服务！") && text.contains("bilibili渠道SDK"));
        view(activity, "lib_tip_serveTerms_disagreeButton").performClick();
        // A null lookup shows the overlay's views were removed from the activity after
        // disagreeing.
        assertNull(view(activity, "lib_tip_textview"));
        assertEquals("[disagree]", results.toString());

        manager.openUserTerm(activity, true, callback);
        view(activity, "lib_tip_serveTerms_agreeButton").performClick();
        // The first agree does not finish: it replaces the page with the second one, identified by
        // its title text.
        assertEquals("个人信息共享提示", ((TextView) view(activity, "lib_tip_title_text")).getText().toString());
        view(activity, "lib_tip_serveTerms_agreeButton").performClick();
        assertNull(view(activity, "lib_tip_textview"));
        assertEquals("[disagree, agree]", results.toString());
        // Consent is persisted only after the second agree, under this preference file and key.
        assertTrue(activity.getSharedPreferences("sp_one_user_term_cache_file", 0).getBoolean("sp_one_user_term_agree_key", false));
    }

    @Test
    public void decodeBytesDecodesTheWholeBufferAndRefusesAMissingCharset() {
        byte[] bytes = "同意".getBytes(StandardCharsets.UTF_8);
        assertEquals("同意", UserTermManager2.decodeBytes(bytes, "UTF-8"));
        // Each of these two characters takes 3 bytes in UTF-8, so offset 3 with length 3 decodes
        // just the second character.
        assertEquals("意", UserTermManager2.decodeBytesRange(bytes, 3, 3, "UTF-8"));
        // A charset name that cannot be resolved gives null rather than an exception. Null input
        // bytes do the same.
        assertNull(UserTermManager2.decodeBytes(bytes, ""));
        assertNull(UserTermManager2.decodeBytes(null, "UTF-8"));
    }
}
