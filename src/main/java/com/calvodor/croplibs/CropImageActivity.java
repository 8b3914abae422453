/*
 * Loads the picked image at a reduced size, lets the user frame it in CropImageView and writes the
 * framed part as JPEG. Cancel returns RESULT_CANCELED. Any IOException, whether from loading or
 * from saving, goes through fail, which returns Crop.RESULT_ERROR with the exception.
 */
package com.calvodor.croplibs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.calvodor.allbox.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows the image from the intent's data with a crop frame; OK writes the framed part as JPEG
 * to the Uri in MediaStore.EXTRA_OUTPUT, Cancel leaves without writing. See Crop.
 */
public class CropImageActivity extends Activity {
	/**
	 * Larger images are loaded at a reduced size, so the longer side is at most this many pixels.
	 */
	private static final int MAX_SIDE = 2048;

	private CropImageView cropView;
	private Bitmap image;
	private Uri output;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_image);
		cropView = (CropImageView) findViewById(R.id.cropImage);
		Intent intent = getIntent();
		output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try {
			// If loading fails, onCreate returns before the buttons get their listeners.
			image = load(intent.getData());
		} catch (IOException e) {
			fail(e);
			return;
		}
		cropView.setImage(image, intent.getIntExtra(Crop.EXTRA_ASPECT_X, 0),
				intent.getIntExtra(Crop.EXTRA_ASPECT_Y, 0));
		findViewById(R.id.cropCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		findViewById(R.id.cropDone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private Bitmap load(Uri source) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size, so a second stream is opened for the real decode.
		options.inJustDecodeBounds = true;
		InputStream in = getContentResolver().openInputStream(source);
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		options.inSampleSize = 1;
		// The sample size doubles until the longer side fits. For 5000x3000: 5000/1 and 5000/2
		// exceed 2048, 5000/4 = 1250 does not, so it decodes at about 1250x750.
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		in = getContentResolver().openInputStream(source);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		if (bitmap == null) {
			throw new IOException("Not an image: " + source);
		}
		return bitmap;
	}

	private void save() {
		Rect frame = cropView.getCropRect();
		try {
			// The frame is in pixels of the loaded bitmap, so a reduced image gives a reduced
			// crop.
			Bitmap cropped = Bitmap.createBitmap(image, frame.left, frame.top, frame.width(), frame.height());
			OutputStream out = getContentResolver().openOutputStream(output);
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			fail(e);
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
		finish();
	}

	/**
	 * The exception travels in the result intent, where Crop.getError reads it back.
	 */
	private void fail(IOException e) {
		setResult(Crop.RESULT_ERROR, new Intent().putExtra(Crop.EXTRA_ERROR, e));
		finish();
	}
}
