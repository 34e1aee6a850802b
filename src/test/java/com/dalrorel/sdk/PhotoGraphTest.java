/*
 * Tests PhotoGraph against the photo service of SposService, collecting each result code and file
 * path from the listener in call order. takePicture writes a picture into the external or the
 * internal files directory, depending on its flag. pickImage returns the newest IMG_ file there,
 * or RESULT_CANCEL when there is none. Without the photo service, no result reaches the listener,
 * and the init listener receives ERROR_NOT_SUPPORT instead.
 */
package com.dalrorel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalrorel.sdk.imp.SposManager;
import com.dalrorel.sdk.interfac.PhotoGraph;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoGraphTest extends SposTestBase {
    private final List<Integer> codes = new ArrayList<>();
    private final List<String> files = new ArrayList<>();

    private PhotoGraph openCamera() {
        PhotoGraph camera = spos.openPhotograph();
        camera.setResultListener(new PhotoGraph.OnResultListener() {
            @Override
            public void onResult(int resultCode, byte[] image, String file) {
                codes.add(resultCode);
                files.add(file);
            }
        });
        return camera;
    }

    @Test
    public void takePictureStoresOnTheSdcardOrInternally() {
        PhotoGraph camera = openCamera();
        // true stores under getExternalFilesDir(null) and false under getFilesDir. Both results
        // arrive without the looper being drained.
        camera.takePicture(true);
        camera.takePicture(false);
        assertEquals(PhotoGraph.RESULT_OK, (int) codes.get(0));
        assertEquals(PhotoGraph.RESULT_OK, (int) codes.get(1));
        assertEquals(app.getExternalFilesDir(null), new File(files.get(0)).getParentFile());
        assertEquals(app.getFilesDir(), new File(files.get(1)).getParentFile());
        assertTrue(new File(files.get(0)).isFile());
        assertTrue(new File(files.get(1)).isFile());
    }

    @Test
    public void pickImageCancelsWithoutAPictureAndGivesTheTakenOne() {
        PhotoGraph camera = openCamera();
        // Nothing has been taken into the internal directory yet, so index 0 is a cancel, index 1
        // is the take below and index 2 is the pick.
        camera.pickImage(false);
        assertEquals(PhotoGraph.RESULT_CANCEL, (int) codes.get(0));

        camera.takePicture(false);
        camera.pickImage(false);
        assertEquals(PhotoGraph.RESULT_OK, (int) codes.get(2));
        // pickImage takes the IMG_ name that sorts last, and names carry the time in milliseconds,
        // so it returns the picture just taken.
        assertEquals(files.get(1), files.get(2));
    }

    @Test
    public void cameraWithoutPhotoServiceReportsNotSupported() {
        service.missing.add("photo_service");
        PhotoGraph camera = openCamera();
        camera.takePicture(true);
        camera.pickImage(true);
        // The error is delivered through the main looper, so it is checked only after idle.
        idle();
        assertTrue(codes.isEmpty());
        assertEquals("onError " + SposManager.ERROR_NOT_SUPPORT, initResults.get(initResults.size() - 1));
    }
}
