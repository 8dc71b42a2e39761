/*
 * Derives the scenario type from results as the count of page positions, so a null result and an
 * empty list both give 0.
 */
package scenario;

import results.DocumentReaderResults;

/** What the results say of the document's kind. */
public final class ScenarioUtils {
    private ScenarioUtils() {
    }

    /** The number of pages the results found (2 = a two-page document); 0 without results. */
    public static int getScenarioType(DocumentReaderResults results) {
        return results != null ? results.positions.size() : 0;
    }
}
