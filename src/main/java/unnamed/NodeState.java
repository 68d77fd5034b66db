package unnamed;

/**
 * Cloud-lift animation of one village node: frame 0..4 of the cloud strip, advanced by
 * VillageMap when tick passes 5.
 */
public final class NodeState {
    /**
     * Indexes the five cloud cells, 0..4. tick counts frames between steps.
     */
    public int frame;
    public int tick;

    public NodeState() {
    }
}
