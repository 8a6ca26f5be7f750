/*
 * Asks the user for a room number and looks up a live stream address for it. On a tap, a non-empty
 * number is posted together with the stored user id to QiyeUrls.GetPersonLiveStream through xUtils
 * HttpUtils. Code 0 opens PersonallZhibo with the returned address and the room number. Code -1
 * and other codes show toasts.
 */
package com.zenlador.main.bottom.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zenlador.http.QiyeUrls;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class PrepareZhibo extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preparezhibo);
		/**
		 * 添加activity
		 */
		ExampleApplication.addActivity(this);
		initview();
	}

	private Button start;
	private EditText roomid;

	private void initview() {
		ImageView tuichu = (ImageView) findViewById(R.id.tuichu);
		tuichu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				PrepareZhibo.this.finish();

			}
		});
		roomid = (EditText) findViewById(R.id.roomid);
		start = (Button) findViewById(R.id.start);
		start.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The input is trimmed, so input made only of spaces counts as empty and no
				// request is sent.
				final String room_id = roomid.getText().toString().trim();
				if (room_id.equals("")) {
					Util.showToast(PrepareZhibo.this, "房间号不能为空");
				} else {
					
					GetZhibourl(room_id);
				}

			}
		});
	}

	// 获取直播地址
	private void GetZhibourl(final String liveid) {

		// A new HttpUtils instance is made for each tap, so repeated taps send separate requests.
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST,
				QiyeUrls.GetPersonLiveStream(
						ExampleApplication.MySharedPreferences.readUSER_ID(),
						liveid),
				new RequestCallBack<String>() {

					// A failed request is ignored: no message is shown and the screen stays as it
					// is.
					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							String json = arg0.result;
							Log.i("zhibourl", json);
							JSONObject object = new JSONObject(json);
							int code = object.getInt("code");
							if (code == 0) {
								// On code 0 the data field holds the stream address as plain text.
								String zhibourl = object.getString("data");
								Intent intent = new Intent(PrepareZhibo.this,
										PersonallZhibo.class);
								intent.putExtra("zhibourl", zhibourl);
								// The room number goes under "roomid" next to "zhibourl"; the
								// receiving screen reads both keys.
								intent.putExtra("roomid", liveid);
								Log.i("roomid", liveid);
								PrepareZhibo.this.startActivity(intent);
								Log.i("urlurl", zhibourl);

							} else if (code == -1) {
								// Code -1 means the room number was rejected; any other non-zero
								// code shows a generic system error.
								Util.showToast(PrepareZhibo.this, "房间号无效");
							} else {
								Util.showToast(PrepareZhibo.this, "系统错误");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}
}
