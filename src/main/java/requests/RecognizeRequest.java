/*
 * Each constructor fills exactly one input field and leaves the others null, so a consumer finds
 * the input kind by the non-null getter; options and the online config start null and are set
 * afterwards.
 */
package requests;

import android.graphics.Bitmap;

import com.ralnevio.documentreader.api.params.ImageInputData;

import org.json.JSONObject;

import online.OnlineProcessingConfig;

/** What to recognise: bitmaps, one bitmap, image file bytes or image input data; with options and an online config. */
public class RecognizeRequest {
    private Bitmap[] bitmaps;
    private Bitmap bitmap;
    private byte[] imageBytes;
    private ImageInputData[] imageInputData;
    private JSONObject requestOptions;
    private OnlineProcessingConfig onlineConfig;

    /**
     * The array is stored as given, not copied, so later changes to it are seen.
     */
    public RecognizeRequest(Bitmap[] bitmaps) {
        this.bitmaps = bitmaps;
    }

    /**
     * A single bitmap is kept apart from the array form; getBitmaps stays null for it.
     */
    public RecognizeRequest(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public RecognizeRequest(byte[] imageBytes) {
        this.imageBytes = imageBytes;
    }

    public RecognizeRequest(ImageInputData[] imageInputData) {
        this.imageInputData = imageInputData;
    }

    public Bitmap[] getBitmaps() { return bitmaps; }

    public Bitmap getBitmap() { return bitmap; }

    public byte[] getImageBytes() { return imageBytes; }

    public ImageInputData[] getImageInputData() { return imageInputData; }

    public JSONObject getRequestOptions() { return requestOptions; }

    public void setRequestOptions(JSONObject requestOptions) { this.requestOptions = requestOptions; }

    public OnlineProcessingConfig getOnlineConfig() { return onlineConfig; }

    public void setOnlineConfig(OnlineProcessingConfig onlineConfig) { this.onlineConfig = onlineConfig; }
}
