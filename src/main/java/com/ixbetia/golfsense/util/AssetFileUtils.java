/*
 * Copies a bundled asset into the app cache directory and reads an asset as a list of text lines.
 * The static block creates the cache directory once, when the class loads, so copyAsset can open
 * its output file there. Both methods catch IOException, print it, and return false or the lines
 * read so far.
 */
package com.ixbetia.golfsense.util;

import android.content.Context;
import android.text.TextUtils;

import com.ixbetia.golfsense.AppConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**********************************************************************
 * 操作Asset目录下文件的工具类
 **********************************************************************/

public class AssetFileUtils {
	
	private static final String TAG = AssetFileUtils.class.getSimpleName();
	static {
		new File(AppConfig.cacheDir).mkdirs();
	}
	
	/**
	 * 将Assets目录下制定文件拷贝到应用的本地目录
	 * @param context
	 * @param fileName
	 * @return
	 */
	public static boolean copyAsset(Context context, String fileName) {
		boolean ret = false;
		// Any earlier copy is deleted first, so the cache file ends up holding only the freshly
		// copied asset.
		if (new File(AppConfig.cacheDir + File.separator + fileName).exists()) {
			// 如果存在，先进行删除
			new File(AppConfig.cacheDir + File.separator + fileName).delete();
		}
		try {
			InputStream inputStream = context.getAssets().open(fileName);
			BufferedInputStream bis = new BufferedInputStream(inputStream);

			FileOutputStream fOut = new FileOutputStream(AppConfig.cacheDir + File.separator +fileName);
			BufferedOutputStream bos = new BufferedOutputStream(fOut);

			int read = -1;
			// The buffer holds 5125 bytes, and only the count each read returns is written, so the
			// size sets how many passes the loop makes but not the result.
			int bSize = 5120 + 5;
			byte[] buffer = new byte[bSize];
			while ((read = bis.read(buffer)) != -1) {
				bos.write(buffer, 0, read);
			}
			bos.flush();

			bis.close();
			bos.close();
			fOut.close();
			inputStream.close();
			// Reached only when every read, write and close succeeded; an exception in any of them
			// leaves ret false.
			ret = true;	
		} catch (IOException e) {
			e.printStackTrace();
		} 

		return ret;
	}
	
	/**
	 * 以List形成返回指定文件中的字符串内容，遇到空行结束
	 * @param context
	 * @param fileName
	 * @return
	 */
	public static ArrayList readAssetLines(Context context, String fileName) {
		ArrayList sqls = new ArrayList();
		try {
			InputStream inputStream = context.getAssets().open(fileName);
			InputStreamReader isr = new InputStreamReader(inputStream);
			BufferedReader br = new BufferedReader(isr);
			String line = br.readLine();
			// TextUtils.isEmpty is true both for an empty line and for the null that readLine
			// returns at end of stream, so reading stops at the first blank line and later lines
			// are never returned.
			while (!TextUtils.isEmpty(line)) {
				sqls.add(line);
				line = br.readLine();
			}
			isr.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// After a read error the list still holds the lines read before it, possibly none.
		Logger.logInfo(TAG, "sql size = " + Integer.toString(sqls.size()));
		return sqls;
	}
}
