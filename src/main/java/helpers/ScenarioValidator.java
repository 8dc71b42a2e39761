/*
 * Reads the scenario from the reader singleton's current process params on each call; a scenario
 * of only spaces passes, only null or empty fails.
 */
package helpers;

import com.ralnevio.documentreader.api.DocumentReaderImpl;

import completion.CompletionListener;

/** Whether a scan can start: someone listens for its end, and the process params name a scenario. */
public final class ScenarioValidator {
    private ScenarioValidator() {
    }

    public static boolean isValid(CompletionListener listener) {
        String scenario = DocumentReaderImpl.getInstance().processParams().scenario;
        return listener != null && scenario != null && !scenario.isEmpty();
    }
}
