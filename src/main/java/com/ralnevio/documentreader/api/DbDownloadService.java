/*
 * Runs the reader's database jobs as a started service. Each start intent carries a Messenger, a
 * database id and paths, and a single worker thread either checks the server's version (check) or
 * downloads db.dat (download). Both jobs build their URLs from the reader's databaseUrl through
 * url. Answers go back through reply as Messages: arg1 gives the kind (1 progress with the percent
 * in arg2, 2 download end, 3 check answer) and obj holds a Bundle or null. Each job stops the
 * service with its own startId when it is done.
 */
package com.ralnevio.documentreader.api;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.ralnevio.documentreader.api.internal.utils.IoUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Scanner;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.tls.HttpClient;
import errors.CaptureError;

/**
 * Checks for and downloads the document database for the reader. The server at the reader's databaseUrl answers
 * {@code <url>/<databaseId>/version} with {"version", "date"} (date as yyyy-MM-dd'T'HH:mm:ss'Z', UTC) and
 * {@code <url>/<databaseId>/db.dat} with the database. A download goes to storagePath/temp/db.dat, moves to
 * storagePath/update/db.dat once complete, and then to applicationPath/db.dat, so a failure leaves no partial db.dat.
 */
public class DbDownloadService extends Service {
    /**
     * A single thread, so jobs run in the order their start commands arrive; a check queued behind
     * a download waits for the download to end.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered: clients hear only through the Messenger they put in the start
        // intent.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Messenger messenger = intent.getParcelableExtra("Messenger");
        String databaseId = intent.getStringExtra("databaseId");
        // A check is not given the paths: the installed database is the reader's.
        String applicationPath = intent.hasExtra("applicationPath") ? intent.getStringExtra("applicationPath")
                : DocumentReaderImpl.getInstance().applicationPath;
        // Only a download uses storagePath; a check never reads it.
        String storagePath = intent.getStringExtra("storagePath");
        boolean checkOnly = intent.getBooleanExtra("checkOnly", false);
        // The extras are read on the main thread, and the network and file work is queued on the
        // worker, so onStartCommand returns at once.
        worker.execute(() -> {
            if (checkOnly) {
                Bundle bundle = new Bundle();
                bundle.putString("message", check(databaseId, applicationPath));
                // The message is null when the check failed; arg2 carries nothing here.
                reply(messenger, 3, 0, bundle);
            } else {
                Result result = download(messenger, databaseId, applicationPath, storagePath);
                Bundle bundle = new Bundle();
                bundle.putBoolean("status", result.success);
                bundle.putString("message", result.message);
                // On success the error is null, so the client gets a null "exception_message".
                bundle.putSerializable("exception_message", result.error);
                reply(messenger, 2, 0, bundle);
            }
            // stopSelf(startId) stops the service only if no later start came in, so a job still
            // queued keeps it alive until its own stopSelf.
            stopSelf(startId);
        });
        // If the process dies, the job is not redelivered and the client gets no answer.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Lets a running or queued job finish but accepts no new ones.
        worker.shutdown();
        super.onDestroy();
    }

    /** The check's message: what the server offers and whether it is newer than the installed db.dat; null when the check fails. */
    private static String check(String databaseId, String applicationPath) {
        try {
            HttpURLConnection connection = HttpClient.get(url(databaseId, "version"));
            JSONObject offer;
            try (InputStream in = connection.getInputStream()) {
                // The "\\A" delimiter makes next() return the whole body as one token; an empty
                // body throws, which the catch below turns into null.
                offer = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            } finally {
                connection.disconnect();
            }
            String date = offer.getString("date");
            File installed = new File(applicationPath, "db.dat");
            // Newer when no db.dat is installed, or when the server's date, read as UTC, is later
            // in milliseconds than the installed file's modification time.
            boolean newer = !installed.exists() || dateFormat().parse(date).getTime() > installed.lastModified();
            return new JSONObject().put("version", offer.getString("version")).put("date", date).put("newer", newer).toString();
        } catch (Exception e) {
            // Any failure (network, a missing "date" or "version" key, an unparsable date) is
            // logged and gives null.
            DocumentReaderImpl.getInstance().logger.logError(e);
            return null;
        }
    }

    private static Result download(Messenger messenger, String databaseId, String applicationPath, String storagePath) {
        // Both files live under storagePath, and the catch deletes both, so a failed job leaves
        // neither behind.
        File temp = new File(storagePath, "temp/db.dat");
        File update = new File(storagePath, "update/db.dat");
        try {
            // The mkdirs results are ignored; a missing folder surfaces when FileOutputStream
            // opens temp, and the catch handles it.
            temp.getParentFile().mkdirs();
            update.getParentFile().mkdirs();
            HttpURLConnection connection = HttpClient.get(url(databaseId, "db.dat"));
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                // getContentLength is -1 when the server sends no length; then no progress is
                // reported and the length check below is skipped.
                long total = connection.getContentLength(), done = 0;
                int percent = 0;
                byte[] buffer = new byte[65536];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // A message goes out only when the whole percent grows, so there are at most
                    // about 100 messages. For example, with total 1,000,000 the first message is
                    // sent at 10,000 bytes (1) and the next at 20,000 (2). The long arithmetic
                    // keeps done * 100 from overflowing.
                    if (total > 0 && done * 100 / total > percent) {
                        percent = (int) (done * 100 / total);
                        reply(messenger, 1, percent, null);
                    }
                }
                // A stream that ends short of the announced length counts as a failure even though
                // read returned -1.
                if (total >= 0 && done != total)
                    throw new IOException("Download ended after " + done + " of " + total + " bytes");
            } finally {
                connection.disconnect();
            }
            // The file becomes update/db.dat only after the whole body is written, and only then
            // moves to applicationPath. If either move fails, the catch deletes what is left under
            // storagePath.
            if (!temp.renameTo(update) || !IoUtils.moveFile(update.getParent(), "db.dat", applicationPath))
                throw new IOException("Cannot move the database to " + applicationPath);
            return new Result(true, "Database " + databaseId + " is installed", null);
        } catch (Exception e) {
            DocumentReaderImpl.getInstance().logger.logError(e);
            temp.delete();
            update.delete();
            // The message may be null when the exception carries none; the error always has code
            // 500.
            return new Result(false, e.getMessage(), new CaptureError(500, "Database download failed: " + e.getMessage()));
        }
    }

    private static String url(String databaseId, String name) throws IOException {
        String base = DocumentReaderImpl.getInstance().databaseUrl;
        if (base == null)
            throw new IOException("The database server URL is not set");
        // Encoding keeps the id inside one path segment: "a/b" becomes "a%2Fb", and "a b" becomes
        // "a+b".
        return base + "/" + URLEncoder.encode(databaseId, "UTF-8") + "/" + name;
    }

    private static SimpleDateFormat dateFormat() {
        // A fresh instance per call, so no SimpleDateFormat is shared across threads. The 'Z' is a
        // literal, so the zone comes from the setTimeZone call.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    private static void reply(Messenger messenger, int what, int value, Bundle bundle) {
        Message message = Message.obtain();
        message.arg1 = what;
        message.arg2 = value;
        message.obj = bundle;
        try {
            // If the client is gone, the failure is only logged and the job carries on.
            messenger.send(message);
        } catch (RemoteException e) {
            DocumentReaderImpl.getInstance().logger.logError(e);
        }
    }

    /** How a download ended. */
    static class Result {
        final boolean success;
        final String message;
        final CaptureError error;

        Result(boolean success, String message, CaptureError error) {
            this.success = success;
            this.message = message;
            this.error = error;
        }
    }
}
