/*
 * Holds a single fixed int constant, copied into callers at compile time.
 */
package app.resources;

public final class LayoutIds {
    public static final int layoutA = 2131623936;
}
