/*
 * Exposes the capture screen's button, container and preview view IDs as constants.
 */
package app.camera;

public final class ViewIds

{

public static final int captureButton = R.id.capture_button;


public static final int container = R.id.container;


public static final int preview = R.id.preview;


public static final int videoPreview = R.id.video_preview;

}
