/*
 * Draws the intro and story screens. The start type plays a seven-second timed fade of a logo
 * image and then the title, advancing on its own or on any key. The level and final types show an
 * image with paged story text, four lines per page, chosen by om.nCurrentLevel, and turn a page
 * per key until the last. keyCount and textIndex carry the page between onKeyPressed and
 * paintSplash, while line counts lines within a paint.
 */
import javax.microedition.lcdui.Image;

public class OMScreenSplash extends OMScreen {

    final int nSplashStartDuration = 7000;
    int nScreen;
    final int clBackground = 0x000000;
    Tile tileLogo;
    int nType, nImage;
    char[][] text;
    Tile tile;
    /**
     * First story line of the current page, set only by onKeyPressed.
     */
    int textIndex;
    int keyCount;
    /**
     * Reset to 0 when a fourth line is followed by another entry, which every page start in use
     * allows.
     */
    int line=0;

    /**
     * Story arrays hold blocks of four lines plus a blank, so pages start at multiples of 5;
     * introText has an extra blank, so its last page starts at 21.
     */
    String[] introText = {
        " My name is John , and I am",
        " just an ordinary guy working",
        " in a bank 9 to 5 ... but one day ",
        "it all changed...mass hysteria",
        "",
        "around the world changed into ",
        "something else ,like a virus it ",
        " spread...changing people ,",
        "   making people become like",
        "",
        "   zombies, all wanting the ",
        "    same thing.....my blood !!",
        " They are everywhere in the,",
        "  bank, lucky I found one of",
        "",
        "   the guards shotguns and ",
        " shells !! I will need all my luck ",
        "   and skill to try to fight my",
        "       way through the bank",
        "",
        "",
        "          and find the source",
        "             of the infection !!",
        "",
        "",
        "",
        ""
    };
    String[] levelOneText = {
        "    I must try to kill all the",
        "   Zombies and find the root",
        "     of the infection it must ",
        "   not be allowed to spread ",
        "",
        "       and leave he bank !! ",
        "     I can hear noises in the ",
        "   banks depository , I had",
        "better carefully check it out !!",
        "",
        ""
    };

    String[] levelTwoText = {
        "I managed to clear that level ",
        "    and escape with my life ,",
        "  and now I think I know the ",
        "      source of the infection",
        "",
        "  ofthese poor people turned",
        "              into Zombies !!",
        "   It is the banks manager... ",
        "   Mr.Cash !! I have no choice ",
        "",
        "      but to try to stop him , ",
        "      he is holed up in the",
        "     Directors Board Room....",
        "",
        "",
        ""
    };

    String[] endText = {
        "    I did it , I managed to kill",
        "all the Zombies and the source",
        "        of the Virus Mr.Cash !!  ",
        "    But in the struggle he bit",
        "",
        "   me on the neck....I have no ",
        "  choice....what else can I do...",
        "  I cannot allow it to spread ",
        "    further through me....there",
        "",
        "       is only one way to end  ",
        "       this what else can I do    ",
        "               but ....jump... ",
        "",
        "",
        ""
    };

    /**
     * Start splash: no image or text, so onLoadResources loads nothing.
     */
    OMScreenSplash(OM om) {
        super(om, SCREEN_SPLASH);
        nType = SPLASH_START;
    }

    OMScreenSplash(OM om, int nType, int nImage, char[][] text) {
        super(om, SCREEN_SPLASH);
        this.nType = nType;
        this.nImage = nImage;
        this.text = text;
    }

    public void onLoadResources() {
        // Only level and final splashes load an image; the start splash reads its logo directly at
        // paint time.
        if(nType == SPLASH_LEVEL || nType == SPLASH_FINAL) {
            loadImage(nImage);
            tile = new Tile(nImage, 0, 0, getImageWidth(nImage), getImageHeight(nImage), 0, 0);
        }
    }

    public void onPaint() {
        setColor(clBackground);
        fillRect(0, 0, getCanvasWidth(), getCanvasHeight());
        switch (nType) {
            case SPLASH_START:
                paintStartSplash(); break;
            case SPLASH_LEVEL:case SPLASH_FINAL:
                paintSplash(); break;
        }
    }

    public void paintStartSplash() {
        setMenuFont();
        // Alpha follows nDuration in ms: fade in to 1000, hold to 2000, fade out to 3000, fade in
        // to 4000, hold to 6000, fade out by 7000. At 2500 it is (3000 - 2500) * 255 / 1000 = 127.
        int alpha = 0;
        if(nDuration < 1000)
            alpha = (nDuration * 255) / 1000;
        else if(nDuration < 2000)
            alpha = 255;
        else if(nDuration < 3000)
            alpha = ((3000 - nDuration) * 255) / 1000;
        else if(nDuration < 4000)
            alpha = ((nDuration - 3000) * 255) / 1000;
        else if(nDuration < 6000)
            alpha = 255;
        else if(nDuration < nSplashStartDuration)
            alpha = ((nSplashStartDuration - nDuration) * 255) / 1000;

        // The logo image is created on each paint of this phase; a failed load leaves the screen
        // black.
        if(nDuration < 3000) {
            setColor(alpha, alpha, alpha);
            setDefaultFont();
            try{
                g.drawImage(Image.createImage("/Zen_design.png"), 0, 0, TOP | LEFT);  }

            catch (Exception e){

            }
        }
        // At exactly 3000 ms neither phase draws.
        if(nDuration > 3000) {
            setColor(alpha, 0, 0);
            setDefaultFont();
            drawString(LABEL_OM, getCanvasWidth() / 2, getCanvasHeight() / 2 - getFontHeight() / 2, TOP | HCENTER);
        }
    }

    public void paintSplash() {

        // The image is centred 24 pixels from the top; text starts 5 pixels below it.
        drawTile(tile, getCanvasWidth() / 2 - (tile.w / 2), 24);
        setMenuFont();

        setColor(0xffffff);

        int cnt = 0;
        // The level is tested before nType, so the final text shows only when om.nCurrentLevel is
        // none of 0, 1 and 2. Levels 1 and 2 draw the prompt and return on their fourth line; the
        // others break and reach the prompt below.
        if(om.nCurrentLevel==0){
            for(int i= textIndex;i<introText.length; i++){
               if(line==4){line = 0; break;}
                drawString(introText[i], 0, tile.h+5 + (cnt++ * getMenuFontHeight())+24, TOP | LEFT);
                line++;
            }
        }else if(om.nCurrentLevel==1){
            for(int i= textIndex;i<levelOneText.length; i++){
                if(line==4){line = 0;  setColor(0xff0000); drawString(LABEL_PRESSANYKEY, getCanvasWidth() / 2, getCanvasHeight() - 1, BOTTOM | HCENTER); return;}
                drawString(levelOneText[i], 0, tile.h+5 + (cnt++ * getMenuFontHeight())+24 , TOP | LEFT);
                line++;
            }
        }else if(om.nCurrentLevel==2){
            for(int i= textIndex;i<levelTwoText.length; i++){
                if(line==4){line = 0;  setColor(0xff0000); drawString(LABEL_PRESSANYKEY, getCanvasWidth() / 2, getCanvasHeight() - 1, BOTTOM | HCENTER); return;}
                drawString(levelTwoText[i], 0, tile.h+5 + (cnt++ * getMenuFontHeight())+24, TOP | LEFT);
                line++;
            }

        }else if(nType == SPLASH_FINAL){
            for(int i= textIndex;i<endText.length; i++){
                if(line==4){line = 0;break;}
                drawString(endText[i], 0, tile.h+5 + (cnt++ * getMenuFontHeight())+24, TOP | LEFT);
                line++;
            }
        }

        setColor(0xff0000);
        drawString(LABEL_PRESSANYKEY, getCanvasWidth() / 2, getCanvasHeight() - 1, BOTTOM | HCENTER);
    }

    public void onTick() {
        // The start splash ends by itself once nDuration passes 7000 ms.
        if(nType == SPLASH_START && nDuration > nSplashStartDuration){
            stop();
            om.setNextScreen(this);
        }
    }

    public void onKeyPressed(int key) {
        keyCount++;
        if(keyCount==1){
            textIndex=5;
        }else if(keyCount==2){
            textIndex=10;
        }else if(keyCount==3){
            textIndex=15;
        }else if(keyCount==4){
            textIndex=21;
        }

        if(nType == SPLASH_START) {
            stop();
            om.setNextScreen(this);
        } else {
            om.playReloadSound();
            // Each text ends after as many presses as it has pages: five for the intro, two for
            // level 1, three for level 2 and the final text.
            if(om.nCurrentLevel==0){
                if(keyCount==5){
                    stop();
                    om.setNextScreen(this);
                }
            } else if(om.nCurrentLevel==1){
                if(keyCount==2){
                    stop();
                    om.setNextScreen(this);
                }
            }
            else if(om.nCurrentLevel==2){
                if(keyCount==3){
                    stop();
                    om.setNextScreen(this);
                }
            }
            else if(nType == SPLASH_FINAL){
               if(keyCount==3){
                    stop();
                    om.setNextScreen(this);
                }
            }

        }

    }
}
