/*
 * UI-thread step that hands PictureSaveTask's saved path, or null when nothing was saved, to
 * showPicture.
 */
package valdemex.tamos.activities;

public class SaveResultRunnable implements Runnable {
  public final PictureSaveTask saveTask;

  public SaveResultRunnable(PictureSaveTask saveTask) {
    this.saveTask = saveTask;
  }

  @Override public void run() {
    saveTask.callback.activity.showPicture(saveTask.savedFile != null ? saveTask.savedFile.getAbsolutePath() : null);
  }
}
