/*
 * Counts ticks while the capture button is held, kept in RecordTouchListener.elapsedSeconds. On
 * the tick that sees 1 it makes a video path, starts recording if a path exists and changes the
 * button image; later ticks show the recording's elapsed time.
 */
package valdemex.tamos.activities;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;

import valdemex.tamos.R;

public class RecordTimer extends CountDownTimer {
  public final RecordTouchListener touchListener;

  public RecordTimer(RecordTouchListener touchListener, long millisInFuture, long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.touchListener = touchListener;
  }

  @Override public void onTick(long millisUntilFinished) {
    Log.d(CameraActivity.TAG, "onTick: " + touchListener.elapsedSeconds);
    if (touchListener.elapsedSeconds == 1) {
      touchListener.timerView.setVisibility(View.VISIBLE);
      touchListener.activity.capturedPath = touchListener.activity.createOutputFile(1);
      if (touchListener.activity.capturedPath != null) {
        touchListener.activity.cameraView.startRecording(touchListener.activity.capturedPath);
        touchListener.activity.recording = true;
      }
      touchListener.activity.captureButton.setImageResource(R.drawable.capture_selector);
    } else if (touchListener.elapsedSeconds > 1 && touchListener.activity.recording) {
      // The tick at 1 started the recording, so one is subtracted: at 62 the text reads 01:01.
      String timeSpent = String.format("%02d:%02d", (touchListener.elapsedSeconds - 1) / 60, (touchListener.elapsedSeconds - 1) % 60);
      Log.d(CameraActivity.TAG, "recording: " + timeSpent);
      touchListener.timerView.setText(timeSpent);
    }
    touchListener.elapsedSeconds++;
  }

  @Override public void onFinish() {

  }
}
