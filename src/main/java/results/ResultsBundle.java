/*
 * The list of authenticity groups, filled in order by DocumentReaderResults.fromJson.
 */
package results;

import java.util.ArrayList;
import java.util.List;

/** A set of result groups (the authenticity checks). */
public class ResultsBundle {
    public List<ResultGroup> groups = new ArrayList<>();
}
