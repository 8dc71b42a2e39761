package app.camera;

/**
 * Aliases for R.layout entries; each field equals its R entry.
 */
public final class LayoutIds

{

 //2131492958 
public static final int layoutId1 = R.layout.capture_base;


 //2131492959 
public static final int layoutId2 = R.layout.capture_v2;

}
