/*
 * Holds the number of pages read, kept in the nested primary object and parsed from the core's
 * JSON by fromJson.
 */
package results;

import org.json.JSONObject;

/** The document the pages belong to: how many of its pages were read. */
public class DocumentInfo {
    public final Type primary = new Type();

    public Type getPrimary() {
        return primary;
    }

    public static class Type {
        public int pageCount;

        public int getPageCount() {
            return pageCount;
        }
    }

    static DocumentInfo fromJson(JSONObject json) {
        DocumentInfo info = new DocumentInfo();
        // A missing documentInfo object gives a page count of 0, and so does a present one without
        // pageCount, which is optInt's default.
        if (json != null)
            info.primary.pageCount = json.optInt("pageCount");
        return info;
    }
}
