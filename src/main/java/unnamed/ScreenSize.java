/*
 * Screen size in pixels, used for map layout, scrolling and clipping.
 */
package unnamed;

public final class ScreenSize
{
    public static int width = 240;
    public static int height = 320;
}
