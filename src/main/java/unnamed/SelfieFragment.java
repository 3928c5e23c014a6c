/*
 * Shows a camera preview under an oval guide with a capture button, saves the captured picture as
 * a mirrored JPEG and offers it in a preview dialog. Visibility drives the camera:
 * setUserVisibleHint(true) places the button and starts the camera, false stops it, and onResume
 * restarts it once it has been active. A click asks the camera session for a picture.
 * pictureCallback then decodes and transforms the bytes on AppController.stageQueue, writes the
 * file, and returns to the UI thread to restart the camera, re-enable the button and show the
 * dialog, whose accept action hands the path to listener.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import valdemex.tamos.R;
import valdemex.tamos.activities.NgnRegisterActivity;
import valdemex.tamos.app.AppController;
import valdemex.tamos.utils.ImageUtils;
import valdemex.tamos.widgets.FocusView;
import valdemex.tamos.widgets.CameraView;

public class SelfieFragment extends Fragment {
    public CameraView cameraView;
    public ProgressBar progressBar;
    public ImageView captureButton;
    /**
     * Preview dialog for the last saved picture; onDestroy dismisses it if it is still showing.
     */
    public Dialog dialog;
    public FocusView focusView;
    public FrameLayout ovalLayout;
    /**
     * Optional receiver of the saved path; it may be null and is checked before each call.
     */
    public SelfieListener listener;
    /**
     * Set true the first time the fragment becomes visible with its views built, so that onResume
     * knows to restart the camera.
     */
    public boolean cameraActive = false;

    /**
     * Gets the absolute path of the saved JPEG, but only after the user accepts it in the preview
     * dialog.
     */
    public interface SelfieListener {
        void onPictureSaved(String path);
    }

    public void setListener(SelfieListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the captured JPEG bytes and moves decoding and writing off the calling thread so
     * the preview UI stays responsive.
     */
    public Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(final byte[] data, Camera camera) {
            // With no data, nothing is shown or saved and the progress bar stays hidden.
            if (data == null) {
                return;
            }
            progressBar.setVisibility(View.VISIBLE);
            AppController.stageQueue.postRunnable(new Runnable() {
                // Held in the runnable so the finally block can read whatever file was created
                // before any failure.
                File file = null;

                @Override
                public void run() {
                    try {
                        Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
                        Matrix matrix = new Matrix();
                        // On Android O and later the image is first turned 90 degrees. The
                        // transforms below compose in order.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                            matrix.postRotate(90);
                        if (bm != null) {
                            // This matrix negates x, which is a horizontal flip: the point (1, 0)
                            // maps to (-1, 0). Below Android O this flip is the only transform
                            // applied.
                            float[] mirrorY = {-1f, 0, 0, 0, 1, 0, 0, 0, 1};
                            Matrix matrixMirrorY = new Matrix();
                            matrixMirrorY.setValues(mirrorY);
                            matrix.postConcat(matrixMirrorY);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                                matrix.postRotate(180);
                            // createBitmap applies the matrix and sizes the result to the
                            // transformed bounds, so a 90 degree turn swaps width and height.
                            Bitmap resultBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, false);
                            file = ImageUtils.newCameraPhotoFile();
                            // When no output file can be created, nothing is written and path
                            // stays null, so only the log message follows.
                            if (file != null) {
                                FileOutputStream fout = new FileOutputStream(file);
                                // Re-encodes at JPEG quality 90. The logged byte count is the size
                                // of the camera's input, not of the written file.
                                resultBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fout);
                                fout.flush();
                                fout.close();
                                Log.d("NgnSelfieFragment", "onPictureTaken - wrote bytes: " + data.length + " to "
                                        + file.getAbsolutePath());
                                ImageUtils.scanMediaFile(Uri.fromFile(file));
                            }
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } finally {
                        // Runs after success and after every caught failure, so the progress bar,
                        // camera and capture button are restored whenever the fragment is still
                        // attached to an activity.
                        final String path = file != null ? file.getAbsolutePath() : null;
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setVisibility(View.GONE);
                                    // The camera is restarted here, which assumes the preview
                                    // stops once a picture has been taken.
                                    startCamera();
                                    captureButton.setEnabled(true);
                                    if (path != null) {
                                        // Both buttons dismiss the dialog, but only the first one
                                        // reports the path to listener.
                                        dialog = AppUtils.createImagePreviewDialog(getContext(), path, v -> {
                                            if (listener != null) listener.onPictureSaved(path);
                                            dialog.dismiss();
                                        }, v -> dialog.dismiss());
                                        dialog.show();
                                    } else {
                                        Log.d("NgnSelfieFragment", "Picture not Saved!");
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }
    };

    /**
     * Keeps the screen on while the preview runs and initializes the camera view. Any exception is
     * logged and swallowed, so callers never see a failure.
     */
    public final void startCamera() {
        try {
            if (cameraView != null) {
                if (getActivity() != null && getActivity().getWindow() != null)
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                cameraView.initCamera(true);
            }
        } catch (Exception e) {
            Log.e("NgnSelfieFragment", "startCamera: " + e.getMessage());
        }
    }

    /**
     * Acts only when a camera session exists: it clears the keep-screen-on flag and asks
     * CameraPermissionManager to close that session. Errors are logged and swallowed.
     */
    public final void stopCamera() {
        try {
            if (cameraView != null && cameraView.getCameraSession() != null) {
                if (getActivity() != null && getActivity().getWindow() != null)
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                CameraPermissionManager.getInstance().closeSession(cameraView.getCameraSession(), null, null);
            }
        } catch (Exception e) {
            Log.e("NgnSelfieFragment", "stopCamera: " + e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout contentView = new FrameLayout(getContext());
        contentView.setBackgroundColor(ThemeColors.getColor("key_mainBackground"));

        // init camera view
        cameraView = new CameraView(getActivity(), true);
        cameraView.setBackgroundColor(Color.BLACK);
        cameraView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int x = (int) motionEvent.getX();
                int y = (int) motionEvent.getY();
                // Refocuses at the touch point. Returning false leaves the event unconsumed.
                cameraView.focusAt(x, y);
                return false;
            }
        });
        contentView.addView(cameraView, FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);

        // init camera shape overlay
        if (Build.VERSION.SDK_INT > 19) {
            focusView = new FocusView(getContext());
            contentView.addView(focusView,
                    FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        } else {
            ovalLayout = new FrameLayout(getContext());
            ovalLayout.setBackgroundResource(R.drawable.camera_selfie_oval);
            contentView.addView(ovalLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT, Gravity.CENTER));
        }

        // init take button
        captureButton = new ImageView(getContext());
        captureButton.setImageResource(R.drawable.ic_take_image);
        captureButton.setOnTouchListener(((v, event) -> {
            // Adding padding while the button is pressed shrinks the icon as press feedback.
            // Returning false lets the click listener still fire.
            if (event.getAction() == MotionEvent.ACTION_DOWN)
                v.setPadding(AppController.scaleUp(2), AppController.scaleUp(2), AppController.scaleUp(2), AppController.scaleUp(2));
            else if (event.getAction() == MotionEvent.ACTION_UP)
                v.setPadding(0, 0, 0, 0);
            return false;
        }));
        captureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled at once to block double captures. It is re-enabled when no session
                // exists, on an exception, or on the UI thread after the save attempt.
                view.setEnabled(false);
                try {
                    int errorAttempt = AppController.getApp().getIntPref("pref_new_reg_ngn_error_count", 0);
                    // After three or more recorded errors the user is sent back to registration
                    // instead of taking a picture. For example, a stored count of 2 still
                    // captures, while 3 reroutes and finishes this activity. The cast assumes the
                    // host is NgnRegisterActivity.
                    if (errorAttempt >= 3 && getActivity() != null) {
                        AppUtils.openNgnRegister(getActivity(), ((NgnRegisterActivity) getActivity()).getRegistrationTypeValue(), null);
                        getActivity().finish();
                    } else {
                        if (cameraView.getCameraSession() != null)
                            CameraPermissionManager.getInstance().takePicture(cameraView.getCameraSession(), pictureCallback);
                        else
                            view.setEnabled(true);
                    }
                } catch (Exception e) {
                    view.setEnabled(true);
                    AppUtils.showAlert(getActivity(), getString(R.string.error), getString(R.string.error_take_pic), false);
                }
            }
        });
        // Stays hidden until setUserVisibleHint(true) gives it size and position.
        captureButton.setVisibility(View.GONE);
        contentView.addView(captureButton);

        progressBar = new ProgressBar(getContext());
        contentView.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        progressBar.setVisibility(View.GONE);
        // If the fragment is already visible when its views are built, the earlier
        // setUserVisibleHint call skipped setup because captureButton was null, so it is repeated
        // here.
        if (getUserVisibleHint()) setUserVisibleHint(true);
        return contentView;
    }

    @Override
    public void onDestroy() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the camera only after the fragment has become visible at least once.
        if (cameraActive) startCamera();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Views may not exist yet. Without captureButton this branch is skipped, and onCreateView
        // calls it again later.
        if (isVisibleToUser && captureButton != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(AppController.scaleUp(50), AppController.scaleUp(50));
            if (Build.VERSION.SDK_INT > 19) {
                params.gravity = Gravity.CENTER;
                // Centers the 50 unit button and pushes it down by the oval radius minus 40. For
                // example, a radius of 120 dp gives a top margin of scaleUp(80), placing the
                // button inside the oval near its lower edge.
                params.setMargins(0, AppController.scaleUp((int) AppUtils.pxToDp(focusView.getRadius()
                        , getContext()) - 40), 0, 0);
            } else {
                int bottomMargin = AppController.scaleUp(15);
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                params.setMargins(0, 0, 0, bottomMargin);
            }
            captureButton.setLayoutParams(params);
            captureButton.setVisibility(View.VISIBLE);
            cameraActive = true;
            startCamera();
        } else {
            // Both invisibility and a not-yet-built view land here. stopCamera does nothing when
            // no session exists.
            stopCamera();
        }

        if (Build.VERSION.SDK_INT <= 19 && ovalLayout != null)
            ovalLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, ovalLayout.getWidth() + 100, Gravity.CENTER));
        Log.v("NgnSelfieFragment", "setUserVisibleHint: " + isVisibleToUser);
    }
}
