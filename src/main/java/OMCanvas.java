import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

// This is the canvas. It redirects all events to the current screen.
class OMCanvas
    extends
        GameCanvas {
    boolean      bTestPaused = false;
    protected OMScreen  delegate;

    OMCanvas() {
        // false keeps keyPressed called for every key, since input reaches the screen only through
        // it.
        super(false);
        setFullScreenMode(true);
    }

    /**
     * Paints the loading screen with some loading text.
     * @param s The message to show.
     */
    public void paintLoading(char[] s) {
        Graphics graphics = getGraphics();

        if (graphics != null) {
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, getWidth(), getHeight());
            graphics.setColor(0xffffff);
            
            graphics.setFont(Font.getFont(
                                          Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            
            graphics.drawString(new String(s), getWidth() / 2, getHeight() /
                                2, Graphics.HCENTER | Graphics.BASELINE);
            
            flushGraphics();
        }
    }

    /**
     * Sets the canvas delegate.
     *
     * @param delegate the delegate.
     */
    public void setDelegate(OMScreen delegate) {
        this.delegate = delegate;
    }

    public void hideNotify() {
        // delegate must be set before the canvas is shown; setScreen sets it before making the
        // canvas current.
        delegate.pause();
    }

    public void showNotify() {
        delegate.resumePause();
    }

    /**
     * Redirect a key press to the delegate.
     */
    public void keyPressed(int keyCode) {
        // While bTestPaused is set, key presses are dropped rather than queued.
        if (!bTestPaused) {
            delegate.keyPressedQueue(keyCode);
        }
    }

    public void paint(Graphics gr) {
        delegate.paint(gr);
    }

    /**
     * Paints all buffered.
     */
    public void paint() {
        paint(getGraphics());
    }

    public int getWidth() {
        // The size is fixed regardless of the device, so paintLoading centers its text at 88,110.
        return 176;
    }

    public int getHeight() {
        return 220;
    }

}
