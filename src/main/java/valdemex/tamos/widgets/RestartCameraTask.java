/*
 * StartCameraTask posts this with a 500 ms delay. It calls startPreview again with the same camera
 * id.
 */
package valdemex.tamos.widgets;

public class RestartCameraTask implements Runnable {
    public final StartCameraTask task;

    public RestartCameraTask(StartCameraTask task) {
        this.task = task;
    }

    @Override
    public     void run() {
        task.cameraView.startPreview(task.cameraId);
    }
}
