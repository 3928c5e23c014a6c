/*
 * Hosts a live camera view for photographing a document, with a framing rectangle, a capture
 * button and a hidden progress spinner, all built in code. Pressing the button hands
 * pictureCallback to CameraPermissionManager, and the picture then passes through
 * CapturedPictureHandler, then SavePictureTask on a background queue, then NotifyResultRunnable on
 * the UI thread. That last step re-enables the button and shows a preview dialog whose send action
 * calls listener.onPhotoSelected. startCamera runs when the fragment becomes visible and on resume
 * once it has been visible, and stopCamera runs on pause or when the fragment is hidden.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Color;
import android.hardware.Camera;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import valdemex.tamos.R;
import valdemex.tamos.activities.NgnRegisterActivity;
import valdemex.tamos.app.AppController;
import valdemex.tamos.widgets.CameraView;

public class FrontIdFragment extends Fragment {

    public interface FrontIdListener {
        void onPhotoSelected(String filePath);
    }

    static final String LOGTAG = "NgnCameraActivity";

    public ProgressBar progressBar;
    public CameraView cameraView;
    public ImageView captureButton;
    public Dialog dialog;
    /**
     * Created by the field initializer, so it exists before onCreateView; CapturedPictureHandler
     * keeps this fragment so it can reach its views later.
     */
    public Camera.PictureCallback pictureCallback = new CapturedPictureHandler(this);
    /**
     * Set true the first time the fragment is shown and never set back to false in this class, so
     * from then on onResume restarts the camera.
     */
    public boolean userVisible = false;
    public LinearLayout container;
    public FrontIdListener listener;
    /**
     * Copied from NgnRegisterActivity.documentType each time applyCurrentStepLayout runs; the
     * value 3 selects the short framing band.
     */
    public int registerStep;

    /**
     * These static accessors let the helper callback classes reach this fragment's fields and its
     * startCamera method.
     */
    public static CameraView getCameraView(FrontIdFragment fragment) {
        return fragment.cameraView;
    }

    public static Camera.PictureCallback getPictureCallback(FrontIdFragment fragment) {
        return fragment.pictureCallback;
    }

    public static ProgressBar getProgressBar(FrontIdFragment fragment) {
        return fragment.progressBar;
    }

    public static void triggerStartCamera(FrontIdFragment fragment) {
        fragment.startCamera();
    }

    public static ImageView getCaptureButton(FrontIdFragment fragment) {
        return fragment.captureButton;
    }

    public static Dialog getDialog(FrontIdFragment fragment) {
        return fragment.dialog;
    }

    public static Dialog setDialog(FrontIdFragment fragment, Dialog dialog) {
        fragment.dialog = dialog;
        return dialog;
    }

    public static FrontIdListener getListener(FrontIdFragment fragment) {
        return fragment.listener;
    }

    /**
     * Sizes the framing rectangle from the activity's static documentType. For example,
     * documentType 3 gives a full-width box scaleUp(220) tall with scaleUp(20) side margins,
     * centred vertically; any other value fills the parent with the same side margins plus
     * scaleUp(30) at the top and scaleUp(55) at the bottom. It needs container, so it must run
     * after onCreateView.
     */
    public final void applyCurrentStepLayout() {
        int marginpx = AppController.scaleUp(20);
        registerStep = NgnRegisterActivity.documentType;
        FrameLayout.LayoutParams params;
        if (registerStep == 3) {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, AppController.scaleUp(220));
            params.setMargins(marginpx, 0, marginpx, 0);
        } else {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(marginpx, AppController.scaleUp(30), marginpx, AppController.scaleUp(55));
        }

        params.gravity = Gravity.CENTER_VERTICAL;
        container.setLayoutParams(params);
    }

    public void setListener(FrontIdListener listener) {
        this.listener = listener;
    }

    /**
     * Chooses between the same two layouts by step instead: ZAGRAN_PAGE gets the full-height frame
     * and every other step gets the scaleUp(220) band.
     */
    public void applyStepLayout(NgnRegisterActivity.Step step) {
        int marginpx = AppController.scaleUp(20);
        FrameLayout.LayoutParams params;
        if (step == NgnRegisterActivity.Step.ZAGRAN_PAGE) {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(marginpx, AppController.scaleUp(30), marginpx, AppController.scaleUp(55));
        }else {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, AppController.scaleUp(220));
            params.setMargins(marginpx, 0, marginpx, 0);
        }
        params.gravity = Gravity.CENTER_VERTICAL;
        container.setLayoutParams(params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.setBackgroundColor(ThemeColors.getColor("key_mainBackground"));

        cameraView = new CameraView(getActivity(), false);
        cameraView.setBackgroundColor(Color.BLACK);
        // A tap focuses the camera at the touch point; returning false leaves the event
        // unconsumed.
        cameraView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int px = (int) event.getX();
                int py = (int) event.getY();
                cameraView.focusAt(px, py);
                return false;
            }
        });
        frameLayout.addView(cameraView, -1, -1);

        this.container = new LinearLayout(getContext());
        this.container.setBackgroundResource(R.drawable.camera_rectangle);
        frameLayout.addView(this.container);

        captureButton = new ImageView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(AppController.scaleUp(50), AppController.scaleUp(50), Gravity.BOTTOM | Gravity.CENTER);
        captureButton.setLayoutParams(layoutParams);
        // The margins are set on the params object after it is attached, which places the button
        // scaleUp(10) above the bottom edge.
        layoutParams.setMargins(0, 0, 0, AppController.scaleUp(10));

        captureButton.setImageResource(R.drawable.ic_take_image);
        // Adds scaleUp(2) padding on press to shrink the icon and removes it on release; returning
        // false lets the click listener still fire.
        captureButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int margin = AppController.scaleUp(2);
                    view.setPadding(margin, margin, margin, margin);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    view.setPadding(0, 0, 0, 0);
                }
                return false;
            }
        });
        captureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays disabled until the capture finishes, when NotifyResultRunnable re-enables
                // it; the no-session path and the exception path re-enable it here straight away.
                view.setEnabled(false);
                try {
                    // With three or more recorded errors, the registration flow is reopened with
                    // the activity's registration type and this activity finishes instead of
                    // taking a picture. The cast requires the host to be NgnRegisterActivity, and
                    // a failed cast lands in the catch below.
                    if (AppController.getApp().getIntPref("pref_new_reg_ngn_error_count", 0) >= 3 && getActivity() != null) {
                        AppUtils.openNgnRegister(getActivity(), ((NgnRegisterActivity) getActivity()).getRegistrationTypeValue(), null);
                        getActivity().finish();
                    } else if (cameraView.getCameraSession() != null) {
                        CameraPermissionManager.getInstance().takePicture(cameraView.getCameraSession(), pictureCallback);
                    } else {
                        view.setEnabled(true);
                    }
                } catch (Exception ex) {
                    view.setEnabled(true);
                    AppUtils.showAlert(getActivity(), getString(R.string.error), getString(R.string.error_take_pic), false);
                }
            }
        });
        frameLayout.addView(captureButton);

        progressBar = new ProgressBar(getContext());
        frameLayout.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Stays hidden until CapturedPictureHandler shows it during a save.
        progressBar.setVisibility(View.GONE);

        return frameLayout;
    }

    @Override
    public void onDestroy() {
        // Dismissing here keeps the preview dialog from staying on screen after the fragment is
        // destroyed.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        stopCamera();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (userVisible) startCamera();
    }

    /**
     * Becoming visible applies the step layout and starts the camera; becoming hidden stops the
     * camera only if userVisible was already true.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            applyCurrentStepLayout();
            startCamera();
            userVisible = true;
        } else if (userVisible) {
            stopCamera();
        }
        Log.v(LOGTAG, "setUserVisibleHint: " + isVisibleToUser);
    }

    /**
     * Adds the keep-screen-on flag and calls setPreviewEnabled(false) on the view. It does nothing
     * before onCreateView creates cameraView, and any exception is only logged.
     */
    public final void startCamera() {
        try {
            if (cameraView != null) {
                if (getActivity() != null && getActivity().getWindow() != null) getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                cameraView.setPreviewEnabled(false);
            }
        }catch (Exception ex) {
            Log.e(LOGTAG, "startCamera: " + ex.getMessage());
        }
    }

    /**
     * Closes the current camera session through CameraPermissionManager when one exists, then
     * clears the keep-screen-on flag that startCamera added.
     */
    public final void stopCamera() {
        if (cameraView != null && cameraView.getCameraSession() != null) {
            CameraPermissionManager.getInstance().closeSession(cameraView.getCameraSession(), null, null);
        }
        if (getActivity() != null && getActivity().getWindow() != null) getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
