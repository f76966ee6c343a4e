package unnamed;

/**
 * One step of a speech session for the speech dialog: 1 a tip (the words heard so far), 3 a reset,
 * 4 a failure, 5 the final text, 7 a session closed for taking too long.
 */
public class SpeechEvent {
    public static final int TYPE_TIP = 1;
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
