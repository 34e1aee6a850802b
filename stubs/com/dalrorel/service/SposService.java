/*
 * Stand-in for the POS terminal's device service, for tests and the example under Robolectric.
 * Its printer, card reader and camera are plain: the printer writes each command it receives on
 * a readable "paper", the card reader hands back the swipe that the driver gave it, and the
 * camera writes a one-colour placeholder picture. No device logic is rebuilt.
 */
package com.dalrorel.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.dalrorel.service.magnetic.IMagneticService;
import com.dalrorel.service.photo.IPhotoGraph;
import com.dalrorel.service.photo.IPhotoGraphCallBack;
import com.dalrorel.service.printer.IEventCallBack;
import com.dalrorel.service.printer.IPrintService;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SposService extends Service {

    /** What the printer received, a line a command. */
    public final List<String> paper = new ArrayList<>();
    /** Set by the driver: while true, a print command is not recorded and sends EVENT_NO_PAPER. */
    public boolean paperOut;
    /** The iBeacon's setting, as last set through ibeaconSet. */
    public String beacon;
    /** The name of the last firmware file handed to replaceStm32Version. */
    public String firmware;
    /** Set by the driver: services this device lacks, for which getService gives null. */
    public final Set<String> missing = new HashSet<>();

    private final Set<String> connected = new HashSet<>();
    private IEventCallBack eventCallBack;
    private byte[] answer = new byte[0];
    private byte[] swipe;
    private IPhotoGraphCallBack photoCallBack;

    /** Registers a new stand-in as the service that answers the SDK's bind intent. */
    public static SposService register(Application app) {
        SposService service = Robolectric.setupService(SposService.class);
        Intent intent = new Intent("com.dalrorel.service.SposService").setPackage("com.dalrorel.service");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.dalrorel.service", SposService.class.getName()), service.onBind(intent));
        return service;
    }

    /** Queues bytes for the printer to answer through readData. */
    public void answer(byte[] bytes) {
        byte[] queued = Arrays.copyOf(answer, answer.length + bytes.length);
        System.arraycopy(bytes, 0, queued, answer.length, bytes.length);
        answer = queued;
    }

    /**
     * Kills the printer's process: its binder dies with the connections and callback it held, and
     * getService hands out a new one.
     */
    public void killPrinter() {
        printer.alive = false;
        printer = new PrintService();
        connected.clear();
        eventCallBack = null;
    }

    /** Swipes a card: readCard returns these tracks from now on. */
    public void swipe(String tracks) {
        swipe = tracks.getBytes();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return spos;
    }

    private final ISposService.Stub spos = new ISposService.Stub() {
        @Override
        public IBinder getService(String name) {
            if (missing.contains(name)) {
                return null;
            }
            switch (name) {
                case "print_service":
                    return printer;
                case "magnetic_service":
                    return magnetic;
                case "photo_service":
                    return photo;
                default:
                    return null;
            }
        }
    };

    private void print(String line) throws RemoteException {
        if (!paperOut) {
            paper.add(line);
        } else if (eventCallBack != null) {
            eventCallBack.onEvent(1, "no paper");
        }
    }

    private PrintService printer = new PrintService();

    private class PrintService extends IPrintService.Stub {
        boolean alive = true;

        @Override
        public boolean isBinderAlive() {
            return alive;
        }

        @Override
        public void connect(String pkgName) {
            connected.add(pkgName);
            paper.add("connect " + pkgName);
        }

        @Override
        public void disconnect(String pkgName) {
            connected.remove(pkgName);
            paper.add("disconnect " + pkgName);
        }

        @Override
        public void setEventCallback(IEventCallBack callback) throws RemoteException {
            eventCallBack = callback;
            if (!connected.isEmpty()) {
                callback.onEvent(5, "connected");
            }
        }

        @Override
        public void startNewLine() throws RemoteException {
            print("newline");
        }

        @Override
        public void printText(String text, int fontFamily, int fontSize, int fontStyle, int gravity)
                throws RemoteException {
            print("text " + text + " " + fontFamily + " " + fontSize + " " + fontStyle + " " + gravity);
        }

        @Override
        public void printQrCode(String data, int size, int gravity) throws RemoteException {
            print("qr " + data + " " + size + " " + gravity);
        }

        @Override
        public void printImage(byte[] image, int gravity, int width, int height) throws RemoteException {
            print("image " + image.length + " " + gravity + " " + width + " " + height);
        }

        @Override
        public void cutting() throws RemoteException {
            print("cut");
        }

        @Override
        public void feed(int lines) throws RemoteException {
            print("feed " + lines);
        }

        @Override
        public void printReset() {
            paper.add("reset");
        }

        @Override
        public void goBlackLabel() throws RemoteException {
            print("black label");
        }

        @Override
        public void writeData(byte[] data, int length) {
            paper.add("write " + Arrays.toString(Arrays.copyOf(data, length)));
        }

        @Override
        public int readData(byte[] data, int timeOut) {
            // Answers at once from what answer() queued, so there is never a wait to time out.
            int count = Math.min(data.length, answer.length);
            System.arraycopy(answer, 0, data, 0, count);
            answer = Arrays.copyOfRange(answer, count, answer.length);
            return count;
        }
    }

    private final IMagneticService.Stub magnetic = new IMagneticService.Stub() {
        @Override
        public byte[] readCard() {
            return swipe;
        }

        @Override
        public void replaceStm32Version(String path) {
            File file = new File(path);
            if (file.exists()) {
                firmware = file.getName();
            }
        }

        @Override
        public String ibeaconSet(String command) {
            beacon = command;
            return beacon;
        }
    };

    private File pictures(boolean sdcard) {
        return sdcard ? getExternalFilesDir(null) : getFilesDir();
    }

    private final IPhotoGraph.Stub photo = new IPhotoGraph.Stub() {
        @Override
        public void setCallBack(IPhotoGraphCallBack callback) {
            photoCallBack = callback;
        }

        @Override
        public void takePicture(boolean sdcard) throws RemoteException {
            File file = new File(pictures(sdcard), "IMG_" + System.currentTimeMillis() + ".ppm");
            // A 4 x 4 picture in one solid grey: the plainest image format, a header and the pixels.
            byte[] pixels = new byte[4 * 4 * 3];
            Arrays.fill(pixels, (byte) 0x80);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write("P6\n4 4\n255\n".getBytes());
                out.write(pixels);
            } catch (IOException e) {
                photoCallBack.onResult(0, String.valueOf(e));
                return;
            }
            photoCallBack.onResult(1, file.getPath());
        }

        @Override
        public void pickPicture(boolean fromSdcard) throws RemoteException {
            File dir = pictures(fromSdcard);
            String newest = null;
            String[] names = dir.list();
            for (String name : names == null ? new String[0] : names) {
                if (name.startsWith("IMG_") && (newest == null || name.compareTo(newest) > 0)) {
                    newest = name;
                }
            }
            photoCallBack.onResult(newest == null ? 2 : 1,
                    newest == null ? "" : new File(dir, newest).getPath());
        }
    };
}
