/*
 * Posted by StartCameraTask when a start attempt ends, whether it worked or failed. It passes the
 * camera id to the view's listener, if one is set, and requests a layout.
 */
package valdemex.tamos.widgets;

public class NotifyListenerTask implements Runnable {
    public final StartCameraTask task;

    public NotifyListenerTask(StartCameraTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.cameraView.listener != null)
            task.cameraView.listener.onCameraSetup(task.cameraId);
        task.cameraView.requestLayout();
    }
}
