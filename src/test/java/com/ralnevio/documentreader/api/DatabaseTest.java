/*
 * Robolectric tests for the database download and check flows against a local DatabaseServer. The
 * server serves the test's temporary folder, one subfolder per id, each holding db.dat, a version
 * file and a last-modified time. Robolectric only records started services, so runStartedService
 * runs each DbDownloadService by hand with the recorded intent, and every flow that starts a
 * service must call it. setUp resets the core wrapper and the reader's paths, serves a newer
 * "fresh" and an older "old" database, and points databaseUrl at the server.
 */
package com.ralnevio.documentreader.api;

import static com.ralnevio.documentreader.api.ReaderTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ralnevio.server.DatabaseServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import completion.PrepareCompletion;
import config.LicenseConfig;
import errors.CaptureError;
import results.DatabaseCheckResult;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    @Rule
    public TemporaryFolder served = new TemporaryFolder();
    final Application context = RuntimeEnvironment.getApplication();
    final DocumentReaderImpl reader = DocumentReaderImpl.getInstance();
    DatabaseServer server;
    final byte[] database = new byte[300_000];
    /**
     * NOW is rounded down to a whole second: 1234567 ms becomes 1234000. DAY is 24 hours in
     * milliseconds.
     */
    static final long DAY = 86_400_000L, NOW = System.currentTimeMillis() / 1000 * 1000;

    final List<Integer> progress = new ArrayList<>();
    final List<CaptureError> ends = new ArrayList<>();
    Boolean success;
    final PrepareCompletion completion = new PrepareCompletion() {
        @Override
        public void onPrepareCompleted(boolean ok, CaptureError error) {
            success = ok;
            ends.add(error);
        }

        @Override
        public void onPrepareProgressChanged(int percent) {
            progress.add(percent);
        }
    };

    @Before
    public void setUp() throws IOException {
        // As an app starts: no wrapper yet, the paths come from this test's context.
        CoreWrapper.resetInstance();
        reader.storagePath = reader.applicationPath = null;
        reader.initApplicationPaths(context);
        // A fixed seed, so every test serves the same 300,000 bytes and can compare them byte for
        // byte.
        new Random(4).nextBytes(database);
        serve("fresh", "2", NOW + DAY);
        serve("old", "1", NOW - DAY);
        int port;
        // Binds port 0 to get a free port, then closes the socket so the server can take that
        // port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        reader.databaseUrl = "http://127.0.0.1:" + port;
        server = new DatabaseServer(served.getRoot(), port);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    void serve(String id, String version, long date) throws IOException {
        File db = new File(served.newFolder(id), "db.dat");
        Files.write(db.toPath(), database);
        Files.write(new File(db.getParentFile(), "version").toPath(), version.getBytes());
        // The served date is what the check compares with the installed file's date.
        db.setLastModified(date);
    }

    File installed() {
        // Where an installed database lives: db.dat under the reader's application path.
        return new File(reader.applicationPath, "db.dat");
    }

    /** Robolectric only records a started service: start the next one with its intent, as the system would. */
    void runStartedService() {
        Intent[] intent = new Intent[1];
        // Polls because the request may start the service from another thread a little later.
        await(() -> (intent[0] = shadowOf(context).getNextStartedService()) != null);
        // Fails with this message when the manifest does not declare the service for the intent.
        assertNotNull("declared in the manifest", context.getPackageManager().resolveService(intent[0], 0));
        Robolectric.buildService(DbDownloadService.class, intent[0]).create().startCommand(0, 1);
    }

    DatabaseCheckResult check(String id) {
        DatabaseCheckResult[] result = new DatabaseCheckResult[1];
        // One-element arrays, because a lambda can only capture effectively final locals.
        boolean[] done = new boolean[1];
        reader.checkDatabaseUpdate(context, id, found -> {
            result[0] = found;
            done[0] = true;
        });
        runStartedService();
        await(() -> done[0]);
        return result[0];
    }

    @Test
    public void checkSaysWhetherTheServerOffersANewerDatabase() throws IOException {
        installed().getParentFile().mkdirs();
        Files.write(installed().toPath(), new byte[]{1});
        // The installed file is dated NOW: "fresh" is a day later and so newer, "old" a day
        // earlier and so not.
        installed().setLastModified(NOW);
        DatabaseCheckResult fresh = check("fresh");
        assertTrue(fresh.newer);
        assertEquals("2", fresh.version);
        assertFalse(check("old").newer);
        // An id the server does not have gives null rather than a result saying it is not newer.
        assertNull(check("unknown"));
    }

    @Test
    public void downloadReportsProgressAndInstallsTheServedFile() throws IOException {
        reader.prepareDatabase(context, "fresh", completion);
        runStartedService();
        await(() -> success != null);
        assertTrue(success);
        assertNull(ends.get(0));
        assertEquals(100, (int) progress.get(progress.size() - 1));
        // Each report must be strictly higher than the last, so a repeated percentage fails the
        // test.
        for (int i = 1; i < progress.size(); i++)
            assertTrue(progress.get(i) > progress.get(i - 1));
        assertArrayEquals(database, Files.readAllBytes(installed().toPath()));
    }

    @Test
    public void failedDownloadLeavesNoDatabase() {
        // Three ways to fail in turn: an unknown id, a stopped server and no URL; each must end
        // with code 500.
        reader.prepareDatabase(context, "unknown", completion);
        runStartedService();
        await(() -> ends.size() == 1);
        server.stop();
        reader.prepareDatabase(context, "fresh", completion);
        runStartedService();
        await(() -> ends.size() == 2);
        reader.databaseUrl = null;
        reader.prepareDatabase(context, "fresh", completion);
        runStartedService();
        await(() -> ends.size() == 3);
        assertFalse(success);
        for (CaptureError error : ends)
            assertEquals(500, error.getCode());
        assertFalse(installed().exists());
        // No partial download may be left in the temp folder under the storage path either.
        assertFalse(new File(reader.storagePath, "temp/db.dat").exists());
    }

    @Test
    public void coreDecidesWhetherTheDownloadRuns() {
        reader.downloadDatabase(context, "fresh", completion);
        runStartedService();
        await(() -> success != null);
        assertTrue(installed().exists());
        // Reset, so the second request's completion can be told apart from the first.
        success = null;
        reader.downloadDatabase(context, "fresh", completion);
        await(() -> success != null);
        assertTrue(success);
        // With the database already installed, the request completes successfully without starting
        // a service.
        assertNull(shadowOf(context).getNextStartedService());
    }

    @Test
    public void initMovesTheDatabaseFromStorage() throws IOException {
        File stored = new File(reader.storagePath, "db.dat");
        stored.getParentFile().mkdirs();
        Files.write(stored.toPath(), database);
        AtomicReference<Boolean> ready = new AtomicReference<>();
        // A one-byte license makes init fail, yet it still moves the database from storage first.
        reader.initialize(context, new LicenseConfig(new byte[]{1}), (ok, error) -> ready.set(ok));
        await(() -> ready.get() != null);
        assertFalse(ready.get());
        // Moved, not copied: the stored file is gone and the installed one holds the same bytes.
        assertFalse(stored.exists());
        assertArrayEquals(database, Files.readAllBytes(installed().toPath()));
    }
}
