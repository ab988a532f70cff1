public class OMScreenHelp extends OMScreen {

    int nScreen = 0;

    OMScreenHelp(OM om) {
        super(om, 1);
    }

    public void onPaint() {
        setColor(0x000000);
        fillRect(0, 0, getCanvasWidth(), getCanvasHeight());
        setColor(0xffffff);
        setMenuFont();
        int cnt = 0;
        int idx = 0, startText = 0, endText = 0;
        switch(nScreen) {
            case 0: startText = 69; endText = 74; break;
            case 1: startText = 74; endText = 81; break;
            case 2: startText = 81; endText = 86; break;
        }
        for(idx = startText; idx < endText; idx++) {
            drawString(idx, 5, 24 + getMenuFontHeight() * cnt, 20);
            cnt++;
        }
        setColor(0xff0000);
        drawString(20, getCanvasWidth() / 2, getCanvasHeight() - 1, 33);
    }

    public void onKeyPressed(int key) {
        om.playReloadSound();
        if(nScreen > 1) {
            stop();
            om.setNextScreen(this);
        } else nScreen++;
    }
}
