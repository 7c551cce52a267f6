/*
 * Downloads a banner PNG from a fixed HTTP address on a background thread and shows it in the
 * ImageView given to the constructor.
 */
package jp.co.nordedex.ccpdiaboliklovers.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 
 * @summary imageviewに画像を設定する時に使用するAsyncTaskクラスです。 
 *
 */
public class BitmapWorkerAsync extends AsyncTask<String, Integer, Bitmap> {

	/** 画像を設定するImageViewクラス */
	private ImageView imageView;

	/**
	 * コンストラクタ
	 * 
	 * @param imageView
	 *            画像を設定するImageViewクラス
	 */
	public BitmapWorkerAsync(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		Bitmap image = null;
		try {
			URL url = new URL("http://help.example/characon_help/ccpdiaboliklovers/banner.png");
	        InputStream inputStream = url.openStream();
	        try {
	        	// decodeStream returns null for data it cannot decode, and an IOException also
	        	// leaves image null.
	        	image = BitmapFactory.decodeStream(inputStream);
	        } finally {
	        	inputStream.close();
	        }
		} catch (IOException e) {
			// 何もしない
		}
		return image;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// Runs on the UI thread; a null bitmap clears the view's image.
		imageView.setImageBitmap(bitmap);
	}

}
