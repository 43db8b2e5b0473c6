/*
 * Tests UserTermManager, which shows its terms in a dialog. A back press counts as disagree. Agree
 * on both pages stores consent under its own preference file. Once consent is stored, a later show
 * reports agree immediately without creating a dialog. Main looper work is idled after each action
 * so posted dismissals and callbacks have run before results are checked.
 */
package com.brimemex.userterm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserTermManagerTest {

    private final List<String> results = new ArrayList<>();
    private final UserTermManager.UserTermCallback callback = new UserTermManager.UserTermCallback() {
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
     * Resolves a view by its resource name through the dialog's context, because the ids come from
     * the library layout.
     */
    private static TextView view(Dialog dialog, String id) {
        return (TextView) dialog.findViewById(dialog.getContext().getResources().getIdentifier(id, "id", dialog.getContext().getPackageName()));
    }

    /**
     * Clicks and then drains the main looper, so the page change, dismissal or callback that the
     * click posts has taken place.
     */
    private static void click(Dialog dialog, String id) {
        view(dialog, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void refuseThenAgreeOnBothPagesStoresConsentAndLaterCallsAgreeAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserTermManager manager = UserTermManager.getInstance();

        manager.showUserTerm(activity, true, callback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(view(dialog, "lib_tip_textview").getText().toString().contains("bilibili"));
        // Pressing back on the dialog reports disagree, just as the disagree button would.
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[disagree]", results.toString());

        manager.showUserTerm(activity, false, callback);
        dialog = ShadowDialog.getLatestDialog();
        click(dialog, "lib_tip_serveTerms_agreeButton");
        // After the first agree the same dialog shows the second page, identified by its title.
        assertEquals("个人信息共享提示", view(dialog, "lib_tip_title_text").getText().toString());
        click(dialog, "lib_tip_serveTerms_agreeButton");
        assertEquals("[disagree, agree]", results.toString());
        // The stored consent uses a different file and key than UserTermManager2, so the two
        // managers keep separate consent.
        assertTrue(activity.getSharedPreferences("sp_fatigue_user_term_cache_file", 0).getBoolean("sp_fatigue_user_term_agree_key", false));

        // Reset clears the record of the latest dialog, so the null result below proves no new
        // dialog was created.
        ShadowDialog.reset();
        manager.showUserTerm(activity, true, callback);
        assertNull(ShadowDialog.getLatestDialog());
        // With consent stored, showUserTerm calls onAgree at once, adding a third entry without
        // any click.
        assertEquals("[disagree, agree, agree]", results.toString());
    }
}
