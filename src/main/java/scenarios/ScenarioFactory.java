package scenarios;

import com.ralnevio.documentreader.api.DocumentReaderImpl;

import online.OnlineProcessingConfig;
import scenario.ScenarioConfig;

/** Builds the scenario a scan runs with. */
public final class ScenarioFactory {
    private ScenarioFactory() {
    }

    /**
     * The scenario named in the process params (the online config's in online mode, the reader's otherwise). Only
     * the name is known from them; every other setting keeps its default.
     */
    public static ScenarioConfig fromConfig(OnlineProcessingConfig config) {
        ScenarioConfig scenario = new ScenarioConfig();
        scenario.name = config != null ? config.getProcessParams().scenario : DocumentReaderImpl.getInstance().processParams().scenario;
        return scenario;
    }
}
