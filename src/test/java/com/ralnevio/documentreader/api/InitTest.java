/*
 * Checks how DocumentReaderImpl.initialize reports refused licences through the InitCompletion it
 * is given. Each completion call is stored in calls as a (success, error) pair, and error(i) reads
 * one back. The reader is a shared singleton and initialising is asynchronous, so each test waits
 * on calls with ReaderTest.await instead of on a return value.
 */
package com.ralnevio.documentreader.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import completion.InitCompletion;
import config.LicenseConfig;
import errors.CaptureError;

@RunWith(RobolectricTestRunner.class)
public class InitTest {
    final Context context = RuntimeEnvironment.getApplication();
    final DocumentReaderImpl reader = DocumentReaderImpl.getInstance();
    final List<Object[]> calls = new ArrayList<>();
    final InitCompletion completion = (success, error) -> calls.add(new Object[]{success, error});

    /**
     * Fails unless call i reported success false, then returns its error, so each caller checks
     * both at once.
     */
    CaptureError error(int i) {
        assertEquals(false, calls.get(i)[0]);
        return (CaptureError) calls.get(i)[1];
    }

    @Test
    public void licenceIsRefusedByTheCoreAndAPendingInitOnlySwapsTheCallback() {
        List<Object[]> first = new ArrayList<>();
        reader.initialize(context, new LicenseConfig(new byte[]{1, 2, 3}), (s, e) -> first.add(new Object[]{s, e}));
        reader.initialize(context, new LicenseConfig(new byte[]{1, 2, 3}), completion);
        ReaderTest.await(() -> !calls.isEmpty());
        // The first completion never ran: the second initialize came while the first was pending
        // and replaced its callback rather than starting a second init.
        assertTrue(first.isEmpty());
        assertEquals("License is not valid", error(0).getMessage());
        assertFalse(reader.isReady());
    }

    @Test
    public void nullLicenceAndNullContextAreRefusedAndInitCanBeRetried() {
        // A null context comes first, then a licence of null bytes; their refusals arrive in that
        // order, and the third call shows a refused init can be called again.
        reader.initialize(null, new LicenseConfig(new byte[1]), completion);
        reader.initialize(context, new LicenseConfig(null), completion);
        ReaderTest.await(() -> calls.size() == 2);
        reader.initialize(context, new LicenseConfig(null), completion);
        ReaderTest.await(() -> calls.size() == 3);
        assertEquals(400, error(0).getCode());
        assertEquals("License passed is null", error(1).getMessage());
        assertEquals(400, error(2).getCode());
    }
}
