package app.camera;

/**
 * Alias for an R.string entry; the field equals its R entry.
 */
public final class StringIds

{

 //2131820766 
public static final int stringId1 = R.string.drawer_open;

}
