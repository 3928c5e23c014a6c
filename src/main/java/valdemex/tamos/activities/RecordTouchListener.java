/*
 * Hold-to-record touch handler: a press starts a RecordTimer ticking each second, and a release or
 * cancel stops it, resets the timer text and either stops an active recording and opens its review
 * or, for captureType 3, takes a picture.
 */
package valdemex.tamos.activities;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import valdemex.tamos.R;

import unnamed.AppUtils;

public class RecordTouchListener implements View.OnTouchListener {
  public final TextView timerView;
  public final CameraActivity activity;
  /**
   * Ticks counted by RecordTimer since the press; reset to 0 on every release.
   */
  public int elapsedSeconds;

  public RecordTouchListener(CameraActivity activity, TextView timerView) {
    this.activity = activity;
    this.timerView = timerView;
    elapsedSeconds = 0;
  }

  @Override public boolean onTouch(View v, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      activity.recordTimer = new RecordTimer(this, 10 * 60 * 1000000, 1000);
      activity.recordTimer.start();
    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
      activity.captureButton.setImageDrawable(null);
      if (activity.recordTimer != null) {
        activity.recordTimer.cancel();
        activity.recordTimer = null;
        timerView.setText("00:00");
        timerView.setVisibility(View.GONE);
      }
      // A release before the recording tick leaves recording false, so a short tap falls through
      // to the photo path.
      if (activity.recording) {
        Log.d(CameraActivity.TAG, "stopRecording: ");
        activity.cameraView.stopRecording();
        activity.recording = false;
        activity.showRecordedVideo();
      } else if (activity.captureType == 3) {
        try {
          activity.cameraView.takePicture(activity.pictureCallback);
        } catch (Exception e) {
          AppUtils.showErrorDialog(activity, activity.getString(R.string.error), activity.getString(R.string.error_take_pic), false);
        }
      }
      elapsedSeconds = 0;
    }
    return true;
  }
}
