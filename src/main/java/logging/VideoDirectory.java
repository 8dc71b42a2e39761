/*
 * One static path, null until set; VideoRecorder skips encoding while it is null.
 */
package logging;

/** Where the processing videos are kept. */
public class VideoDirectory {
    private static String path;

    public static void setPath(String videoPath) {
        path = videoPath;
    }

    public static String getPath() {
        return path;
    }
}
