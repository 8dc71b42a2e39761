/*
 * Receives the finished video file together with the id of its session.
 */
package listeners;

import java.io.File;

/** Gets the video recorded while scanning. */
public interface VideoListener {
    void onVideoReady(String sessionId, File video);
}
