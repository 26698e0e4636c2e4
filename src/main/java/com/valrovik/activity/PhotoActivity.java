package com.valrovik.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;

import com.valrovik.activity.bean.PhotoData;
import com.valrovik.activity.util.Logger;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Takes pictures of whoever holds the phone with the front camera, then hands them to
 * PhotoResultThread, which sends the best one to MainService.
 */
public class PhotoActivity extends Activity implements Camera.PictureCallback {
	private static final int COUNT = 3;
	List photos = new ArrayList();
	private Camera camera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Camera.CameraInfo info = new Camera.CameraInfo();
			for (int i = 0; i < Camera.getNumberOfCameras() && camera == null; i++) {
				Camera.getCameraInfo(i, info);
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					camera = Camera.open(i);
				}
			}
			camera.setPreviewTexture(new SurfaceTexture(0));
			camera.startPreview();
			camera.takePicture(null, null, this);
		} catch (Exception e) {
			Logger.info("PhotoActivity", "no picture: " + e);
			done();
		}
	}

	@Override
	public void onPictureTaken(byte[] data, Camera cam) {
		PhotoData photo = new PhotoData();
		photo.setData(data);
		photos.add(photo);
		if (photos.size() < COUNT) {
			cam.startPreview();
			cam.takePicture(null, null, this);
		} else {
			done();
		}
	}

	private void done() {
		if (camera != null) {
			camera.release();
		}
		new PhotoResultThread(this).start();
		finish();
	}

	/** The picture turned upright (the front camera's pictures lie on their side), as JPEG. */
	byte[] rotate(PhotoData photo) {
		Bitmap bitmap = BitmapFactory.decodeByteArray(photo.getData(), 0, photo.getData().length);
		if (bitmap == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(270);
		Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		upright.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return out.toByteArray();
	}

	/** The largest picture, the one with the most detail; null when none was taken. */
	PhotoData getSuitPhoto(List list) {
		PhotoData best = null;
		for (Object o : list) {
			PhotoData photo = (PhotoData) o;
			if (best == null || photo.getData().length > best.getData().length) {
				best = photo;
			}
		}
		return best;
	}
}
