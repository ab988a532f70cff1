public class OMScreenMenu extends OMScreen {

    final int clBackground = 0x000000;
    final int clTextDemo = 0xffffff;
    final int clTextMenu = 0xff0000;
    final int clTextMenuDisabled = 0x800000;
    protected Tile tileBg;

    static final boolean bDemoMode = false;

    OMScreenMenu(OM om) {
        super(om, 0);
    }

    public void onLoadResources() {
        loadImage(102);
        tileBg = new Tile(102, 0, 0, getImageWidth(102), getImageHeight(102), 0, 0);
    }

    public void onPaint() {
        int nMenuPadding = 2;
        int sh = getMenuFontHeight() + nMenuPadding;

        // background
        setColor(clBackground);
        fillRect(0, 0, getCanvasWidth(), getCanvasHeight());
        drawTile(tileBg, 0, 2);
        setMenuFont();

        setColor(clTextMenu);
        drawString(13, 1, getCanvasHeight() - 1 - sh * 6 + 5, 36);

        setColor(clTextMenu);
        drawString(om.nFirstKey == 52 ? 14 : 15, 1, getCanvasHeight() - 1 - sh * 5 + 5, 36);

        drawString(16, 1, getCanvasHeight() - 1 - sh * 4 + 5, 36);

        setColor(clTextMenu);
        drawString(17, 1, getCanvasHeight() - 1 - sh * 3 + 5, 36);

        setColor(clTextMenu);
        drawString(29, 1, getCanvasHeight() - 1 - sh * 2 + 5, 36);

        setColor(clTextMenu);
        drawString(9, getCanvasWidth() - 1, getCanvasHeight() - 1, 40);

        // sound
        drawString(om.bSound ? 10 : 11, 1, getCanvasHeight() - 1, 36);
    }

    public void onKeyPressed(int key) {

        if(key == -6) { // switch sound btn
            stop();
            om.menuSound();
        }

        if(key == -7) { // challenge btn
            stop();
            om.menuChallenge();
        }
        if(key == 49) { // plot btn
            stop();
            om.menuPlot();
        }
        if(key == 50) { // switch keys btn
            stop();
            om.menuSwitchKeys();
        }
        if(key == 51) { // Hall Of Fame
            stop();
            om.menuHOF();
        }
        if(key == 52) { // help
            stop();
            om.menuHelp();
        }
        if(key == 53) { // exit
            stop();
            om.menuExit();
        }
    }
}
