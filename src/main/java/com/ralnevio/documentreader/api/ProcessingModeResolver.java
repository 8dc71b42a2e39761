/*
 * Picks one processing mode code from the global ScenarioSettings value and the scenario's own
 * configured mode.
 */
package com.ralnevio.documentreader.api;

import scenario.ScenarioConfig;

class ProcessingModeResolver {
    static int getProcessingMode(ScenarioConfig scenarioConfig) {
        // Codes are tested in a fixed order: 1, then 4, 3, 2. The first code matched by either
        // source wins, so a global 3 with a scenario 4 returns 4. Because && binds tighter than
        // ||, "FullAuth" yields 1 only when full-auth mode is on.
        if (ScenarioSettings.getProcessingMode() == 1 || scenarioConfig.processingMode == 1
                || scenarioConfig.name.equals("FullAuth") && ScenarioSettings.isFullAuthMode()) {
            return 1;
        } else if (ScenarioSettings.getProcessingMode() == 4 || scenarioConfig.processingMode == 4) {
            return 4;
        } else if (ScenarioSettings.getProcessingMode() == 3 || scenarioConfig.processingMode == 3) {
            return 3;
        } else if (ScenarioSettings.getProcessingMode() == 2 || scenarioConfig.processingMode == 2) {
            return 2;
        } else {
            return 0;
        }

    }
}
