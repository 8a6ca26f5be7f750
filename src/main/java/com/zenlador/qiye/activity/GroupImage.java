/*
 * Only shows the group-creation layout, with no fields, listeners or network calls.
 */
package com.zenlador.qiye.activity;

import android.app.Activity;
import android.os.Bundle;

import com.zenlador.main.activity.R;

/**
 * 创建群组
 */
public class GroupImage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qiye_create_group);
	}
}
