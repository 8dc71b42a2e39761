/*
 * The check's outcome arrives as one DatabaseCheckResult through onChecked.
 */
package completion;

import results.DatabaseCheckResult;

public interface DatabaseCheckCompletion {
    void onChecked(DatabaseCheckResult result);
}
