/*
 * Holds a mutable flag, a position and a frame counter as public fields.
 */
package unnamed;

public final class ProgressState {

    public boolean active;

    public int x;
    public int y;
    public int frame;
}
