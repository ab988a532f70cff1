/**
 * Used for animation.
 */
public final class Animation {
    Tile[][]     tiles;
    final int    xLeft;
    final int    yTop;
    final int    nDuration;
    int    nInitiatedMoment;
    /** The animation state */
    int    nState;
    /**
     * Constructor
     * @param xLeft, the left position
     * @param yTop, the top position
     * @param nDuration, the duration of the animation
     */
    public Animation(int xLeft, int yTop, int nDuration) {
        this.xLeft = xLeft;
        this.yTop = yTop;
        this.nDuration = nDuration;
        // Both start at zero, and OMLevelLoader.init resets them to zero again whenever a level is
        // initialized.
        this.nInitiatedMoment = 0;
        this.nState = 0;
    }
}
