package com.calvodor.croplibs;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

/**
 * Picks an image and crops it. pickImage asks the system for an image, and its result reaches the
 * fragment's onActivityResult with request code 9162 and the image's Uri as the data. of(...).start
 * opens CropImageActivity on that image; its result comes back with request code 6709: RESULT_OK
 * with the written file in getOutput, RESULT_CANCELED, or 404 with the cause in getError.
 */
public class Crop {
	/**
	 * The caller's onActivityResult compares against these request codes, so they must not clash
	 * with its other requests.
	 */
	static final int REQUEST_PICK = 9162;
	static final int REQUEST_CROP = 6709;
	/**
	 * This is a result code, passed to setResult by CropImageActivity.
	 */
	static final int RESULT_ERROR = 404;
	static final String EXTRA_ASPECT_X = "aspect_x";
	static final String EXTRA_ASPECT_Y = "aspect_y";
	static final String EXTRA_ERROR = "error";

	/**
	 * asSquare adds to this one intent, so it must be called before start.
	 */
	private final Intent cropIntent = new Intent();

	private Crop(Uri source, Uri destination) {
		cropIntent.setData(source);
		cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
	}

	/**
	 * A crop of the image at source, written as JPEG to destination.
	 */
	public static Crop of(Uri source, Uri destination) {
		return new Crop(source, destination);
	}

	/**
	 * Keeps the crop frame square.
	 */
	public Crop asSquare() {
		cropIntent.putExtra(EXTRA_ASPECT_X, 1);
		cropIntent.putExtra(EXTRA_ASPECT_Y, 1);
		return this;
	}

	public void start(Fragment fragment) {
		// The fragment must be attached, because its activity is the context for the explicit
		// intent.
		cropIntent.setClass(fragment.getActivity(), CropImageActivity.class);
		fragment.startActivityForResult(cropIntent, REQUEST_CROP);
	}

	public static void pickImage(Fragment fragment) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
		fragment.startActivityForResult(intent, REQUEST_PICK);
	}

	public static Uri getOutput(Intent result) {
		// Use this only for a RESULT_OK result; a cancel returns no intent.
		return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
	}

	public static Throwable getError(Intent result) {
		return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
	}
}
