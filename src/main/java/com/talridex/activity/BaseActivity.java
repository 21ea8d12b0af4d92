/*
 * Base activity whose onCreate reloads the shared properties and reads an optional work directory
 * and name from the launching intent; the name getter falls back to those properties.
 */
package com.talridex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talridex.utils.Utils;
import com.talridex.utils.XfaceProperties;

public class BaseActivity extends Activity{
    /**
     * Static and reassigned by each onCreate, so every subclass sees the most recently loaded
     * properties.
     */
    public static XfaceProperties properties;
    public static final String PARAM_WORK_DIR = "Work-Dir";
	public static final String PARAM_WORK_DIR_NAME = "Work-Dir-Name";
	// 传入startactivity的外部工作目录
	private String workDir;
	// 传入startactivity的外部工作目录名
	private String workDirName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		properties = Utils.getInstance(this).loadProperties();
		// Without extras both fields stay null, so getWorkDir returns null.
		if (bundle != null) {
			workDir = bundle.getString(PARAM_WORK_DIR);
			workDirName = bundle.getString(PARAM_WORK_DIR_NAME);
		}
	}

	public String getWorkDir() {
		return workDir;
	}

	public String getWorkDirName() {
		if (null != workDirName) {
			return workDirName;
		}
		// Relies on onCreate having loaded properties first.
		return properties.getWorkDirName();
	}
}
