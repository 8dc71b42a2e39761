/*
 * Checks the reader's session calls: initialise and deinitialise, the session log folder, TCC
 * parameters, PKD certificates and the core log switch. setUp creates a new core each time.
 * tearDown deinitialises the shared reader and clears the two process params the tests set. init
 * and setTccParams report through callbacks that append a {success, error} pair to answers, and
 * tests wait on the size of that list.
 */
package com.ralnevio.documentreader.api;

import static com.ralnevio.documentreader.api.ReaderTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralnevio.core.ShadowNativeWrapper;
import com.ralnevio.documentreader.api.params.rfid.PKDCertificate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import config.LicenseConfig;
import errors.CaptureError;
import logging.Logger2;
import tccparams.TccParams;

@RunWith(RobolectricTestRunner.class)
public class SessionCallsTest {
    final DocumentReaderImpl reader = DocumentReaderImpl.getInstance();
    /**
     * Each entry is {success, error} from one callback, in arrival order.
     */
    final List<Object[]> answers = new ArrayList<>();

    @Before
    public void setUp() {
        CoreWrapper.createInstance();
    }

    @After
    public void tearDown() {
        // Resets the shared reader so the next test's setUp starts from a new core and cleared
        // params.
        reader.deinitialize();
        reader.processParams().logsPath = null;
        reader.processParams().scenario = null;
    }

    static List<PKDCertificate> certificates(int count) {
        // Makes count certificates whose data differ in the first byte (0, 1, ...), each built
        // with 1 as its second argument.
        List<PKDCertificate> list = new ArrayList<>();
        for (int i = 0; i < count; i++)
            list.add(new PKDCertificate(new byte[]{(byte) i, 1, 2}, 1));
        return list;
    }

    void init() {
        // Keeps the count so the wait ends at this call's own answer, even when answers already
        // holds one from an earlier init.
        int before = answers.size();
        reader.initialize(RuntimeEnvironment.getApplication(), new LicenseConfig(new byte[]{1}),
                (success, error) -> answers.add(new Object[]{success, error}));
        await(() -> answers.size() > before);
    }

    @Test
    public void deinitialiseLeavesNothingForTheNextInit() {
        init();
        // Adding a certificate after init leaves lastError and a transceiver set, so deinitialize
        // has something to clear.
        reader.addPKDCertificates(certificates(1));
        assertNotNull(reader.lastError);
        assertNotNull(reader.transceiver);

        reader.deinitialize();
        assertNull(CoreWrapper.getInstance());
        assertNull(reader.lastResult);
        assertNull(reader.lastError);
        assertNull(reader.transceiver);
        assertNull(reader.applicationPath);
        // deinitialize also removes the certificates from the native wrapper.
        assertEquals(0, ShadowNativeWrapper.getCertificateCount());

        // A second init still answers, with an error of code 1, and the core and applicationPath
        // are set again.
        init();
        assertEquals(2, answers.size());
        assertEquals(1, ((CaptureError) answers.get(1)[1]).getCode());
        assertNotNull(CoreWrapper.getInstance());
        assertNotNull(reader.applicationPath);
    }

    @Test
    public void endedSessionsLogFolderComesFromTheProcessParams() {
        reader.processParams().logsPath = "/data/logs";
        reader.processParams().scenario = "Mrz";
        // After endSession the folder is logsPath, then session_ and the scenario: /data/logs and
        // Mrz give /data/logs/session_Mrz.
        reader.endSession();
        assertEquals("/data/logs/session_Mrz", reader.getSessionLogFolder());
    }

    @Test
    public void tccParamsAreTakenOnlyWithServiceUrls() {
        TccParams params = new TccParams();
        params.serviceUrlTA = "http://127.0.0.1:8080/ta";
        params.serviceUrlPA = "http://127.0.0.1:8080/pa";
        // The params with both URLs are answered {true, null}; empty params are answered false
        // with the message serviceUrlTA is empty.
        reader.setTccParams(params, (success, error) -> answers.add(new Object[]{success, error}));
        reader.setTccParams(new TccParams(), (success, error) -> answers.add(new Object[]{success, error}));
        await(() -> answers.size() == 2);
        assertArrayEquals(new Object[]{true, null}, answers.get(0));
        assertEquals(false, answers.get(1)[0]);
        assertEquals("serviceUrlTA is empty", ((CaptureError) answers.get(1)[1]).getMessage());
    }

    @Test
    public void certificatesAreAddedThenCleared() {
        reader.addPKDCertificates(certificates(2));
        assertEquals(2, ShadowNativeWrapper.getCertificateCount());
        reader.clearPKDCertificates();
        assertEquals(0, ShadowNativeWrapper.getCertificateCount());
    }

    @Test
    public void coreLogsFollowTheSwitch() {
        reader.setEnableCoreLogs(true);
        assertTrue(Logger2.enabled);
        reader.setEnableCoreLogs(false);
        assertFalse(Logger2.enabled);
    }

    @Test
    public void withoutACoreTheCallsRefuseOrDoNothing() {
        // With no core, certificates are not stored, no log folder is given, and setTccParams
        // answers false with code 500 before any wait.
        reader.deinitialize();
        reader.addPKDCertificates(certificates(1));
        assertNull(reader.getSessionLogFolder());
        reader.setTccParams(new TccParams(), (success, error) -> answers.add(new Object[]{success, error}));
        assertEquals(false, answers.get(0)[0]);
        assertEquals(500, ((CaptureError) answers.get(0)[1]).getCode());
        assertEquals(0, ShadowNativeWrapper.getCertificateCount());
    }
}
