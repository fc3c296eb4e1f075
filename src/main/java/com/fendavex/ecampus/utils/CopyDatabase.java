/*
 * Copies the bundled ecampus.db from assets to the app's database path once. copyDataBase returns
 * at once when the file already exists; otherwise it streams the asset across in 8 KB chunks.
 */
package com.fendavex.ecampus.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import android.content.Context;

/**
 * 第一次启动时把assets中预置的数据库ecampus.db复制到应用的数据库目录
 */
public class CopyDatabase {

	private static final String DB_NAME = "ecampus.db";

	private Context context;

	public CopyDatabase(Context context) {
		this.context = context;
	}

	/**
	 * 数据库已存在时不复制, 以免覆盖保存的课表和倒计时
	 */
	public void copyDataBase() {
		File dbFile = context.getDatabasePath(DB_NAME);
		if (dbFile.exists())
			return;
		// The database directory may not exist yet on a first run, and FileOutputStream cannot
		// create it.
		dbFile.getParentFile().mkdirs();
		InputStream is = null;
		OutputStream os = null;
		try {
			is = context.getAssets().open(DB_NAME);
			os = new FileOutputStream(dbFile);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = is.read(buffer)) > 0) {
				os.write(buffer, 0, len);
			}
		} catch (IOException e) {
			// A failed copy is only printed; the method returns normally and gives callers no
			// signal.
			e.printStackTrace();
		} finally {
			try {
				if (is != null)
					is.close();
				if (os != null)
					os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
