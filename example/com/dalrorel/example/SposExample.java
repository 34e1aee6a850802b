/*
 * Runs one host session against SposService under Robolectric: registers the service for the SDK's
 * bind intent, initialises SposManager, prints a receipt, reads a swiped card, takes a picture and
 * destroys the manager. Init results and printer events appear only after the main looper is
 * drained, so it is drained after init and after the print job. The swipe must be stored on the
 * service before readCard, because readCard hands back whatever the service last stored. Results
 * go to standard output; nothing is asserted.
 */
package com.dalrorel.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dalrorel.sdk.imp.SposManager;
import com.dalrorel.sdk.interfac.Magnetic;
import com.dalrorel.sdk.interfac.PhotoGraph;
import com.dalrorel.sdk.interfac.Printer;
import com.dalrorel.sdk.interfac.Spos;
import com.dalrorel.service.SposService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Does the host's part with the stand-in device service: prints a receipt, reads a card and takes
 * a picture. Run with: mvn -B -q test -Dtest=SposExample
 */
@RunWith(RobolectricTestRunner.class)
public class SposExample {

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        SposService service = SposService.register(app);
        SposManager spos = SposManager.getInstance();
        spos.init(app, new Spos.OnInitListener() {
            @Override
            public void onInitOk() {
                System.out.println("onInitOk");
            }

            @Override
            public void onError(String err) {
                System.out.println("onError: " + err);
            }
        });
        // Runs the queued main-looper work, so onInitOk or onError is printed before any device is
        // opened.
        shadowOf(Looper.getMainLooper()).idle();

        Printer printer = spos.openPrinter();
        printer.setOnEventListener(new Printer.OnEventListener() {
            @Override
            public void onEvent(int event, String msg) {
                System.out.println("printer event " + event + ": " + msg);
            }
        });
        printer.printText("SPOS receipt", Printer.FontFamily.SONG, Printer.FontSize.LARGE,
                Printer.FontStyle.NORMAL, Printer.Gravity.CENTER);
        printer.startNewLine();
        printer.printQrCode("order 0001", 200, Printer.Gravity.CENTER);
        printer.feed(3);
        printer.cutting();
        // Drains the looper again so that printer events queued by the job are printed. The paper
        // then holds the connect line followed by one line for each command.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("paper: " + service.paper);

        // Each track is a "Tn:" prefix ending in CRLF, and getTrackData(…, 2) returns the text
        // between "T2:" and that line end.
        service.swipe("T1:%B4111111111111111^TEST/CARD^2512101?\r\nT2:;4111111111111111=2512101123?\r\n");
        Magnetic magnetic = spos.openMagnetic();
        String track2 = magnetic.getTrackData(magnetic.readCard(), 2);
        Magnetic.BankcardTrack2 card = magnetic.decodeBankcardTrack2(track2);
        System.out.println("track 2 " + track2 + ": pan " + card.getPan() + ", ed " + card.getEd()
                + ", sc " + card.getSc() + ", ad " + card.getAd());

        PhotoGraph camera = spos.openPhotograph();
        camera.setResultListener(new PhotoGraph.OnResultListener() {
            @Override
            public void onResult(int resultCode, byte[] image, String file) {
                System.out.println("photo " + resultCode + ": " + file);
            }
        });
        // No drain follows this call, so the photo line appears only because takePicture reports
        // its result at once, as PhotoGraphTest also shows.
        camera.takePicture(true);
        // Disconnects the printer from the service, which adds a disconnect line to the paper.
        spos.destroy();
    }
}
