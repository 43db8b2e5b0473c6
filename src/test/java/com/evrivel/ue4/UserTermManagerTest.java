/*
 * Robolectric tests of the consent dialog that the UserTermManager singleton shows. The test
 * drives the dialog by clicking buttons found by the names of their ids, and records what the
 * listener hears. It checks that agreeing on both pages writes a flag to shared preferences, so
 * the next open answers agree at once with no dialog. A null listener must raise a
 * RuntimeException with a fixed message.
 */
package com.evrivel.ue4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
    /**
     * Records each answer in order, so the asserts check both which answers came and how many,
     * including that none came while moving between pages.
     */
    private final UserTermManager.AgreementListener listener = new UserTermManager.AgreementListener() {
        @Override
        public void agree() {
            results.add("agree");
        }

        @Override
        public void disagree() {
            results.add("disagree");
        }
    };

    /**
     * Looks the view up at run time through getIdentifier by the name of its id. Idling the main
     * looper afterwards lets work the click posted, such as a page change or dismissal, run before
     * the test looks again.
     */
    private static void click(Dialog dialog, String id) {
        dialog.findViewById(dialog.getContext().getResources().getIdentifier(id, "id", dialog.getContext().getPackageName())).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Dialog dialog, String id) {
        return ((TextView) dialog.findViewById(dialog.getContext().getResources().getIdentifier(id, "id", dialog.getContext().getPackageName()))).getText().toString();
    }

    @Test
    public void refuseThenAgreeOnBothPagesStoresConsentAndLaterOpensAgreeAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserTermManager manager = UserTermManager.getInstance();

        // On the first open the dialog is showing, and refusing answers disagree straight away.
        manager.openUserTerm(activity, listener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(text(dialog, "lib_tip_textview").contains("bilibili"));
        click(dialog, "lib_tip_serveTerms_disagreeButton");
        assertEquals("[disagree]", results.toString());

        manager.openUserTerm(activity, false, listener);
        dialog = ShadowDialog.getLatestDialog();
        // Agreeing on the first page only moves the dialog to a second page, whose title is
        // checked below, and gives no answer yet. Agreeing on the second page answers agree and
        // stores the consent flag as true.
        click(dialog, "lib_tip_serveTerms_agreeButton");
        assertEquals("个人信息共享提示", text(dialog, "lib_tip_title_text"));
        assertEquals("[disagree]", results.toString());
        click(dialog, "lib_tip_serveTerms_agreeButton");
        assertEquals("[disagree, agree]", results.toString());
        assertTrue(activity.getSharedPreferences("sp_fatigue_user_term_cache_file", Context.MODE_PRIVATE)
                .getBoolean("sp_fatigue_user_term_agree_key", false));

        // Clearing the recorded dialogs lets the null check prove that the next open shows nothing
        // new. Once the flag is stored, the manager answers agree without a dialog.
        ShadowDialog.reset();
        manager.openUserTerm(activity, listener);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("[disagree, agree, agree]", results.toString());
    }

    @Test
    public void nullListenerThrows() {
        // The message is compared exactly, so rewording it in the manager breaks this test.
        try {
            UserTermManager.getInstance().openUserTerm(Robolectric.buildActivity(Activity.class).setup().get(), null);
            fail();
        } catch (RuntimeException e) {
            assertEquals("IUserTermCallback can't be NULL!!!!", e.getMessage());
        }
    }
}
