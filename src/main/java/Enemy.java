/**
 * Class enemy, storing all characteristics and data about one enemy
 */

public class Enemy {
    /**
     * Number of values one allowed windows array has
     */
    public static final int allowByteArraySize = OMScreen.WINDOWS_COUNT * 4;
    Tile[][]     tiles;
    int    nGivenScore;
    int    nHitPoints;
    int    nType;

    /** Array with the left most position of every window */
    int[]         xLeft;

    /** Array with the top most position of every window */
    int[]         yTop;

    /** Array with the allowed window positions for the enemy */
    boolean[]     bAllowedWindows;

    /** Top most flag for every window */
    boolean[]     bTopMost;

    /**
     * Constructor.
     * @param nGivenScore, the score given for this enemy
     * @param nHitPoints, the hit points needed to kill this enemy
     * @param nType, the type
     */
    Enemy(int nGivenScore, int nHitPoints, int nType) {
        this.nGivenScore = nGivenScore;
        this.nHitPoints = nHitPoints;
        this.nType = nType;
        // All windows stay disallowed at position 0,0 until allowWindows fills these arrays.
        bAllowedWindows = new boolean[OMScreen.WINDOWS_COUNT];
        bTopMost = new boolean[OMScreen.WINDOWS_COUNT];
        
        xLeft = new int[OMScreen.WINDOWS_COUNT];
        yTop = new int[OMScreen.WINDOWS_COUNT];
    }

    /**
     * Inits the window arrays from one values array
     * @param values, the array with values for all 6 windows: x, y, allowed and topmost
     */
    void allowWindows(int[] values) {
        for (int i = 0; i < OMScreen.WINDOWS_COUNT; i++) {
            // Each window takes four consecutive values, x, y, allowed and topmost, so window 2
            // reads values[8] to values[11]. values needs at least allowByteArraySize entries.
            xLeft[i] = values[4*i];
            yTop[i] = values[4*i + 1];
            // Only exactly 1 counts as true; any other value, such as 2 or -1, gives false.
            this.bAllowedWindows[i] = (values[4*i + 2] == 1) ;
            this.bTopMost[i] = (values[4*i + 3] == 1) ;
        }
    }
}
