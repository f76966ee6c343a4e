/*
 * A mutable holder for one step: type takes one of the constants below, while tip and text carry
 * whatever that step supplies.
 */
package unnamed;

/**
 * One step of a speech session for the speech dialog: 2 the words heard so far (the dialog takes no
 * 2, so its recording goes on; its 1 is a tip that ends recording), 3 a reset, 4 a failure, 5 the
 * final text, 7 a session closed for taking too long.
 */
public class SpeechEvent {
    /**
     * The codes are not consecutive; 1 and 6 have no constant here.
     */
    public static final int TYPE_PARTIAL = 2;
    public static final int TYPE_RESET = 3;
    public static final int TYPE_FAILED = 4;
    public static final int TYPE_TEXT = 5;
    public static final int TYPE_OVERTIME = 7;

    public int type;
    public String tip;
    public String text;

    public SpeechEvent(int type, String tip, String text) {
        this.type = type;
        this.tip = tip;
        this.text = text;
    }
}
