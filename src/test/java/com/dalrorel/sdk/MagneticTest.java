/*
 * Tests the card-reader path from Magnetic through SposService. A swipe stored on the service
 * comes back unchanged from readCard, getTrackData picks single tracks out of it, and
 * decodeBankcardTrack2 splits a track-2 string into its fields. The tests also check that
 * ibeaconSet and replaceStm32Version reach the service. With the magnetic service marked missing,
 * those calls and readCard return null or -1 instead of throwing.
 */
package com.dalrorel.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalrorel.sdk.interfac.Magnetic;

import org.junit.Test;

import java.io.File;

public class MagneticTest extends SposTestBase {
    /**
     * Three tracks, each a "Tn:" prefix followed by CRLF. getTrackData returns the text between
     * the two, so the ';' and '?' stay in the result.
     */
    private static final String TRACKS = "T1:%B4111^TEST/CARD^2512?\r\nT2:;4111111111111111=2512101123?\r\nT3:;99?\r\n";

    @Test
    public void readCardReturnsTheSwipeAndItsTracks() {
        service.swipe(TRACKS);
        Magnetic magnetic = spos.openMagnetic();
        byte[] card = magnetic.readCard();
        assertArrayEquals(TRACKS.getBytes(), card);
        assertEquals("%B4111^TEST/CARD^2512?", magnetic.getTrackData(card, 1));
        assertEquals(";4111111111111111=2512101123?", magnetic.getTrackData(card, 2));
        assertEquals(";99?", magnetic.getTrackData(card, 3));
    }

    @Test
    public void getTrackDataGivesNullForBadNumbersAndTracks() {
        Magnetic magnetic = spos.openMagnetic();
        byte[] card = TRACKS.getBytes();
        assertNull(magnetic.getTrackData(card, 0));
        assertNull(magnetic.getTrackData(card, 4));
        // Null when the wanted track is absent, and also when track 2 lacks its closing CRLF, so a
        // track is found only if it ends with \r\n.
        assertNull(magnetic.getTrackData("T1:%B4111?\r\n".getBytes(), 2));
        assertNull(magnetic.getTrackData("T2:;4111=2512?".getBytes(), 2));
    }

    @Test
    public void decodeBankcardTrack2() {
        Magnetic magnetic = spos.openMagnetic();
        // Worked split: the digits before '=' give getPan 4111111111111111, the next four give
        // getEd 2512, the next three give getSc 101, and the rest before '?' gives getAd 123.
        Magnetic.BankcardTrack2 card = magnetic.decodeBankcardTrack2(";4111111111111111=2512101123?");
        assertEquals("4111111111111111", card.getPan());
        assertEquals("2512", card.getEd());
        assertEquals("101", card.getSc());
        assertEquals("123", card.getAd());

        // Only six digits follow '=': getEd still gets 2512, but the two digits left are too few
        // for getSc, which stays null.
        card = magnetic.decodeBankcardTrack2(";4111=251210");
        assertEquals("4111", card.getPan());
        assertEquals("2512", card.getEd());
        assertNull(card.getSc());

        // Without the closing '?', getSc still reads 101 but getAd stays null.
        card = magnetic.decodeBankcardTrack2(";4111=2512101123");
        assertEquals("101", card.getSc());
        assertNull(card.getAd());

        // Without the leading ';', getPan is null.
        assertNull(magnetic.decodeBankcardTrack2("4111=2512101123?").getPan());
    }

    @Test
    public void ibeaconAndFirmwareReachTheService() throws Exception {
        Magnetic magnetic = spos.openMagnetic();
        assertEquals("major=1", magnetic.ibeaconSet("major=1"));
        assertEquals("major=1", service.beacon);

        File firmware = new File(app.getFilesDir(), "stm32.bin");
        firmware.createNewFile();
        // Zero is the success result. The service records the file name only if the file exists,
        // which is why the file is created first.
        assertEquals(0, magnetic.replaceStm32Version(firmware.getPath()));
        assertEquals("stm32.bin", service.firmware);
    }

    @Test
    public void readerWithoutMagneticServiceFailsCleanly() {
        // getService returns null for any name in missing, so the reader opened next has no
        // service binder behind it.
        service.missing.add("magnetic_service");
        Magnetic magnetic = spos.openMagnetic();
        assertNull(magnetic.readCard());
        assertNull(magnetic.ibeaconSet("major=1"));
        assertEquals(-1, magnetic.replaceStm32Version("stm32.bin"));
    }
}
