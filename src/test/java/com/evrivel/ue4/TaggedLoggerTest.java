/*
 * Robolectric tests of TaggedLogger: one checks that every level reaches a registered callback,
 * with a tag whose shape changes when full tags are switched on. The other checks what the Android
 * log records under the base tag. The logger's settings are static and so shared between tests,
 * which is why reset puts them back after each one.
 */
package com.evrivel.ue4;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaggedLoggerTest {

    private final List<String> lines = new ArrayList<>();

    @After
    public void reset() {
        // Without clearing both settings, the callback from one test would keep collecting lines
        // in later tests, and the full-tag flag would change their expected strings.
        TaggedLogger.setFullTagEnabled(false);
        TaggedLogger.setCallback(null);
    }

    @Test
    public void messagesReachTheCallbackWithTheTagThatSetFullTagEnabledGives() {
        TaggedLogger.setCallback((level, tag, message) -> lines.add(level + tag + " " + message));
        TaggedLogger net = new TaggedLogger("UE4", "Net");
        TaggedLogger io = new TaggedLogger("UE4", "IO");
        net.debug("a");
        io.warn("b");
        TaggedLogger.setFullTagEnabled(true);
        net.verbose("c");
        io.error("d");
        new TaggedLogger("UE4").errorWithException("e", new IllegalStateException());
        // Each line is the level, the tag, a space and the message joined together. With full tags
        // off, the sub-tag shows in brackets, as in debug "a" on Net giving "D/UE4 [Net] a". With
        // them on, it joins the base tag with a hyphen, as in "V/UE4-Net c". A logger with no
        // sub-tag gives just "E/UE4 e".
        assertEquals("[D/UE4 [Net] a, W/UE4 [IO] b, V/UE4-Net c, E/UE4-IO d, E/UE4 e]", lines.toString());
    }

    @Test
    public void debugWarnAndVerboseAreWrittenToTheSystemLog() {
        TaggedLogger logger = new TaggedLogger("UE4", "Net");
        logger.debug("a");
        logger.warn("b");
        logger.verbose("c");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UE4")) {
            lines.add(item.type + " " + item.msg);
        }
        // The numbers are android.util.Log priorities: DEBUG 3, WARN 5, VERBOSE 2. The sub-tag
        // appears inside the message because the system log tag is the base tag only.
        assertEquals("[3 [Net] a, 5 [Net] b, 2 [Net] c]", lines.toString());
    }
}
