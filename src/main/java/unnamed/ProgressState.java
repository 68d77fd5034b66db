package unnamed;

/**
 * Fields start at Java defaults: flag is false and the ints are 0.
 */
public final class ProgressState {

    public boolean flag;

    public int valueB;
    public int valueC;
    public int valueD;
}
