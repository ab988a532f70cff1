public class OMScreenStat extends OMScreen {

    OMScreenStat(OM om) {
        super(om, 3);
    }

    public void onPaint() {
        int sh = getFontHeight() + 2;
        setDefaultFont();
        setColor(0x000000);
        fillRect(0, 0, getCanvasWidth(), getCanvasHeight());
        setColor(0xff0000);
        drawString(om.bGameOver ? 21 : 22, getCanvasWidth() / 2, 50 - sh, 17);
        setColor(0xffffff);
        drawString(23, 5, 50 + sh, 20);
        drawString(itos(om.nEnemiesKilled), 120, 50 + sh, 20);
        drawString(24, 5, 50 + 2 * sh, 20);
        drawString(concat(itos((100 * om.nObjectsDestroed) / 6), '%'), 120, 50 + 2 * sh, 20);
        drawString(25, 5, 50 + 3 * sh, 20);
        drawString(itos(om.nScore), 120, 50 + 3 * sh, 20);
    }

    public void onTick() {
        if(nDuration > 3000) { // show statistics for 3 seconds
            stop();
            om.setNextScreen(this);
        }
    }
}
