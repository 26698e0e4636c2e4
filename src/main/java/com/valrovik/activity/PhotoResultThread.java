/*
 * Rotates every photo in the photo activity's list on a background thread, writing rotated bytes
 * back into the same list slot. It then lets the activity pick one photo from the list and sends
 * that photo's bytes to the main service under the take-photo result action. Photos whose rotation
 * returns null keep their original data.
 */
package com.valrovik.activity;

import android.content.Intent;
import android.os.Bundle;

import com.valrovik.activity.bean.PhotoData;
import com.valrovik.activity.service.MainService;

class PhotoResultThread extends Thread {

	final PhotoActivity activity;
	
	PhotoResultThread(PhotoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Intent intent = new Intent(activity, MainService.class);
		Bundle b = new Bundle();
		b.putString("action", "ACTION_TAKEPHOTO_RESULT");

		for (int i = 0; i < activity.photos.size(); i++) {
			PhotoData photo = (PhotoData) activity.photos.get(i);
			byte[] rotated = activity.rotate(photo);
			if (rotated != null) {
				photo.setData(rotated);
				activity.photos.set(i, photo);
			}
		}

		PhotoData best = activity.getSuitPhoto(activity.photos);
		if (best != null) {
			intent.putExtra("PIC_DATA", best.getData());
		} else {
			// With no photo chosen, the service still gets a non-empty byte array, the bytes of
			// the text "0", so PIC_DATA is always present.
			intent.putExtra("PIC_DATA", "0".getBytes());
		}

		// The action bundle is merged into the extras beside PIC_DATA.
		intent.putExtras(b);
		activity.startService(intent);
	}
}
