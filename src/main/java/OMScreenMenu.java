/**
 * Main menu: draws a top image tile and a column of labels rising from the bottom-left, puts the
 * sound and challenge soft-key labels in the bottom corners, and maps keys to om's menu actions.
 */
public class OMScreenMenu extends OMScreen {

    final int clBackground = 0x000000;
    final int clTextDemo = 0xffffff;
    final int clTextMenu = 0xff0000;
    final int clTextMenuDisabled = 0x800000;
    protected Tile tileBg;

    static final boolean bDemoMode = false;

    OMScreenMenu(OM om) {
        super(om, SCREEN_MENU);
    }

    public void onLoadResources() {
        loadImage(IMAGE_MENUTOP);
        tileBg = new Tile(IMAGE_MENUTOP, 0, 0, getImageWidth(IMAGE_MENUTOP), getImageHeight(IMAGE_MENUTOP), 0, 0);
    }

    public void onPaint() {
        int nMenuPadding = 2;
        // Labels sit sh*6 down to sh*2 above the bottom edge, shifted 5 pixels down, leaving the
        // bottom row for the soft-key labels.
        int sh = getMenuFontHeight() + nMenuPadding;

        // background
        setColor(clBackground);
        fillRect(0, 0, getCanvasWidth(), getCanvasHeight());
        drawTile(tileBg, 0, 2);
        setMenuFont();

        setColor(clTextMenu);
        drawString(LABEL_PLOT, 1, getCanvasHeight() - 1 - sh * 6 + 5, BOTTOM | LEFT);

        setColor(clTextMenu);
        // The control label follows the current key layout held in om.nFirstKey.
        drawString(om.nFirstKey == KEY_NUM4 ? LABEL_CONTROL1 : LABEL_CONTROL2, 1, getCanvasHeight() - 1 - sh * 5 + 5, BOTTOM | LEFT);

        drawString(LABEL_FAME, 1, getCanvasHeight() - 1 - sh * 4 + 5, BOTTOM | LEFT);

        setColor(clTextMenu);
        drawString(LABEL_HELP, 1, getCanvasHeight() - 1 - sh * 3 + 5, BOTTOM | LEFT);

        setColor(clTextMenu);
        drawString(LABEL_MENU_EXIT, 1, getCanvasHeight() - 1 - sh * 2 + 5, BOTTOM | LEFT);

        setColor(clTextMenu);
        drawString(LABEL_CHALLENGE, getCanvasWidth() - 1, getCanvasHeight() - 1, BOTTOM | RIGHT);

        // sound
        drawString(om.bSound ? LABEL_SNDON : LABEL_SNDOFF, 1, getCanvasHeight() - 1, BOTTOM | LEFT);
    }

    /**
     * Each recognized key stops this screen before calling om's action; other keys do nothing.
     * Keys 1 to 5 match the rows top to bottom: plot, controls, hall of fame, help, exit.
     */
    public void onKeyPressed(int key) {

        if(key == KEY_SOFTKEY1) { // switch sound btn
            stop();
            om.menuSound();
        }

        if(key == KEY_SOFTKEY2) { // challenge btn
            stop();
            om.menuChallenge();
        }
        if(key == KEY_NUM1) { // plot btn
            stop();
            om.menuPlot();
        }
        if(key == KEY_NUM2) { // switch keys btn
            stop();
            om.menuSwitchKeys();
        }
        if(key == KEY_NUM3) { // Hall Of Fame
            stop();
            om.menuHOF();
        }
        if(key == KEY_NUM4) { // help
            stop();
            om.menuHelp();
        }
        if(key == KEY_NUM5) { // exit
            stop();
            om.menuExit();
        }
    }
}
