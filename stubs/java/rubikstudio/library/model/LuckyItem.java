/*
 * Stand-in for the LuckyWheel library's wheel item (rubikstudio.library.model.LuckyItem): the
 * text shown on its slice and the slice's colour.
 */
package rubikstudio.library.model;

public class LuckyItem {
    public String topText;
    public int color;
}
