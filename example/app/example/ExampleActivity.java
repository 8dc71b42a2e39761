/*
 * Drives the reader end to end from an Activity. It reads the licence bytes from the path in the
 * "license" extra and initialises the reader singleton with them. Only inside the initialisation
 * callback does it decode the "image" extra's file and start recognition. Each stage prints its
 * outcome to standard output. The Activity finishes when the licence cannot be read, or when
 * recognition reports any action other than 7.
 */
package app.example;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.ralnevio.documentreader.api.DocumentReaderImpl;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import config.LicenseConfig;
import requests.RecognizeRequest;

/** The host app's part: initialise the reader with a licence file, recognise an image file, print what comes back. */
public class ExampleActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DocumentReaderImpl reader = DocumentReaderImpl.getInstance();
        byte[] license;
        try {
            license = Files.readAllBytes(Paths.get(getIntent().getStringExtra("license")));
        } catch (IOException e) {
            System.out.println("Cannot read the licence file: " + e);
            // The return after finish() keeps initialisation from starting without a licence.
            finish();
            return;
        }
        // The callback is moved onto the UI thread, so decoding and recognition start there. They
        // start only after initialisation has answered, whether it succeeded or failed.
        reader.initialize(this, new LicenseConfig(license), (success, error) -> runOnUiThread(() -> {
            System.out.println("Initialised: " + success + (error != null ? ", error " + error.getCode() + ": " + error.getMessage() : ""));
            Bitmap image = BitmapFactory.decodeFile(getIntent().getStringExtra("image"));
            reader.recognize(new RecognizeRequest(new Bitmap[]{image}), (action, results, recognitionError) -> {
                System.out.println("Recognised: action " + action
                        + (results != null ? ", results " + results.toJson() : "")
                        + (recognitionError != null ? ", error " + recognitionError.getCode() + ": " + recognitionError.getMessage() : ""));
                // Action 7 leaves the Activity open; every other action ends it.
                if (action != 7)
                    finish();
            });
        }));
    }
}
