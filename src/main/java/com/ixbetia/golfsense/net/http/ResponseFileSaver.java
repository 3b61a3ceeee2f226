/*
 * Copies an HTTP response body into a file in the app's private storage and returns the stored
 * name. Afterwards it consumes the entity, so the pooled connection is released even when the copy
 * failed.
 */
package com.ixbetia.golfsense.net.http;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.util.EntityUtils;
import cz.msebera.android.httpclient.HttpResponse;

import com.ixbetia.golfsense.AppContext;
import com.ixbetia.golfsense.util.Logger;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ResponseFileSaver {

	private final static String TAG = ResponseFileSaver.class.getSimpleName();

	public static String saveImage(HttpResponse response, String filename) {

		InputStream inputStream = null;
		HttpEntity httpEntity = response.getEntity();

		String ret = "";

		FileOutputStream output = null;

		try {
			// Mode 0 is private mode, which overwrites an existing file. filename must be a bare
			// name without path separators, and ".png" is appended whatever the content type.
			output = AppContext.getInstance().openFileOutput(filename + ".png", 0);

			inputStream = httpEntity.getContent();

			byte[] buf = new byte[1444];
			int count;
			while ((count = inputStream.read(buf)) != -1) {
				output.write(buf, 0, count);
			}
			// Set only after the whole body has been copied, so a failure while opening or reading
			// leaves the return value empty.
			ret = filename + ".png";

		} catch (FileNotFoundException e) {

		} catch (IOException e) {

		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					inputStream = null;
				}
			}
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					output = null;
				}
			}
		}
		try {
			EntityUtils.consume(response.getEntity());
		} catch (IOException e1) {
			Logger.logError(TAG, e1.getMessage());
		}

		return ret;
	}
}
