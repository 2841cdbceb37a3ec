/*
 * Holds two fixed int constants; callers only see a changed value after they are recompiled.
 */
package app.resources;

public final class IdIds {
    public static final int idA = 2131296258;
    public static final int idB = 2131296271;
}
