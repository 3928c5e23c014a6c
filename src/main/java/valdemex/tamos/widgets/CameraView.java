/*
 * A surface view that shows a Camera preview, takes pictures and records video. startPreview hands
 * the opening work to a StartCameraTask on a new thread; that task fills camera, previewSize and
 * the flags, then posts NotifyListenerTask back. releaseCamera stops and releases the camera on
 * another thread and then posts onCameraStopped. The static cameraStarted and cameraStopping flags
 * are shared by every instance and gate both starting and stopping. frameReady is set by each
 * preview frame and gates takePicture, and each touch starts an autofocus pass unless one is
 * already running.
 */
package valdemex.tamos.widgets;

import android.content.Context;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

import valdemex.tamos.app.AppController;

public class CameraView extends SurfaceView implements SurfaceHolder.Callback
{
	/**
	 * openCamera and releaseCamera set these flags. StartCameraTask reads them to decide whether
	 * to open a camera or to release one and retry.
	 */
	public static boolean cameraStarted = false, cameraStopping = false;
	public Camera.Size previewSize;
	public List<Camera.Size> supportedSizes;
	public int measuredWidth, measuredHeight;
	public CameraListener listener;
	public Camera camera = null;
	public MediaRecorder mediaRecorder;
	public SurfaceHolder surfaceHolder;
	/**
	 * focusing is true from an autofocus request until its callback runs. previewActive is cleared
	 * when the surface is destroyed or the camera is released.
	 */
	public boolean previewActive = true, focusing = false, frameReady = false;

	public CameraView(Context context)
	{
		super(context);
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
	}

	/** A camera view for a document page: front picks the front camera. */
	public CameraView(Context context, boolean front)
	{
		this(context);
		this.front = front;
	}

	public boolean front;

	/** Opens the camera this view was made for, front or back. */
	public void initCamera(boolean start)
	{
		if (start)
			startPreview(front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK);
	}

	/** The open camera session (this view), or null while no camera is open. */
	public CameraView getCameraSession()
	{
		return camera != null ? this : null;
	}

	/** Focuses again where the user touched; the point only starts a new focus pass. */
	public void focusAt(int x, int y)
	{
		if (camera != null && previewActive && !focusing)
			onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	/**
	 * The document page's name for initCamera (its startCamera, as the selfie page's calls
	 * initCamera): opens this view's camera. The argument told front or back, which the
	 * constructor already holds.
	 */
	public void setPreviewEnabled(boolean front)
	{
		initCamera(true);
	}

	public interface  CameraListener
	{
		void onCameraSetup(int cameraId);
		void onCameraStopped();
	}

	public void startRecording(String path)
	{
		// Recording starts only if prepareRecorder succeeded. On failure the recorder has already
		// been released, and nothing is recorded.
		if (prepareRecorder(path))
			mediaRecorder.start();
	}

	
	public Camera openCamera(int cameraType)
	{
		Camera result = null;    	
    	try 
    	{
    		result = Camera.open(cameraType);
    		// On any open failure the error is logged and null is returned, and cameraStarted
    		// keeps its previous value.
    		result.setDisplayOrientation(90);
    		cameraStarted = true;
		} 
    	
    	catch (Exception e){
    		Log.e("ContentValues", "getCameraInstance: " + e.getMessage());
    	}
    	return result;
    }

	public class Resolution
	{
		public int width, height;
		public Resolution(int w, int h){
			width = w;
			height = h;
		}
	}
	
	/**
	 * Returns the first listed size whose width is at least 1280 and under 2048, in list order.
	 * For example, sizes 4000x3000, 1920x1080 and 1280x720 give 1920x1080. If no size fits, the
	 * fixed 1280x768 is returned.
	 */
	public final Resolution selectPictureSize(List<Camera.Size> supportedSizes)
	{
		if (supportedSizes == null)
			return null;
		Resolution result = new Resolution(1280, 768);

		for (Camera.Size s: supportedSizes)
		{
			if (s.width >= 1280 && s.width < 2048)
			{
				result = new Resolution(s.width, s.height);
				break;
			}
		}
		return result;
	}

	public final Camera.Size findOptimalSize(List<Camera.Size> sizes, int width, int height)
	{
		final double ASPECT_TOLERANCE = 0.1;
		// The target ratio is height over width, but each size's ratio is width over height. So a
		// 1080x1920 view targets 1.78 and matches 1920x1080 (also 1.78). Among sizes within 0.1 of
		// the target, the one whose height is closest to the view height wins.
		double targetRatio = (double) height / width;
		Camera.Size optimalSize = null;
		double minDiff = Double.MAX_VALUE;
		if (sizes == null) return null;
		for (Camera.Size size : sizes) {
			double ratio = (double) size.width / size.height;
			if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
			if (Math.abs(size.height - height) < minDiff) {
				optimalSize = size;
				minDiff = Math.abs(size.height - height);
			}
		}
		// If no size is within tolerance, the closest height wins regardless of ratio. An empty
		// list still returns null.
		if (optimalSize == null) {
			minDiff = Double.MAX_VALUE;
			for (Camera.Size size : sizes) {
				if (Math.abs(size.height - height) < minDiff) {
					optimalSize = size;
					minDiff = Math.abs(size.height - height);
				}
			}
		}
		return optimalSize;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		measuredWidth = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		measuredHeight = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);

		setMeasuredDimension(measuredWidth, measuredHeight);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// A touch cancels any pending focus and starts a new autofocus pass. The event is consumed
		// even if autofocus throws, and then focusing stays false.
		if (camera != null && previewActive && !focusing)
		{
			try
			{
				camera.cancelAutoFocus();
				camera.autoFocus(new Camera.AutoFocusCallback()
				{
					@Override
					public void onAutoFocus(boolean success, Camera camera)
					{
						focusing = false;
					}
				});
				focusing = true;
			}
			catch (Exception e){
				Log.e("ContentValues", "onTouchEvent: " + e.getMessage());
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * This needs an open camera, which is unlocked so the recorder can take it. The sources are
	 * set before setProfile and the output file before prepare, because MediaRecorder requires
	 * that order. On a prepare failure, releaseRecorder relocks the camera.
	 */
	public final boolean prepareRecorder(String videoOutputPath)
	{
		mediaRecorder = new MediaRecorder();
		
		camera.unlock();
		mediaRecorder.setCamera(camera);

		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
		mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		mediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_480P));
		mediaRecorder.setOutputFile(videoOutputPath);

		mediaRecorder.setPreviewDisplay(getHolder().getSurface());

		try
		{
			mediaRecorder.prepare();
		} 
		catch (IllegalStateException e) {
			Log.d("ContentValues", "IllegalStateException preparing MediaRecorder: " + e.getMessage());
			releaseRecorder();
			return false;
		} 
		catch (IOException e) {
			Log.d("ContentValues", "IOException preparing MediaRecorder: " + e.getMessage());
			releaseRecorder();
			return false;
		}
		return true;
	}
	
	public final void releaseRecorder()
	{
		if (mediaRecorder != null)
		{
			mediaRecorder.reset();
			mediaRecorder.release();
			mediaRecorder = null;
			camera.lock();
		}
	}

	public void setFlashMode(String flashMode)
	{	
		if (camera != null)
		{
			try
			{
				Camera.Parameters params = camera.getParameters();
				params.setFlashMode(flashMode);
				camera.setParameters(params);
			}
			catch (Exception e) {
				Log.e("ContentValues", "setFlashMode: ", e);
			}
		}
	}

	public void setListener(CameraListener listener)
	{
		this.listener = listener;
	}

	@Override
    public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) { previewActive = false; }

	public void startPreview(int cameraType)
	{
		// Returns at once; the result reaches the listener later through onCameraSetup.
		Thread startCamera = new Thread(new StartCameraTask(this, cameraType));
		startCamera.start();
	}

	public void releaseCamera()
	{
		if (camera == null) {
			cameraStarted = false;
			return;
		}
		// The flag is set before the thread starts, so StartCameraTask does not request a second
		// release while this one runs. If any release step throws, only the flags are reset and
		// camera keeps its value.
		cameraStopping = true;

		Thread stopCamera = new Thread(new Runnable() {
			@Override
			public void run()
			{
				try
				{
					camera.stopPreview();
					camera.setPreviewCallback(null);
					camera.release();

					cameraStarted = false;
					camera = null;
					previewActive = false;
					cameraStopping = false;

					AppController.post(new Runnable() {
						@Override
						public void run() {
							if (listener != null)
								listener.onCameraStopped();
							requestLayout();
						}
					});
				}
				catch (Exception e)
				{
					Log.e("ContentValues", "stopCamera: " + e.getMessage());
					cameraStarted = false;
					cameraStopping = false;
				}
			}
		});
		stopCamera.start();
	}

	public void stopRecording()
	{
		try
		{
			if (mediaRecorder != null)
			{
				mediaRecorder.stop();
				releaseRecorder();
				camera.lock();
			}
		}
		catch (Exception e){
			Log.e("ContentValues", "stopCapture: ", e);
		}
		finally
		{
			// The finally call does nothing once mediaRecorder is null, which it already is after
			// a successful stop.
			releaseRecorder();
		}
	}

	public void takePicture(Camera.PictureCallback callback)
	{
		// A picture is taken only after a preview frame has arrived since the last shot. Clearing
		// frameReady makes a second call before the next frame do nothing.
		if (!cameraStarted || !frameReady || camera == null)
			return;
		try
		{
			camera.takePicture(null, null, callback);
			frameReady = false;
		}
		catch (Exception e)
		{
			// A failed capture increments a stored error counter preference and logs the message.
			AppController.getApp().setIntPref("pref_new_reg_ngn_error_count",
				AppController.getApp().getIntPref("pref_new_reg_ngn_error_count", 0) + 1);
			AppController.logMessage("CameraView", e.getMessage());
		}
	}
}
