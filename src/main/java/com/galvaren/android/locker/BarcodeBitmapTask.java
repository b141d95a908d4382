/*
 * Renders a ZXing bit matrix into a black-and-white bitmap on a background thread. It then places
 * that bitmap in the card image view of the parent activity on the UI thread. Set bits become
 * black pixels and clear bits become white.
 */
package com.galvaren.android.locker;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.google.zxing.common.BitMatrix;

final class BarcodeBitmapTask extends AsyncTask<BitMatrix, Integer, Bitmap> {
	/** Parent activity. */
	final CardLocker activity;
	
	
 	/** Background thread to generate key image. */
	BarcodeBitmapTask(CardLocker cardLocker) {
		activity = cardLocker;
	}

	
	@Override
	protected final Bitmap doInBackground(BitMatrix... codes) {
		int[] pixels;
		Bitmap image = null;
		// When several matrices are passed, each non-null one is rendered in turn, but only the
		// bitmap of the last one is returned. If every matrix is null, the result is null.
		for (BitMatrix matrix: codes) {
			if (matrix != null) {
				// Bitmap dimensions come from the matrix.
				int width = matrix.getWidth();
				int height = matrix.getHeight();
				pixels = new int[width * height];
			
				image = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888);
				int offset;
				for (int y = 0; y < height ;y++) {
					// Pixels are stored row by row. For a 3-wide matrix, the point (x=1, y=1)
					// lands at index 1*3+1 = 4.
					offset = y * width; 
					for (int x = 0; x < width; x++) {
						pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
					}
				}
				image.setPixels( pixels, 0, width, 0, 0, width, height); 
			}
		}
	    return image;
	}
	
	@Override
	protected final void onPostExecute (Bitmap result) {
		// The update is skipped when the activity has no card view. A null result still sets a
		// null bitmap, which clears the image.
		if (activity.cardView != null) {
			((ImageView)activity.cardView.findViewById(R.id.card_image)).setImageBitmap(result);
		}
	}
}
