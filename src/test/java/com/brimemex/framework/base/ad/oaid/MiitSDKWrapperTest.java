/*
 * Checks the wrapper's OAID request on a device it supports and on one it does not, with the
 * answer delivered through a callback on the main looper. Each test first clears the wrapper's
 * singleton by reflection so no earlier test's state carries over. Support is keyed on ANDROID_ID.
 * When it is set, the OAID is expected to be the name-based UUID of that id and to be readable
 * through DeviceUtils and DeviceInfo; when it is null, the answer is the device UUID instead.
 */
package com.brimemex.framework.base.ad.oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import com.brimemex.fatigue.util.DeviceInfo;
import com.brimemex.framework.base.device.DeviceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class MiitSDKWrapperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> answers = new ArrayList<>();

    @Before
    public void freshWrapper() throws Exception {
        // Resets the private static instance so getInstance builds a new wrapper in each test.
        Field instance = MiitSDKWrapper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private void requestOaid() throws InterruptedException {
        MiitSDKWrapper.getInstance().initMiitSDK(context, answers::add);
        // Polls for up to about 2 s (100 × 20 ms), running pending main-looper work each round,
        // because the answer arrives there after a delay.
        for (int i = 0; i < 100 && answers.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void supportedDeviceAnswersWithItsIdsOnTheMainLooper() throws Exception {
        // With an ANDROID_ID set, the wrapper reports the device as supported.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-42");
        assertTrue(MiitSDKWrapper.getInstance().ifSupportMiitDevice(context));

        requestOaid();

        // The expected OAID is the type-3 UUID of the id's UTF-8 bytes.
        String oaid = UUID.nameUUIDFromBytes("device-42".getBytes(StandardCharsets.UTF_8)).toString();
        assertEquals(1, answers.size());
        // The single answer is a text line that begins with the listener type and error code and
        // includes the OAID.
        assertTrue(answers.get(0), answers.get(0).startsWith("listerType: normal case, errorCode: 1008614"));
        assertTrue(answers.get(0), answers.get(0).contains("oaid: " + oaid));
        assertEquals(oaid, DeviceUtils.getMiitOAID(context));
        assertEquals(oaid, DeviceInfo.getOaid(context));
        assertFalse(DeviceUtils.getMiitVAID(context).isEmpty());
        assertFalse(DeviceUtils.getMiitAAID(context).isEmpty());
    }

    @Test
    public void unsupportedDeviceAnswersWithTheKeptDeviceUuid() throws Exception {
        // A null ANDROID_ID makes the device unsupported.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        assertFalse(MiitSDKWrapper.getInstance().ifSupportMiitDevice(context));

        requestOaid();

        assertEquals(1, answers.size());
        // The answer is the v2 device UUID, the same value DeviceInfo then reports.
        assertEquals(DeviceUtils.getDeviceUUID_v2(context), answers.get(0));
        assertEquals(answers.get(0), DeviceInfo.getDeviceUuid(context));
    }
}
