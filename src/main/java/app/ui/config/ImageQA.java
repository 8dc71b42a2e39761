package app.ui.config;

/** The image-quality checks the scanner runs on frames before they go to the core. */
public class ImageQA {
    /** Check ids; 9 is the brightness check. */
    public int[] checks;
    /** Frames darker than this (exposure value at ISO 100) are skipped by the brightness check. */
    public Double brightnessThreshold;
}
