/*
 * Opens an input stream for an image URI, chosen by its scheme. HTTP and HTTPS go through
 * HttpURLConnection with redirects followed, while file, content and asset URIs go through the
 * platform. Drawable resources are re-encoded from their bitmap as PNG in memory. Any other scheme
 * throws UnsupportedOperationException.
 */
package com.cyberix.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class SchemeImageDownloader implements ImageDownloader {
	protected final Context context;
	protected final int connectTimeout = 5 * 1000; // milliseconds
	protected final int readTimeout = 20 * 1000; // milliseconds

	public SchemeImageDownloader(Context context) {
		// The application context is kept so that the downloader does not hold on to an activity.
		this.context = context.getApplicationContext();
	}

	private HttpURLConnection createConnection(String url) throws IOException {
		// Characters in the allowed set are left as they are, so a URL's structure and any
		// existing percent escapes survive, while spaces and other characters are percent-encoded.
		String encodedUrl = Uri.encode(url, "@#&=*+-_.,:!?()/~'%");
		HttpURLConnection connection = (HttpURLConnection) new URL(encodedUrl).openConnection();
		connection.setConnectTimeout(this.connectTimeout);
		connection.setReadTimeout(this.readTimeout);
		connection.connect();
		return connection;
	}

	@Override
	public final InputStream getStream(String uri, Object extra) throws IOException {
		int redirectCount = 0;
		InputStream stream;
		switch (Scheme.ofUri(uri)) {
		case HTTP:
		case HTTPS:
			// A 3xx response is replaced by a new connection to its Location header, at most five
			// times. After that, the last response's stream is returned as it is. Error codes such
			// as 404 surface as an IOException from getInputStream.
			HttpURLConnection connection;
			// follow at most 5 redirects
			for (connection = this.createConnection(uri); connection.getResponseCode() / 100 == 3 && redirectCount < 5; ++redirectCount) {
				String location = connection.getHeaderField("Location");
				connection.disconnect();
				connection = this.createConnection(location);
			}

			stream = new BufferedInputStream(connection.getInputStream(), 8192);
			break;
		case FILE:
			String path = Scheme.FILE.crop(uri);
			stream = new BufferedInputStream(new FileInputStream(path), 8192);
			break;
		case CONTENT:
			stream = this.context.getContentResolver().openInputStream(Uri.parse(uri));
			break;
		case ASSETS:
			path = Scheme.ASSETS.crop(uri);
			stream = this.context.getAssets().open(path);
			break;
		case DRAWABLE:
			int drawableId = Integer.parseInt(Scheme.DRAWABLE.crop(uri));
			// The resource must be a BitmapDrawable, or the cast throws. PNG ignores the quality
			// argument of 0.
			Bitmap bitmap = ((BitmapDrawable) this.context.getResources().getDrawable(drawableId)).getBitmap();
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 0, output);
			stream = new ByteArrayInputStream(output.toByteArray());
			break;
		default:
			throw new UnsupportedOperationException(String.format(
					"UIL doesn't support scheme(protocol) by default [%s]. " + "You should implement this support yourself (BaseImageDownloader.getStreamFromOtherSource(...))", uri));
		}

		return stream;
	}
}
