/*
 * Stand-in for the LuckyWheel library's wheel item (called here by its obfuscated name): the
 * text shown on its slice and the slice's colour.
 */
package rubikstudio.library.e;

public class a_2 {
    public String a;
    public int d;
}
