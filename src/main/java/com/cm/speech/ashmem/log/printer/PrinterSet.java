package com.cm.speech.ashmem.log.printer;

/**
 * Printer 的集合
 */

public class PrinterSet implements Printer {

    public Printer[] printers;

    public PrinterSet(Printer... printers) {
        this.printers = printers;
    }

    @Override
    public void println(int level, String tag, String msg) {
        // Printers are called in constructor order. An exception from one stops the ones after it.
        for (Printer printer : printers) {
            printer.println(level, tag, msg);
        }
    }
}
