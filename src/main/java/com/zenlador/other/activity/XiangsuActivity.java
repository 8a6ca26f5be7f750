/*
 * Base activity that calls the subclass's initview and then initdata right after the superclass
 * onCreate returns.
 */
package com.zenlador.other.activity;

import android.os.Bundle;

import com.zhy.autolayout.AutoLayoutActivity;

public abstract class XiangsuActivity extends AutoLayoutActivity {
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		initview();
		initdata();
	}
	
	abstract void initview();
	
	abstract void initdata();
}
