/*
 * Exposes the two capture layout resource IDs as constants.
 */
package app.camera;

public final class LayoutIds

{

public static final int captureBase = R.layout.capture_base;


public static final int captureV2 = R.layout.capture_v2;

}
