package com.brimemex.qrsl.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.bilibili.bplus.followingshare.ResourceIds;
import com.evrivel.host.NativeCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatingButtonServiceTest {

    @Test
    public void pinnedStringResolvesFromThePackagedResources() {
        assertEquals("QRSL", RuntimeEnvironment.getApplication().getString(ResourceIds.StringResources.app_name));
    }

    @Test
    public void clickOnTheOverlayButtonReportsLogoutToTheEngine() {
        FloatingButtonService service = Robolectric.buildService(FloatingButtonService.class).create().startCommand(0, 1).startCommand(0, 2).get();
        WindowManager windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) shadowOf(windowManager)).getViews();
        assertEquals(1, views.size());

        NativeCalls.clear();
        views.get(0).performClick();
        assertEquals("onesdkLogoutResult[1]", NativeCalls.all().get(0).toString());
    }
}
