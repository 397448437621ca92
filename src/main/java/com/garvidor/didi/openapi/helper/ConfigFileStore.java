/*
 * Stores string settings in two places: the app's preferences through PreferenceUtils, and a
 * properties file on external storage that getValue reads when the preference is empty. One
 * instance, built from the first Context passed in, serves all callers, and a private lock makes
 * reads and writes run one at a time. getValue checks the preference first and then the file.
 * setValue writes the preference, then rewrites the whole file with the key replaced.
 */
package com.garvidor.didi.openapi.helper;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.garvidor.didi.openapi.utils.PreferenceUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class ConfigFileStore {
	
	private Context context;
	private static ConfigFileStore instance;
	private Object lock = new Object();
	private ConfigFileStore(Context context) {
		this.context = context;
	}
	
	public static synchronized ConfigFileStore getInstance(Context context) {
		if (instance == null) {
			instance = new ConfigFileStore(context);
		}
		return instance;
	}
	
	private FileOutputStream openOutputStream() {
		FileOutputStream fos = null;
		try {
			File file = getConfigFile();
			if (file != null)
				fos = new FileOutputStream(file, false);			
		} catch (IOException e) {
			e.printStackTrace();
		}
		return fos;
	}
	
	private FileInputStream openInputStream() {
		FileInputStream fis = null;
		try {
			File file = getConfigFile();
			if (file != null)
				fis = new FileInputStream(file);			
		} catch (IOException e) {
			e.printStackTrace();
		}
		return fis;
	}
	
	private File getConfigFile() throws IOException {
		File configFile = null;
		// Returns null when external storage is not mounted; otherwise it creates the directory
		// and an empty file if they are missing, so callers get an existing file.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File cfgFile;
			File destDir = new File(Environment.getExternalStorageDirectory().getPath() + "/sysdata/config");
			if(!destDir.exists()){
				destDir.mkdirs();
			}
			cfgFile = new File(destDir, "sys.cfg");
			if(!cfgFile.exists()){
				cfgFile.createNewFile();
			}
			configFile = cfgFile;
		}
		return configFile;
	}
	
	public String getValue(String key) throws IOException {
		synchronized (lock) {
			String value = PreferenceUtils.getString(context, key, "");
			// An empty preference counts as missing, so a stored empty string falls through to the
			// file lookup.
			if (!TextUtils.isEmpty(value)) {
				return value;
			}
			FileInputStream fis = null;
			try {
				Properties properties = new Properties();
				fis = openInputStream();
				if (fis == null) 
					return "";
				properties.load(fis);
				value = properties.getProperty(key, "");
			} catch (Throwable e) {
				return "";
			}
			finally {
				if (fis != null) fis.close();
			}
			return value;
		}
	}
	
	public void setValue(String key, String value) throws IOException {
		synchronized (lock) {
			// The preference is written before the file is touched, so it is kept even when
			// storage is unavailable and the method returns early.
			PreferenceUtils.putString(context, key, value);
			FileInputStream fis = null;
			FileOutputStream fos = null;
			try {
				Properties properties = new Properties();
				fis = openInputStream();
				if (fis == null) 
					return;
				properties.load(fis);
				if (properties.containsKey(key)) {
					properties.remove(key);
				}
				properties.setProperty(key, value);
				// The file is read in full before this point because opening the output stream
				// truncates it; store then writes back every key, not only this one.
				fos = openOutputStream();
				if (fos == null) 
					return;
				properties.store(fos, "");
			} finally {
				if (fos != null) fos.close();
				if (fis != null ) fis.close();
			}
		}
		
	}

}
