package app.camera;

/**
 * Aliases for R.id entries; each field equals its R entry.
 */
public final class ViewIds

{

 //2131296356 
public static final int viewId1 = R.id.capture_button;


 //2131296385 
public static final int viewId2 = R.id.container;


 //2131296634 
public static final int viewId3 = R.id.preview;


 //2131296758 
public static final int viewId4 = R.id.video_preview;

}
