/*
 * Part of the stand-in for WebRTC (org.webrtc): the one camera the stand-in offers, a front camera
 * whose capturer sends blank frames of the asked size at the asked rate on its own thread.
 */
package org.webrtc;

import android.content.Context;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

class StandInCamera implements CameraVideoCapturer {
    static final String FRONT = "Camera 1, Facing front, Orientation 270";

    static String[] deviceNames() {
        return new String[]{FRONT};
    }

    static CameraVideoCapturer open(String deviceName, CameraEventsHandler eventsHandler) {
        if (!FRONT.equals(deviceName)) {
            return null;
        }
        return new StandInCamera(eventsHandler);
    }

    private final CameraEventsHandler eventsHandler;
    private CapturerObserver observer;
    private ScheduledExecutorService frameThread;
    private boolean disposed;

    private StandInCamera(CameraEventsHandler eventsHandler) {
        this.eventsHandler = eventsHandler;
    }

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
        observer = capturerObserver;
    }

    @Override
    public synchronized void startCapture(final int width, final int height, int framerate) {
        if (disposed || observer == null || frameThread != null) {
            return;
        }
        if (eventsHandler != null) {
            eventsHandler.onCameraOpening(FRONT);
        }
        frameThread = Executors.newSingleThreadScheduledExecutor();
        observer.onCapturerStarted(true);
        long period = 1000000L / Math.max(1, framerate);
        frameThread.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                observer.onFrameCaptured(new VideoFrame(width, height, System.nanoTime()));
            }
        }, 0, period, TimeUnit.MICROSECONDS);
    }

    @Override
    public synchronized void stopCapture() throws InterruptedException {
        if (frameThread == null) {
            return;
        }
        frameThread.shutdownNow();
        frameThread.awaitTermination(1, TimeUnit.SECONDS);
        frameThread = null;
        observer.onCapturerStopped();
        if (eventsHandler != null) {
            eventsHandler.onCameraClosed();
        }
    }

    @Override
    public void switchCamera(CameraSwitchHandler switchEventsHandler) {
        // Only one camera: switching fails as it does on a device with a single camera.
        if (switchEventsHandler != null) {
            switchEventsHandler.onCameraSwitchError("No camera to switch to.");
        }
    }

    public synchronized boolean isCapturing() {
        return frameThread != null;
    }

    @Override
    public synchronized void dispose() {
        disposed = true;
    }

    @Override
    public boolean isScreencast() {
        return false;
    }
}
