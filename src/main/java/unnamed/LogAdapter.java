/*
 * Output contract for a log sink: println receives level, entry and message, and getName
 * identifies the sink.
 */
package unnamed;

public interface LogAdapter {

    void println(int level, Logger2.LogEntry logEntry, String msg);

    String getName();

}
