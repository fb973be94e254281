package com.example.medicineclient.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;

import com.example.medicineclient.utils.LogCatUtils;

import java.io.IOException;

/**
 * This object wraps the Camera service object and expects to be the only one
 * talking to it. The implementation encapsulates the steps needed to take
 * preview-sized images, which are used for both preview and decoding.
 */
public final class CameraManager {

	private static final String TAG = CameraManager.class.getSimpleName();

	private final CameraConfigurationManager configManager;
	private Camera camera;
	private boolean initialized;

	public CameraManager(Context context) {
		configManager = new CameraConfigurationManager(context);
	}

	/**
	 * Opens the camera driver and initializes the hardware parameters.
	 */
	public synchronized void openDriver() throws IOException {
		// Reuses an already open camera, so calling this again does not open a second handle.
		Camera theCamera = camera;
		if (theCamera == null) {
			theCamera = Camera.open();
			// Camera.open() returns null when there is no back-facing camera, and that case is
			// reported as an I/O failure.
			if (theCamera == null) {
				throw new IOException();
			}
			camera = theCamera;
		}

		// Parameters are read from the hardware only on the first open. Later opens after
		// closeDriver reuse that first result.
		if (!initialized) {
			initialized = true;
			configManager.initFromCameraParameters(theCamera);

		}

		Camera.Parameters parameters = theCamera.getParameters();
		// Snapshot taken before configuring so it can be restored if the desired parameters are
		// rejected. With a null snapshot, no restore or retry happens.
		String parametersFlattened = parameters == null ? null : parameters
				.flatten(); 

		try {
			configManager.setDesiredCameraParameters(theCamera, false);

		} catch (RuntimeException re) {
			LogCatUtils.w(TAG,"Camera rejected parameters. Setting only minimal safe-mode parameters");
			LogCatUtils.i(TAG,"Resetting to saved camera params: "+ parametersFlattened);
			// Reset:
			if (parametersFlattened != null) {
				parameters = theCamera.getParameters();
				parameters.unflatten(parametersFlattened);
				try {
					theCamera.setParameters(parameters);
					// Retry in safe mode (true) only after the snapshot is back in place. If this
					// also fails, the camera keeps the restored parameters.
					configManager.setDesiredCameraParameters(theCamera, true);

				} catch (RuntimeException re2) {
					// Give up
					LogCatUtils.w(TAG,"Camera rejected even safe-mode parameters! No configuration");

				}
			}
		}

	}

	public synchronized boolean isOpen() {
		return camera != null;
	}

	/**
	 * Not synchronized, so this can return null once closeDriver has run.
	 */
	public Camera getCamera() {
		return camera;
	}

	/**
	 * Closes the camera driver if still in use.
	 */
	public synchronized void closeDriver() {
		// Nulling after release lets a later openDriver open afresh. A second call here does
		// nothing.
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	public Point getCameraResolution() {
		return configManager.getCameraResolution();
	}
}
