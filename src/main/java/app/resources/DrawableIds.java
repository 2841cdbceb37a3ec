/*
 * Holds four fixed int constants, which Java copies into any class that reads them at compile
 * time.
 */
package app.resources;

public final class DrawableIds {
    public static final int drawableA = 2130837505;
    public static final int drawableB = 2130837506;
    public static final int drawableC = 2130837523;
    public static final int drawableD = 2130837524;
}
