/*
 * Tests Printer against the print service of SposService, which writes each command it receives as
 * a line on paper after a connect line naming the app's package. Listener events are collected as
 * "code message" strings and reach the listener only when the main looper is drained. The tests
 * cover command order and argument values, empty content, paper-out events, and raw writes and
 * reads. They also cover events after the printer process dies and ERROR_NOT_SUPPORT when it
 * cannot be bound again.
 */
package com.dalrorel.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalrorel.sdk.imp.SposManager;
import com.dalrorel.sdk.interfac.Printer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PrinterTest extends SposTestBase {
    private final List<String> events = new ArrayList<>();

    private Printer openPrinter() {
        Printer printer = spos.openPrinter();
        printer.setOnEventListener(new Printer.OnEventListener() {
            @Override
            public void onEvent(int event, String msg) {
                events.add(event + " " + msg);
            }
        });
        return printer;
    }

    private List<String> printed() {
        return service.paper.subList(1, service.paper.size());
    }

    @Test
    public void printJobReachesTheServiceInOrder() {
        Printer printer = openPrinter();
        printer.printText("total", Printer.FontFamily.KAI, Printer.FontSize.EXTRALARGE,
                Printer.FontStyle.INHERIT, Printer.Gravity.RIGHT);
        printer.printQrCode("order", 120, Printer.Gravity.LEFT);
        printer.printImage(new byte[5], Printer.Gravity.CENTER, 40, 30);
        printer.startNewLine();
        printer.feed(2);
        printer.cutting();
        printer.printReset();
        printer.goBlackLabel();
        assertEquals("connect " + app.getPackageName(), service.paper.get(0));
        // Enums arrive as ints, as the expected lines show: KAI 2, EXTRALARGE 3, INHERIT 3, RIGHT
        // 2, LEFT 0, CENTER 1.
        assertEquals(Arrays.asList("text total 2 3 3 2", "qr order 120 0", "image 5 1 40 30", "newline",
                "feed 2", "cut", "reset", "black label"), printed());
    }

    @Test
    public void emptyContentAndZeroFeedPrintNothing() {
        Printer printer = openPrinter();
        printer.printText(null, Printer.FontFamily.SONG, Printer.FontSize.SMALL, Printer.FontStyle.NORMAL,
                Printer.Gravity.LEFT);
        printer.printQrCode(null, 120, Printer.Gravity.LEFT);
        printer.printImage(null, Printer.Gravity.LEFT, 40, 30);
        printer.feed(0);
        idle();
        // "5 connected" comes from registering the callback. Each null content gives event 0 with
        // the SDK's message and no service call. feed(0) produces neither an event nor a line.
        assertEquals(Arrays.asList("5 connected", "0 打印内容为空！ ", "0 打印内容为空！ ", "0 打印内容为空！ "), events);
        assertTrue(printed().isEmpty());
    }

    @Test
    public void eventsReachTheListenerOnTheMainLooper() {
        Printer printer = openPrinter();
        service.paperOut = true;
        printer.startNewLine();
        // The service sends "1 no paper" during the call, but the event reaches the listener only
        // through the main looper, so nothing is seen before idle.
        assertTrue(events.isEmpty());
        idle();
        assertEquals(Arrays.asList("5 connected", "1 no paper"), events);
        assertTrue(printed().isEmpty());
    }

    @Test
    public void rawDataIsWrittenAndRead() {
        Printer printer = openPrinter();
        // Only the first length bytes are sent, here 3 of the 4.
        printer.writeData(new byte[] {1, 2, 3, 4}, 3);
        assertEquals(Arrays.asList("write [1, 2, 3]"), printed());

        service.answer(new byte[] {7, 8});
        byte[] read = new byte[4];
        // readData copies at most data.length queued bytes and returns the count, 2 here, leaving
        // the rest of the buffer at zero.
        assertEquals(2, printer.readData(read, 1000));
        assertArrayEquals(new byte[] {7, 8, 0, 0}, read);
    }

    @Test
    public void eventsComeBackAfterThePrinterServiceRestarts() {
        Printer printer = openPrinter();
        // killPrinter marks the old binder dead and drops its callback. The next command binds
        // again, reconnects and re-registers the callback, hence a second "5 connected" before "1
        // no paper".
        service.killPrinter();
        service.paperOut = true;
        printer.startNewLine();
        idle();
        assertEquals(Arrays.asList("5 connected", "5 connected", "1 no paper"), events);
    }

    @Test
    public void deadPrinterServiceThatCannotRebindFailsCleanly() {
        final Printer printer = openPrinter();
        Runnable[] calls = {() -> printer.printQrCode("order", 120, Printer.Gravity.LEFT), printer::cutting,
                () -> printer.feed(2), printer::printReset, printer::goBlackLabel,
                () -> printer.readData(new byte[4], 4)};
        // Each round first brings up a live printer with startNewLine while nothing is missing. It
        // then kills the printer and hides print_service, so the call must bind again and finds no
        // service.
        for (Runnable call : calls) {
            service.missing.clear();
            printer.startNewLine();
            service.killPrinter();
            service.missing.add("print_service");
            call.run();
        }
        idle();
        // Only the last init result is checked. Failed rebinds report ERROR_NOT_SUPPORT through
        // the init listener once the looper is drained.
        assertEquals("onError " + SposManager.ERROR_NOT_SUPPORT, initResults.get(initResults.size() - 1));
    }
}
