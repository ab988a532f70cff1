/**
 * Shows three pages of help text, each a consecutive run of string ids, advancing a page per key
 * press and leaving after the third.
 */
public class OMScreenHelp extends OMScreen {

    int nScreen = 0;

    OMScreenHelp(OM om) {
        super(om, SCREEN_SPLASH);
    }

    public void onPaint() {
        setColor(0x000000);
        fillRect(0, 0, getCanvasWidth(), getCanvasHeight());
        setColor(0xffffff);
        setMenuFont();
        int cnt = 0;
        int idx = 0, startText = 0, endText = 0;
        switch(nScreen) {
            // Ranges are half-open, so STRING_HELP6 and STRING_HELP13 open the next page, and the
            // + 1 makes STRING_HELP17 the last line drawn.
            case 0: startText = STRING_HELP1; endText = STRING_HELP6; break;
            case 1: startText = STRING_HELP6; endText = STRING_HELP13; break;
            case 2: startText = STRING_HELP13; endText = STRING_HELP17 + 1; break;
        }
        for(idx = startText; idx < endText; idx++) {
            drawString(idx, 5, 24 + getMenuFontHeight() * cnt, TOP | LEFT);
            cnt++;
        }
        setColor(0xff0000);
        drawString(LABEL_PRESSANYKEY, getCanvasWidth() / 2, getCanvasHeight() - 1, BOTTOM | HCENTER);
    }

    public void onKeyPressed(int key) {
        om.playReloadSound();
        if(nScreen > 1) {
            stop();
            om.setNextScreen(this);
        } else nScreen++;
    }
}
