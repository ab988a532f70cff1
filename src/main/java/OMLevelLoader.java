import java.io.InputStream;

/**
 * The level loading class. All level data is loaded from files.
 */
public class OMLevelLoader {
    /**
     * The positions of the static tiles.
     * First array index is the layer.
     * The second array index is the tile index in the layer.
     */
    int[][]         staticPositionsX                 = new int[2][];
    int[][]         staticPositionsY                 = new int[2][];

    /**
     * The array of level static tiles.
     * First array index is the layer.
     * The second array index is the tile index in the layer.
     */
    Tile[][]        staticTiles                      = new Tile[2][];

    /**
     * The array of Animations
     */
    Animation[]     animations                       = null;
    /**
     * The completion number for level
     */
    int             nEnemiesToKill;
    /**
     * The nominal enemy frequency for this level
     */
    int             nNominalEnemyFrequency;
    /**
     * Flag, if this level has boss
     */
    boolean         bWithBoss;

    /**
     * The level text.
     */
    char[][]        text;
    /**
     * The level name
     */
    int             name;
    /**
     * The enemies list
     */
    Enemy[]         enemies;

    /** The game MIDlet. */
    OM              om;

    protected int[] nRequiredImages            = null;

    /**
     * The windows allowed, corresponding to every enemy (indices) in enemies
     */
    protected int[][]      nEnemyAllow;

    /**
     * Constructor. It assigns the fields, loads the enemies and the level data.
     * @param levelFile - the source file.
     */
    OMLevelLoader(OM om, String levelFile) {
        this.om = om;
        try {
            // enemies.dat is read again for every level, so each loader owns separate Enemy
            // objects whose windows init sets independently. Any failure is rethrown as a
            // RuntimeException with only the message.
            LoadEnemies(om.getClass().getResourceAsStream(
                                                    "enemies.dat"));
            
            Load(om.getClass().getResourceAsStream(levelFile));
        } catch (Exception e) {
            System.out.println(e);
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * Checks if the level is passed (enough enemies killed)
     * @param nKilled the enemies killed
     */
    boolean isLevelPassed(int nKilled) {
        return (nKilled >= nEnemiesToKill);
    }

    /**
     * Initializes the level by resetting animations and enemy windows
     */
    void init() {
        for (int i = 0; i < animations.length; i++) {
            if (animations[i] != null) {
                // Restores the values the Animation constructor set, so a replayed level restarts
                // every animation.
                animations[i].nInitiatedMoment = 0;
                animations[i].nState = 0;
            }
        }
        // Allow rows match enemies by index, so a level may not list more rows than enemies.dat
        // has enemies; enemies without a row keep their current windows.
        for (int i = 0; i < nEnemyAllow.length; i++) {
            enemies[i].allowWindows(nEnemyAllow[i]);
        }
    }

    /**
     * Returns the images required by this level
     */
    public int[] getRequiredImages() {
        return nRequiredImages;
    }

    /**
     * Loads a short integer from a stream.
     * Values smaller than 128 take one byte, others take two.
     *
     * @param  stream, the stream to read from.
     *
     * @return the value
     */
    public int loadShort(InputStream stream) throws Exception {
        // Same format as OM.loadShort; Load reads through both, so the two must stay identical.
        int i = stream.read();
        return i >= 128? (i - 128) * 256 + stream.read(): i;
    }

    /**
     * Loads a string from a stream.
     *
     * @param  stream, the stream to read from.
     *
     * @return the string represented as array of chars.
     */
    public char[] loadString(InputStream stream) throws Exception {
        char[] a = new char[loadShort(stream)];
        for (int i = 0; i < a.length; i++) {
            a[i] = (char)stream.read();
        }
        return a;
    }

    /**
     * Loads an array from stream
     * @param stream
     * @param nCount the size
     */
    public int[] readArray(InputStream stream, int nCount) throws Exception {
        int[] a = new int[nCount];
        for (int i = 0; i < a.length; i++) {
            a[i] = om.loadShort(stream);
        }
        return a;
    }

    /**
     * Loads the level data from a stream.
     */
    public void Load(InputStream stream) throws Exception {
        // The read order below is the file layout: animations, two static layers, required images,
        // enemy allow rows, kill target, frequency, boss flag, name, then text lines. Every number
        // uses the loadShort encoding.
        int i, j, k;
        int nElements;

        // Number of animations
        nElements = om.loadShort(stream);
        // Init array
        animations = new Animation[nElements];
        // Java evaluates arguments left to right, so the three reads give x, y and duration in
        // that order. Then come a frame count and, per frame, a tile count followed by that many
        // tiles of Tile.getByteArraySize() values each.
        for (int e = 0; e < nElements; e++) {
          
            // Create the animation for these parameters
            Animation animation = new Animation(
                                                om.loadShort(stream),
                                                om.loadShort(stream),
                                                om.loadShort(stream));
            // Frames number
            int nFrames = om.loadShort(stream);
            animation.tiles = new Tile[nFrames][];
            for (j = 0; j < animation.tiles.length; j++) {
                // Tiles in each frame
                int nTiles = om.loadShort(stream);
                animation.tiles[j] = new Tile[nTiles];
                // Load tiles themselves
                for (k = 0; k < animation.tiles[j].length; k++) {
                    animation.tiles[j][k] = new Tile(readArray(
                            stream, Tile.getByteArraySize()));
                }
            }
            // Add to the array
            animations[e] = animation;
        }

        // first layer
        nElements = om.loadShort(stream);

        staticPositionsX[0] = new int[nElements];
        staticPositionsY[0] = new int[nElements];
        staticTiles[0] = new Tile[nElements];

        // Each static tile's values are followed by its x and y position.
        for (i = 0; i < nElements; i++) {
            staticTiles[0][i] = new Tile(readArray(
                                                   stream, Tile.getByteArraySize()));
            staticPositionsX[0][i] = loadShort(stream);
            staticPositionsY[0][i] = loadShort(stream);
        }

        // second layer
        nElements = loadShort(stream);

        staticPositionsX[1] = new int[nElements];
        staticPositionsY[1] = new int[nElements];
        staticTiles[1] = new Tile[nElements];

        for (i = 0; i < nElements; i++) {
            staticTiles[1][i] = new Tile(readArray(
                                        stream, Tile.getByteArraySize()));
            staticPositionsX[1][i] = loadShort(stream);
            staticPositionsY[1][i] = loadShort(stream);
        }

        // A count followed by that many values.
        nRequiredImages = readArray(stream, loadShort(stream));

        nElements = loadShort(stream);
        nEnemyAllow = new int[nElements][];

        for (i = 0; i < nElements; i++) {
            // Each row holds allowByteArraySize values, four per window, as allowWindows expects.
            nEnemyAllow[i] = readArray(stream, Enemy.allowByteArraySize);
        }

        // Other level properties
        nEnemiesToKill = loadShort(stream);
        nNominalEnemyFrequency = loadShort(stream);
        // Only exactly 1 enables the boss.
        bWithBoss = loadShort(stream) == 1;

        // Name and text
        name = loadShort(stream);
        text = new char[loadShort(stream)][];
        for (i = 0; i < text.length; i++) {
            text[i] = loadString(stream);
        }
        // The stream is closed only when every read succeeds.
        stream.close();
    }

    /**
     * Loads the enemy list into memory from the enemy data file.
     */
    protected void LoadEnemies(InputStream stream) throws Exception {
        // Num Enemies
        // For each enemy
        //  - Enemy score
        //  - Hit points
        //  - Enemy type
        //  - Four tile sets

        enemies = new Enemy[loadShort(stream)];
        for (int i = 0; i < enemies.length; i++) {
            // Enemy score, hit points and type
            int nGivenScore = loadShort(stream);
            int nHitPoints = loadShort(stream);
            int nType = loadShort(stream);
            
            // Create this enemy
            enemies[i] = new Enemy(nGivenScore, nHitPoints, nType);
            
            // Enemy images
            enemies[i].tiles    = new Tile[4][];

            // Each of the four tile sets is a count followed by that many tiles.
            enemies[i].tiles[0] = new Tile[loadShort(stream)];
            for (int j = 0; j < enemies[i].tiles[0].length; j++) {
                enemies[i].tiles[0][j] = new Tile(
                                                readArray(stream, Tile.getByteArraySize()));
            }
            enemies[i].tiles[1] = new Tile[loadShort(stream)];
            for (int j = 0; j < enemies[i].tiles[1].length; j++) {
                enemies[i].tiles[1][j] = new Tile(
                                                  readArray(stream, Tile.getByteArraySize()));
            }
            enemies[i].tiles[2] = new Tile[loadShort(stream)];
            for (int j = 0; j < enemies[i].tiles[2].length; j++) {
                enemies[i].tiles[2][j] = new Tile(
                                                  readArray(stream, Tile.getByteArraySize()));
            }
            enemies[i].tiles[3] = new Tile[loadShort(stream)];
            for (int j = 0; j < enemies[i].tiles[3].length; j++) {
                enemies[i].tiles[3][j] = new Tile(
                                                  readArray(stream, Tile.getByteArraySize()));
            }
        }

        stream.close();
    }
}
