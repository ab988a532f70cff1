/*
 * Shows the five-entry hall of fame stored in the RMS record store "OMHOF". When the last score
 * (om.nScore, -1 for none) beats an entry, it inserts a new row and lets the player type a name
 * with phone-keypad multi-tap. onStart loads the records and picks the slot. onKeyPressed and
 * onTick turn key presses into committed characters, and onPaint draws the rows with a blinking
 * cursor. saveHOF rewrites the store when the name is confirmed. All of them share the edit state:
 * nEditPos, nEditLen and the pending-key fields.
 */
import javax.microedition.rms.RecordStore;

public class OMScreenHallOfFame extends OMScreen {

    final int nLeftPadding = 16;
    final int nVertPadding = 8;
    final int nMaxNameLen = 7;

    /**
     * Pending multi-tap key, -1 when no character is pending; nLastKeyCnt counts repeat presses of
     * it and msLastKeyPressed, 0 when idle, times the auto-commit in onTick.
     */
    int nLastKey = -1;
    int nLastKeyCnt = 0;
    int nCharTwinkTime = 500;
    long msLastKeyPressed = 0;
    /**
     * Index of the name slot being edited, always even, or -1 in display mode; nEditLen counts its
     * committed characters.
     */
    int nEditPos = -1;
    int nEditLen = 0;

    // character set string indices for keys 2..9
    int[] sKeyboard = {CHARS_KEY2, CHARS_KEY3, CHARS_KEY4, CHARS_KEY5, CHARS_KEY6, CHARS_KEY7, CHARS_KEY8, CHARS_KEY9};
    /**
     * Name/score pairs, best first: an even index holds a name and the next odd index its score as
     * digits.
     */
    char[][] sRecords = new char[10][];
    RecordStore recordStore = null;

    OMScreenHallOfFame(OM om) {
        super(om, SCREEN_HOF);
        sRecords[0] = cs[HOF_NAME1];
        sRecords[1] = cs[HOF_SCORE1];
        sRecords[2] = cs[HOF_NAME2];
        sRecords[3] = cs[HOF_SCORE2];
        sRecords[4] = cs[HOF_NAME3];
        sRecords[5] = cs[HOF_SCORE3];
        sRecords[6] = cs[HOF_NAME4];
        sRecords[7] = cs[HOF_SCORE4];
        sRecords[8] = cs[HOF_NAME5];
        sRecords[9] = cs[HOF_SCORE5];
    }

    /**
     * Deleting and recreating the store makes the ten slots records 1 to 10 in table order, the
     * ids onStart reads. The edited slot writes only its nEditLen committed characters, each
     * narrowed to its low byte. Exceptions are dropped.
     */
    public void saveHOF(){
        try{
            recordStore.deleteRecordStore("OMHOF");
            recordStore = RecordStore.openRecordStore("OMHOF", true);
            for(int i = 0; i  < sRecords.length; i++) {
                int len = sRecords[i].length;
                if(i == nEditPos)
                    len = nEditLen;
                byte[] b = new byte[len];
                for(int j = 0; j < len; j++)
                    b[j] = (byte)sRecords[i][j];
                recordStore.addRecord(b, 0, b.length);
            }
            recordStore.closeRecordStore();
        }catch(Exception e) {}
    }

    /**
     * The key picks one of eight character sets and the press count wraps around its length: with
     * three characters, count 3 gives the first again. nLastKey must lie in KEY_NUM2..KEY_NUM9.
     */
    public char getCurrentChar() {
        return cs[sKeyboard[nLastKey - KEY_NUM2]][nLastKeyCnt % cs[sKeyboard[nLastKey - KEY_NUM2]].length];
    }

    /**
     * Does nothing when no digit is pending; callers check nEditLen < nMaxNameLen first.
     */
    protected void addNewNameChar() {
        if(nLastKey < KEY_NUM2 || nLastKey > KEY_NUM9)
            return;
        sRecords[nEditPos][nEditLen++] = getCurrentChar();
        msLastKeyPressed = 0;
        nLastKey = -1;
        nLastKeyCnt = 0;
    }

    public void onStart() {
        try {
            // Records are numbered from 1, so record c + 1 fills slot c; a record that fails to
            // read keeps its default.
            recordStore = RecordStore.openRecordStore("OMHOF", true);
            int cnt = recordStore.getNumRecords();
            for(int c = 0; c < (cnt > 10 ? 10 : cnt); c++) {
                try {
                    byte[] b = recordStore.getRecord(c + 1);
                    sRecords[c] = new char[b.length];
                    for(int i = 0; i < b.length; i++)
                        sRecords[c][i] = (char)b[i];
                }catch(Exception e){}
            }
            // Scanning score slots bottom-up, each score below the new one moves the candidate up,
            // so the last hit is the highest such row. With 500, 400, 300, 200, 100 and a new 350,
            // nEditPos ends at 4. An unparsable score counts as 0.
            if(om.nScore != -1) {
                for(int i = sRecords.length - 1; i >= 0; i -= 2) {
                    int next = 0;
                    try{
                        next = stoi(sRecords[i]);
                    }catch(Exception e){}
                    if(next < om.nScore)
                        nEditPos = i - 1;
                }
                if(nEditPos != -1) {
                    // Shifts pairs down one row, dropping the last; for nEditPos 4 slots 3..7 move
                    // to 5..9. The bound of 1 keeps i - 2 non-negative when inserting at the top.
                    for(int i = sRecords.length - 1; i > (nEditPos > 1 ? nEditPos : 1); i--)
                        sRecords[i] = sRecords[i - 2];
                    sRecords[nEditPos] = new char[24];
                    sRecords[nEditPos + 1] = itos(om.nScore);
                }else {
                    om.nScore = -1;
                    stop();
                    om.setNextScreen(this);
                }
            }
            recordStore.closeRecordStore();
        }catch(Exception e) {
            om.nScore = -1;
            stop();
            om.setNextScreen(this);
            om.playShootSound();
        }
    }

    public void onPaint() {
        // Centres the five rows vertically, each row being font height plus 8 pixels.
        int y = getCanvasHeight() / 2 - ((getFontHeight() + 8) * sRecords.length / 2) / 2;
        setColor(0x000000);
        fillRect(0, 0, getCanvasWidth(), getCanvasHeight());
        setColor(0xff0000);
        for(int i = 0; i < sRecords.length; i += 2) {
            char[] copy = new char[(i == nEditPos ? nEditLen : sRecords[i].length) + 1];
            char cursor = ' ';
            // The cursor blinks in the second half of each period, while the name has room, as the
            // pending character or '_'.
            if(nEditPos == i && nEditLen < nMaxNameLen && getTime() % nCharTwinkTime > nCharTwinkTime / 2)
                cursor = nLastKey >= KEY_NUM2 && nLastKey <= KEY_NUM9 ? getCurrentChar() : '_';
            for(int j = 0; j < copy.length - 1; j++)
                copy[j] = sRecords[i][j];

            copy[copy.length - 1] = cursor;
            drawString(copy, nLeftPadding, y, TOP | LEFT);
            drawString(sRecords[i + 1], getCanvasWidth() / 2 + nLeftPadding, y, TOP | LEFT);
            y += getFontHeight() + nVertPadding;
        }

        setMenuFont();
        if(nEditPos != -1) {
            drawString(LABEL_DELETE, 1, getCanvasHeight() - 1, BOTTOM | LEFT);
            drawString(LABEL_OK, getCanvasWidth() - 1, getCanvasHeight() - 1, BOTTOM | RIGHT);
        }else drawString(LABEL_PRESSANYKEY, getCanvasWidth() / 2, getCanvasHeight() - 1, BOTTOM | HCENTER);
    }

    public void onKeyPressed(int key) {
        if(nEditPos != -1) { // edit HOF mode
            // OK commits any pending character, trims the buffer, saves and returns to display
            // mode; the next key leaves the screen.
            if(key == KEY_SOFTKEY2) { // commit changes and exit
                if(nEditLen < nMaxNameLen)
                    addNewNameChar();
                char[] tmp = new char[nEditLen];
                for(int i = 0; i < nEditLen; i++)
                    tmp[i] = sRecords[nEditPos][i];
                sRecords[nEditPos] = tmp;
                saveHOF();
                nEditPos = -1;
                om.playReloadSound();
            }

            // The same digit cycles the pending character; a different digit commits it first. The
            // timer restarts on every digit.
            if(key >= KEY_NUM2 && key <= KEY_NUM9 && nEditLen < nMaxNameLen) { // add new char to record
                if(nLastKey != -1) {
                    if(nLastKey != key)
                        addNewNameChar(); // commit previous char
                    else nLastKeyCnt++; // increase clicks counter
                }
                msLastKeyPressed = getTime();
                nLastKey = key; // update last pressed key
            }

            if(key == KEY_SOFTKEY1) { // clear current char
                // With a character pending, the empty branch only drops it; otherwise the last
                // committed character is removed.
                if((nLastKey >= KEY_NUM2 && nLastKey <= KEY_NUM9) && nEditLen < nMaxNameLen);
                else if(nEditLen > 0)
                    nEditLen--;
                nLastKeyCnt = 0;
                nLastKey = -1;
                msLastKeyPressed = 0;
            }
        }else { // show HOF mode
            om.playReloadSound();
            om.nScore = -1;
            stop();
            om.setNextScreen(this);
        }
    }

    public void onTick(){
        // Commits the pending character after 3000 ms without a digit press.
        if(msLastKeyPressed > 0 && (getTime() - msLastKeyPressed) > 3000 && nEditLen < nMaxNameLen)
            addNewNameChar();
    }
}
