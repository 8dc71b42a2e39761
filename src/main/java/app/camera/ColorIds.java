/*
 * Exposes color resource IDs as int constants, two of them as literal numbers instead of R
 * references.
 */
package app.camera;

public final class ColorIds

{

public static final int controlBackground72 = R.color.control_background_72;


 //2131099860 
public static final int colorId2 = 2131099860;


 //2131099861 
public static final int colorId3 = 2131099861;


public static final int opaque = R.color.opaque;


 // The scanner's focus ring once focusing succeeded or failed.
public static final int focusSuccess = R.color.scanner_focus_success;


public static final int focusFailure = R.color.scanner_focus_failure;

}
