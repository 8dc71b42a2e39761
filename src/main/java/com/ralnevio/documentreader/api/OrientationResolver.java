/*
 * Picks the scanner's orientation code: a non-zero orientation on the scenario wins, and 0 falls
 * back to the orientation in the reader's Functionality, read through ScenarioSettings.
 */
package com.ralnevio.documentreader.api;

import scenario.ScenarioConfig;

/**
 * Which orientations the scanner allows: 1 natural portrait only, 3 turned to 90° only, 4 turned to 270° only, 2 start
 * turned to 270° and follow the sensor, anything else follows the sensor. The scenario's orientation decides; the
 * screens' orientation mode when the scenario sets none.
 */
class OrientationResolver {
    static int resolve(ScenarioConfig scenario) {
        return scenario.orientation != 0 ? scenario.orientation : ScenarioSettings.getOrientationMode();
    }
}
