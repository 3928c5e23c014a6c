/*
 * Full-screen camera screen that builds its views in code, opens a CameraView preview on resume
 * and releases it on pause. Depending on the "type" extra, a tap on the capture button takes a
 * still picture, or a press-and-hold records video while a short tap may still take a picture. A
 * captured file goes to ShowCaptureActivty under request 909, and if that screen answers with
 * "send" the path and media type go back to the caller as the result. Camera permission requests
 * 404 and 505 chain into reopening the camera, and onCameraSetup turns the capture and switch
 * buttons back on.
 */
package valdemex.tamos.activities;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import java.io.File;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.utils.ImageUtils;
import valdemex.tamos.widgets.CameraView;

import unnamed.AppUtils;
import unnamed.ThemedActivity;

public class CameraActivity extends ThemedActivity implements CameraView.CameraListener {
  public static final String TAG = CameraActivity.class.getSimpleName();
  public ProgressBar progressBar;
  /**
   * Camera.CameraInfo facing id to open; openCamera stores it even when permission is missing, so
   * the permission callback and onResume reopen the same side.
   */
  public int cameraFacing;
  /**
   * Media type sent with the result; it starts at 2, the value used for still pictures, and
   * showPicture sets 2 again.
   */
  public int mediaType;
  public FrameLayout container;
  public OrientationEventListener orientationListener;
  /**
   * capturedPath is the file of the last capture, null until one exists and reset to null when the
   * review screen returns without send; flashMode remembers the chosen Camera.Parameters mode
   * across camera reopens.
   */
  public String capturedPath, flashMode;
  public boolean previewStarted = false;
  /**
   * True only between a startRecording call and its stopRecording; onPause and the touch listener
   * check it to stop an active recording.
   */
  public boolean recording = false;
  public CameraView cameraView;
  public ImageButton captureButton;
  /**
   * Read from the "type" extra: 2 means tap-to-photo, any other value uses hold-to-record, and 3
   * also turns a short tap into a photo.
   */
  public int captureType;
  public ImageButton switchButton, flashButton;
  /**
   * Last snapped button rotation in degrees (0, 90, 180 or 270); compared so the buttons are not
   * rotated again on every sensor event.
   */
  public int rotation;

  /**
   * Set by RecordTouchListener on press, then cancelled and nulled on release.
   */
  public CountDownTimer recordTimer;

  /**
   * Shared by the tap listener and the short-press path in RecordTouchListener, so both save
   * pictures the same way.
   */
  public Camera.PictureCallback pictureCallback = new PictureTakenCallback(this);

  public CameraActivity() {
    cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    flashMode = Camera.Parameters.FLASH_MODE_OFF;
    mediaType = 2;
    capturedPath = null;
  }

  /**
   * Starts this screen for a result; type becomes captureType, and the extras "path" and "type"
   * come back under requestCode.
   */
  public static void launch(Activity activity, int type, int requestCode) {
    Intent intent = new Intent(activity, CameraActivity.class);
    intent.putExtra("type", type);
    activity.startActivityForResult(intent, requestCode);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    hasActionBar = false;
    super.onCreate(savedInstanceState);
    container = new FrameLayout(this);
    LayoutTransition transition = new LayoutTransition();
    container.setLayoutTransition(transition);
    // -1 is MATCH_PARENT, so the container fills the window; the layout transition animates
    // children as they are shown or hidden.
    setContentView(container, new ViewGroup.LayoutParams(-1, -1));
    container.setBackgroundColor(AppController.getColorRes(R.color.black));
    Intent intent = getIntent();
    // With no extra, captureType falls back to mediaType, which is 2 at this point, giving
    // tap-to-photo.
    captureType = intent.getIntExtra("type", mediaType);
    setupViews();
  }

  @Override public void onResume() {
    super.onResume();
    Log.d(TAG, "onResume: ");
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    // Opening here and releasing in onPause means the camera is held only while the screen is in
    // front, reopened on the side last chosen.
    openCamera(cameraFacing);
    if (orientationListener != null && orientationListener.canDetectOrientation()) {
      orientationListener.enable();
    }
  }

  @Override public void onPause() {
    super.onPause();
    Log.d(TAG, "onResume: ");
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    if (recording) {
      cameraView.stopRecording();
    }
    // Pairs with openCamera in onResume, so the camera is not held while paused.
    cameraView.releaseCamera();
  }

  @Override public void onStop() {
    // Null-checked because setupViews creates the listener; onResume enables it again.
    if (orientationListener != null) {
      orientationListener.disable();
    }
    super.onStop();
  }

  /**
   * Builds the overlay on the container in z-order: preview, hidden timer text, capture button
   * bottom centre, switch bottom end, flash bottom start and a hidden spinner, with sizes passed
   * through AppController.scaleUp.
   */
  public void setupViews() {
    Typeface typeface = AppUtils.getTypeface();
    cameraView = new CameraView(this);
    cameraView.setListener(this);
    container.addView(cameraView, -1, -1);
    // Final so RecordTouchListener can drive it; shown only while recording and reset to 00:00 on
    // release.
    final TextView timerView = new TextView(this);
    timerView.setTypeface(typeface);
    timerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    timerView.setPadding(AppController.scaleUp(5), 0, AppController.scaleUp(5), 0);
    timerView.setBackgroundColor(AppController.getColorRes(R.color.black_transparent));
    timerView.setTextColor(AppController.getColorRes(R.color.white));
    timerView.setText("00:00");
    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER_HORIZONTAL);
    lp.setMargins(0, AppController.scaleUp(30), 0, 0);
    timerView.setVisibility(View.GONE);
    container.addView(timerView, lp);

    captureButton = new ImageButton(this);
    lp = new FrameLayout.LayoutParams(AppController.scaleUp(70), AppController.scaleUp(70), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    lp.setMargins(0, 0, 0, AppController.scaleUp(30));
    container.addView(captureButton, lp);
    captureButton.setBackgroundResource(R.drawable.take_pic_selector);
    captureButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
    captureButton.setClickable(true);
    captureButton.setFocusable(true);
    // Capture and switch stay disabled until onCameraSetup, so no click reaches a camera that is
    // not open.
    captureButton.setEnabled(false);
    // Type 2 uses a plain click; every other type gets a touch listener that tells a hold from a
    // tap.
    if (captureType == 2) {
      captureButton.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          try {
            cameraView.takePicture(pictureCallback);
          } catch (Exception e) {
            // A failing takePicture only shows an error dialog; the camera stays open for another
            // try.
            AppUtils.showErrorDialog(CameraActivity.this, getString(R.string.error), getString(R.string.error_take_pic), false);
          }
        }
      });
    } else {
      captureButton.setOnTouchListener(new RecordTouchListener(this, timerView));
    }
    TypedValue outValue = new TypedValue();
    // The borderless ripple attribute exists from API 21; older versions use the bordered
    // selectable background.
    if (Build.VERSION.SDK_INT >= 21) {
      getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true);
    } else {
      getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
    }
    switchButton = new ImageButton(this);
    lp = new FrameLayout.LayoutParams(AppController.scaleUp(50), AppController.scaleUp(50), Gravity.BOTTOM | Gravity.END);
    lp.setMargins(0, 0, AppController.scaleUp(30), AppController.scaleUp(40));
    container.addView(switchButton, lp);
    switchButton.setBackgroundResource(outValue.resourceId);
    switchButton.setEnabled(false);
    switchButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
    switchButton.setImageResource(R.drawable.ic_camera_front_black_24dp);
    switchButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // Both stay off until onCameraSetup reports the new camera ready, so a second tap cannot
        // start another switch while the camera reopens.
        switchButton.setEnabled(false);
        captureButton.setEnabled(false);
        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
          openCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
          // The switch icon always shows the side a tap would move to next.
          setButtonImage(switchButton, R.drawable.ic_camera_rear_black_24dp);
          cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
          // Flash is hidden for the front camera; flashMode keeps its value and is reapplied on
          // the next onCameraSetup.
          flashButton.setVisibility(View.GONE);
        } else {
          openCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
          setButtonImage(switchButton, R.drawable.ic_camera_front_black_24dp);
          cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
          flashButton.setVisibility(View.VISIBLE);
        }
      }
    });
    flashButton = new ImageButton(this);
    lp = new FrameLayout.LayoutParams(AppController.scaleUp(50), AppController.scaleUp(50), Gravity.BOTTOM | Gravity.START);
    lp.setMargins(AppController.scaleUp(30), 0, 0, AppController.scaleUp(40));
    container.addView(flashButton, lp);
    flashButton.setBackgroundResource(outValue.resourceId);
    flashButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
    flashButton.setImageResource(R.drawable.ic_flash_off_black_24dp);
    flashButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // Each tap cycles off to on to auto and back to off; any stored value other than off or on
        // is treated like auto and goes to off.
        if (flashMode.equals(Camera.Parameters.FLASH_MODE_OFF)) {
          cameraView.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
          setButtonImage(flashButton, R.drawable.ic_flash_on_black_24dp);
          flashMode = Camera.Parameters.FLASH_MODE_ON;
        } else if (flashMode.equals(Camera.Parameters.FLASH_MODE_ON)) {
          cameraView.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
          setButtonImage(flashButton, R.drawable.ic_flash_auto_black_24dp);
          flashMode = Camera.Parameters.FLASH_MODE_AUTO;
        } else {
          cameraView.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
          setButtonImage(flashButton, R.drawable.ic_flash_off_black_24dp);
          flashMode = Camera.Parameters.FLASH_MODE_OFF;
        }
      }
    });
    progressBar = new ProgressBar(this);
    lp = new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    container.addView(progressBar, lp);
    progressBar.setVisibility(View.GONE);

    OrientationEventListener orientationEventListener = new OrientationEventListener(this) {
      @Override public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN) {
          return;
        }
        // snap the device orientation to a rotation for the flash and switch buttons
        int r = 270;
        // Worked values: 45 degrees gives 270, 200 gives 180, 300 gives 90, and 10 or 350 gives 0.
        if (orientation <= 20 || orientation >= 120) {
          if (orientation > 270 && orientation < 340) {
            r = 90;
          } else if (orientation < 340 && orientation >= 20) {
            r = 180;
          } else {
            r = 0;
          }
        }
        if (rotation != r) {
          rotation = r;
          flashButton.setRotation(rotation);
          switchButton.setRotation(rotation);
        }
      }
    };
    // Also enabled in onResume; canDetectOrientation is false on devices without a usable sensor,
    // so the buttons then keep their initial rotation.
    if (orientationEventListener.canDetectOrientation()) {
      orientationEventListener.enable();
    }
    orientationListener = orientationEventListener;
  }

  public void setButtonImage(ImageButton button, int resId) {
    button.setImageResource(resId);
  }

  /**
   * A result is set only when capturedPath is non-null; otherwise finish leaves the caller with
   * the default cancelled result. Inside a parent activity the result is set on the parent
   * instead.
   */
  public final void finishWithResult() {
    cameraView.releaseCamera();
    if (capturedPath != null) {
      Intent broadcast = new Intent();
      broadcast.putExtra("path", capturedPath);
      broadcast.putExtra("type", mediaType);
      if (getParent() == null) {
        setResult(Activity.RESULT_OK, broadcast);
      } else {
        getParent().setResult(Activity.RESULT_OK, broadcast);
      }
    }
    finish();
  }

  /**
   * Runs on the UI thread after PictureSaveTask; a null path or missing file re-enables the
   * buttons so the user can try again, while a saved file releases the camera, has its orientation
   * corrected by ImageUtils and opens the review screen under request 909. The spinner shown by
   * PictureTakenCallback is hidden in both cases.
   */
  public final void showPicture(String path) {
    capturedPath = path;
    if (capturedPath == null || !new File(capturedPath).exists()) {
      captureButton.setEnabled(true);
      switchButton.setEnabled(true);
      Toast.makeText(this, "Image not save", Toast.LENGTH_LONG).show();
    } else {
      cameraView.releaseCamera();
      mediaType = 2;
      ImageUtils.fixImageOrientation(capturedPath);
      ShowCaptureActivty.launch(this, 2, path, 909);
    }
    progressBar.setVisibility(View.GONE);
  }

  /**
   * Called after recording stops; nothing opens if the file is missing, and the review screen gets
   * type 1 for video.
   */
  public final void showRecordedVideo() {
    if (capturedPath != null && new File(capturedPath).exists()) {
      ShowCaptureActivty.launch(this, 1, capturedPath, 909);
    }
  }

  /**
   * Stores id first so a later permission grant or onResume reopens this side; when
   * AppUtils.checkPermission with code 404 returns false nothing is opened, and 404 is the code
   * handled in onRequestPermissionsResult. The old camera is released before the new preview
   * starts, and any exception is only logged.
   */
  public final void openCamera(int id) {
    cameraFacing = id;
    if (!AppUtils.checkPermission(this, 404)) {
      return;
    }
    try {
      cameraView.releaseCamera();
      cameraView.startPreview(id);
      if (!previewStarted) {
        previewStarted = true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds a path in the public DCIM/Camera folder, creating the folder if needed, and returns
   * null when it cannot be made; type 2 gets a .jpg name and any other type an .mp4 name. Only the
   * path is made here, not the file.
   */
  public String createOutputFile(int type) {
    File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
    if (!dir.exists() && !dir.mkdirs()) {
      Log.d(TAG, "saveDir: failed to create directory");
      return null;
    }
    if (type == 2) {
      return new File(dir.getAbsolutePath() + File.separator + AppUtils.createFileName(2, "jpg")).getAbsolutePath();
    }

    return new File(dir.getAbsolutePath() + File.separator + AppUtils.createFileName(3, "mp4")).getAbsolutePath();
  }

  /**
   * Only request 909 with RESULT_OK is handled: send true finishes with the capture as the result,
   * otherwise capturedPath is cleared so no stale path is left behind.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == 909 && data != null) {
        boolean send = data.getBooleanExtra("send", false);
        if (send) {
          finishWithResult();
        } else {
          capturedPath = null;
        }
      }
    }
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
  }

  /**
   * Two-step chain: a grant for 404 calls AppUtils.ensurePermission with 505 and opens the camera
   * at once if that returns true; a grant for 505 opens the camera, a denial closes the screen. A
   * denial for 404 leaves the screen open with no preview.
   */
  @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == 404 && grantResults.length > 0) {
      if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        if (AppUtils.ensurePermission(this, 505)) {
          openCamera(cameraFacing);
        }
      }
    } else if (requestCode == 505 && grantResults.length > 0) {
      if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        openCamera(cameraFacing);
      } else {
        finish();
      }
    }
  }

  /**
   * Called by CameraView once a camera is ready; re-enables the buttons disabled during setup or a
   * switch and reapplies the remembered flashMode to the new camera.
   */
  @Override public void onCameraSetup(int cameraId) {
    switchButton.setEnabled(true);
    captureButton.setEnabled(true);
    cameraView.setFlashMode(flashMode);
    Log.d(TAG, "onCameraStart: " + cameraId);
  }

  @Override public void onCameraStopped() {
    Log.d(TAG, "onCameraStop: ");
  }
}
