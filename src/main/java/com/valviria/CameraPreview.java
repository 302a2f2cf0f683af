/*
 * surfaceCreated opens the camera and starts its preview on this holder. If attaching the holder
 * fails, it releases the camera before rethrowing, so a failed start never leaves the camera open.
 */
package com.valviria;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the back camera's live preview; the camera is held only while the surface exists.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

	Camera mCamera;

	public CameraPreview(Context context) {
		super(context);
		getHolder().addCallback(this);
		// Push buffers let the camera write frames straight into the surface; newer Android sets
		// this itself and ignores the call.
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	public void surfaceCreated(SurfaceHolder holder) {
		mCamera = Camera.open();
		try {
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
		} catch (IOException e) {
			mCamera.release();
			mCamera = null;
			throw new RuntimeException(e);
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		mCamera.stopPreview();
		mCamera.release();
		mCamera = null;
	}
}
