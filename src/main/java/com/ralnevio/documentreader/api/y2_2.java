/*
 * Each field equals the R.color id of the same letter and is fixed when the class initialises.
 */
package com.ralnevio.documentreader.api;

/** Colour resource ids the code names by letter; each names the colour resource of the same name. */
public final class y2_2 {
    public static final int a = R.color.a;
    public static final int b = R.color.b;
    public static final int c = R.color.c;
}
