package unnamed;

/**
 * GameCanvas only declares an Overlay and tests it for null; it is never created.
 */
public final class Overlay {
}
