/*
 * Creates a ScenarioConfig from the scenario name and derives its two flags from that name alone.
 */
package scenarios;

import com.ralnevio.documentreader.api.DocumentReaderImpl;

import java.util.Arrays;

import online.OnlineProcessingConfig;
import scenario.ScenarioConfig;

/** Builds the scenario a scan runs with. */
public final class ScenarioFactory {
    private ScenarioFactory() {
    }

    /**
     * The scenario named in the process params (the online config's in online mode, the reader's otherwise). Only
     * the name is known from them: the authenticity scenario and the flash-timing tests read with the UV torch, and
     * locating a document has it found by object detection; every other setting keeps its default.
     */
    public static ScenarioConfig fromConfig(OnlineProcessingConfig config) {
        ScenarioConfig scenario = new ScenarioConfig();
        // A non-null online config supplies the name; with null, the reader's own process params
        // supply it.
        scenario.name = config != null ? config.getProcessParams().scenario : DocumentReaderImpl.getInstance().processParams().scenario;
        // The match is exact and case-sensitive: "FullAuth" enables the torch and "fullauth" does
        // not. A null name enables neither flag, since contains and equals both return false for
        // it.
        scenario.uvTorch = Arrays.asList("FullAuth", "Test", "Test2", "Test3").contains(scenario.name);
        scenario.objectDetection = "Locate".equals(scenario.name);
        return scenario;
    }
}
