/*
 * Lets several Printer callbacks share one Looper's message logging, which accepts only a single
 * printer. A process-wide singleton keeps one DispatchPrinter per looper. The DispatchPrinter is
 * installed through setMessageLogging when the first printer is added. It is uninstalled, and its
 * map entry removed, when the last printer is removed. While installed, DispatchPrinter forwards
 * each logged line to every registered printer.
 */
package unnamed;

import android.os.Looper;
import android.util.Printer;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class LooperPrinterRegistry {
    private static volatile LooperPrinterRegistry instance;
    /**
     * One fan-out printer per looper; an entry exists only while that looper has at least one
     * registered printer.
     */
    private Map<Looper, DispatchPrinter> loggers = new HashMap<>();

    private LooperPrinterRegistry() {}

    public static LooperPrinterRegistry getInstance() {
        if (instance == null) {
            synchronized (LooperPrinterRegistry.class) {
                if (instance == null) {
                    instance = new LooperPrinterRegistry();
                }
            }
        }
        return instance;
    }

    // Add a new printer to main looper
    public void addPrinter(Printer printer) {
        addPrinter(Looper.getMainLooper(), printer);
    }

    public void removePrinter(Printer printer) {
        removePrinter(Looper.getMainLooper(), printer);
    }

    public void addPrinter(Looper looper, Printer printer) {
        if (looper == null || printer == null) {
            return;
        }

        DispatchPrinter logger = loggers.get(looper);

        if (logger == null) {
            logger = new DispatchPrinter();
            // Installing replaces whatever printer the looper already had, so logging that was not
            // added through this registry is dropped.
            looper.setMessageLogging(logger);
            loggers.put(looper, logger);
        }

        logger.add(printer);
    }

    public void removePrinter(Looper looper, Printer printer) {
        if (looper == null || printer == null) {
            return;
        }

        DispatchPrinter logger = loggers.get(looper);

        if (logger == null) {
            return;
        }

        logger.remove(printer);
        // Clearing the logger once it is empty stops the looper from producing log lines that
        // nobody reads.
        if (logger.size() <= 0) {
            looper.setMessageLogging(null);
            loggers.remove(looper);
        }
    }

    private static class DispatchPrinter implements Printer {

        /**
         * The copy-on-write set ignores duplicate adds and lets println iterate over a snapshot
         * while printers are added or removed.
         */
        private Set<Printer> printers = new CopyOnWriteArraySet<>();

        void add(Printer pr) {
            printers.add(pr);
        }

        void remove(Printer pr) {
            printers.remove(pr);
        }

        int size() {
            return printers.size();
        }

        @Override
        public void println(String x) {
            for (Printer p : printers) {
                if (p != null) {
                    p.println(x);
                }
            }
        }
    }
}
