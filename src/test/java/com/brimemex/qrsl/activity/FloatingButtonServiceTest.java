/*
 * Starts FloatingButtonService under Robolectric and inspects the overlay view it adds through the
 * window manager. A plain click on the overlay is recorded by NativeCalls as a logout result sent
 * to the engine. A drag moves the overlay's layout x and records no native call. A separate check
 * resolves a string through the pinned ResourceIds table against the packaged resources.
 */
package com.brimemex.qrsl.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.bilibili.bplus.followingshare.ResourceIds;
import com.evrivel.host.NativeCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatingButtonServiceTest {

    @Test
    public void pinnedStringResolvesFromThePackagedResources() {
        assertEquals("QRSL", RuntimeEnvironment.getApplication().getString(ResourceIds.StringResources.app_name));
    }

    @Test
    public void clickOnTheOverlayButtonReportsLogoutToTheEngineAndADragDoesNot() {
        // The second startCommand checks that starting the service again does not add a second
        // overlay; exactly one view must be registered.
        FloatingButtonService service = Robolectric.buildService(FloatingButtonService.class).create().startCommand(0, 1).startCommand(0, 2).get();
        WindowManager windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) shadowOf(windowManager)).getViews();
        assertEquals(1, views.size());

        // Cleared first so index 0 of the recording is the call caused by this click and nothing
        // earlier.
        NativeCalls.clear();
        views.get(0).performClick();
        assertEquals("onesdkLogoutResult[1]", NativeCalls.all().get(0).toString());

        NativeCalls.clear();
        touch(views.get(0), MotionEvent.ACTION_DOWN, 400);
        touch(views.get(0), MotionEvent.ACTION_MOVE, 460);
        touch(views.get(0), MotionEvent.ACTION_UP, 460);
        // The finger moves 60 pixels, from raw x 400 to 460, and the window's x ends at 360. The
        // UP after a move is not treated as a click, so no native call is recorded.
        assertEquals(360, ((WindowManager.LayoutParams) views.get(0).getLayoutParams()).x);
        assertEquals(0, NativeCalls.all().size());
    }

    /**
     * Touches at the given screen x; the view moves with the finger, so the touch stays on it.
     */
    private static void touch(View view, int action, int rawX) {
        // The raw coordinates come from obtain(). setLocation keeps the view-local point at (10,
        // 10), inside the view, whatever rawX is.
        MotionEvent event = MotionEvent.obtain(0, 0, action, rawX, 400, 0);
        event.setLocation(10, 10);
        view.dispatchTouchEvent(event);
        // Idling lets any work the view posts while handling the touch run before the next event.
        ShadowLooper.idleMainLooper();
    }
}
