/*
 * Copies the non-empty base64 images out of the results into a new list, keeping their order.
 */
package helpers;

import java.util.ArrayList;
import java.util.List;

import results.DocumentReaderResults;

/** The page images (base64) the core's results carry. */
public final class ResultImageExtractor {
    private ResultImageExtractor() {
    }

    public static List<String> extract(DocumentReaderResults results) {
        List<String> images = new ArrayList<>();
        // results must not be null. A null image list yields an empty list rather than null.
        if (results.images != null)
            for (String image : results.images)
                if (image != null && !image.isEmpty())
                    images.add(image);
        return images;
    }
}
