/*
 * Covers two services of the shared reader. The first is message lookup: ResultMessages3,
 * FieldNameLabels and ErrorMessages turn codes into text, from resources or from a StringResolver
 * the app sets. The second is debug logging: setupLogging writes into processParams().logsPath,
 * and resetState puts back the process's crash handler. Both the resolver and processParams are
 * global, so each test restores them in a finally block.
 */
package com.ralnevio.documentreader.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import app.camera.StringResolver;
import app.messages.ErrorMessages;
import app.messages.FieldNameLabels;
import app.messages.ResultMessages3;
import requests.RecognizeRequest;

@RunWith(RobolectricTestRunner.class)
public class MessagesAndLoggingTest {
    final Context context = RuntimeEnvironment.getApplication();
    final DocumentReaderImpl reader = DocumentReaderImpl.getInstance();

    @Test
    public void messagesComeFromResourcesUnlessTheAppsResolverKnowsTheKey() {
        assertEquals(context.getString(e3_2.qo), ResultMessages3.messageForCode(context, 7));
        // A code with no resource comes back as its number in text; a null context or an unknown
        // field gives an empty string rather than an exception.
        assertEquals("205", ResultMessages3.messageForCode(context, 205));
        assertEquals("", ResultMessages3.messageForCode(null, 7));
        assertEquals("", FieldNameLabels.describeField(context, 12345));
        // The resolver is asked by resource key and answers null to fall back to the resources;
        // here only the key behind code 7 is overridden.
        StringResolver resolver = key -> key.equals("qo") ? "overridden" : null;
        reader.setStringResolver(resolver);
        try {
            assertEquals("overridden", ResultMessages3.messageForCode(context, 7));
            // A key the resolver doesn't know leaves an unknown error code as its decimal text.
            assertEquals(String.valueOf(0x7fff0000), ErrorMessages.errorMessage(context, 0x7fff0000));
        } finally {
            reader.setStringResolver(null);
        }
    }

    @Test
    public void debugLogsGoToTheLogsPathAndClosingRestoresTheCrashHandler() throws Exception {
        CoreWrapper.createInstance();
        File logs = Files.createTempDirectory("logs").toFile();
        // A separate handler is installed before logging starts, so the final assertSame proves
        // resetState put back exactly this one.
        Thread.UncaughtExceptionHandler before = (t, e) -> { };
        Thread.setDefaultUncaughtExceptionHandler(before);
        reader.processParams().debugSaveLogs = true;
        reader.processParams().logsPath = logs.getPath();
        try {
            reader.setupLogging(false);
            boolean[] done = {false};
            reader.processBitmapRequest(new RecognizeRequest(new Bitmap[]{ReaderTest.card(1, 1, 5, 5)}), (a, r, e) -> done[0] = true);
            ReaderTest.await(() -> done[0]);
            reader.resetState();
        } finally {
            // Reset even if recognition fails, so later tests don't write log files.
            reader.processParams().debugSaveLogs = null;
        }
        // The log file has a fixed name inside logsPath, and its text must include the count of
        // images in the request, which is one here.
        String log = new String(Files.readAllBytes(new File(logs, "android_log.txt").toPath()));
        assertTrue(log, log.contains("Recognize ImageInputData: 1"));
        assertSame(before, Thread.getDefaultUncaughtExceptionHandler());
    }
}
