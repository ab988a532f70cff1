/**
 * Shows end-of-level statistics (result title, kills, devastation and score) for three seconds,
 * then moves to the next screen.
 */
public class OMScreenStat extends OMScreen {

    OMScreenStat(OM om) {
        super(om, SCREEN_STAT);
    }

    public void onPaint() {
        int sh = getFontHeight() + 2;
        setDefaultFont();
        setColor(0x000000);
        fillRect(0, 0, getCanvasWidth(), getCanvasHeight());
        setColor(0xff0000);
        // Rows sit at 50 plus multiples of sh, the title one row above.
        drawString(om.bGameOver ? LABEL_RIP : LABEL_COMPLETE, getCanvasWidth() / 2, 50 - sh, TOP | HCENTER);
        setColor(0xffffff);
        drawString(LABEL_KILLS, 5, 50 + sh, TOP | LEFT);
        drawString(itos(om.nEnemiesKilled), 120, 50 + sh, TOP | LEFT);
        drawString(LABEL_DEVASTATION, 5, 50 + 2 * sh, TOP | LEFT);
        // Destroyed objects as a share of WINDOWS_COUNT, rounded down: 7 of 20 gives 35%.
        drawString(concat(itos((100 * om.nObjectsDestroed) / WINDOWS_COUNT), '%'), 120, 50 + 2 * sh, TOP | LEFT);
        drawString(LABEL_SCORE, 5, 50 + 3 * sh, TOP | LEFT);
        drawString(itos(om.nScore), 120, 50 + 3 * sh, TOP | LEFT);
    }

    public void onTick() {
        if(nDuration > 3000) { // show statistics for 3 seconds
            stop();
            om.setNextScreen(this);
        }
    }
}
