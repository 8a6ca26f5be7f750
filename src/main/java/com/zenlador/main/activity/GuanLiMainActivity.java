/*
 * Shows the activity_guan_li_main layout and does nothing else.
 */
package com.zenlador.main.activity;

import android.app.Activity;
import android.os.Bundle;

public class GuanLiMainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guan_li_main);
	}

}
