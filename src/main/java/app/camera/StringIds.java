/*
 * Exposes one string resource ID as a constant.
 */
package app.camera;

public final class StringIds

{

public static final int drawerOpen = R.string.drawer_open;

}
