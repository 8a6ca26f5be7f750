/*
 * Shows one audio lesson and plays it. onCreate binds the views, then GetYinPinMain posts a
 * request built from the "id" intent extra. The YinPinMain callback fills in the text fields and
 * the image, and stores the stream URL. The play button starts streaming that URL on its first
 * press, then switches between pause and resume. The SeekBar listener turns a bar position into a
 * media position and seeks when the user lets go, while PlayerYinPin updates the bar and the
 * elapsed-time label itself.
 */
package com.zenlador.other.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenlador.http.HttpUrls;
import com.zenlador.http.KeChengHttpUtils;
import com.zenlador.http.Results;
import com.zenlador.main.activity.BaseAvtivity;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.utils.ConstantValue;
import com.zenlador.utils.DownLoadImage;
import com.zenlador.utils.PlayerYinPin;

import org.json.JSONException;
import org.json.JSONObject;

public class YinPinMainActivity extends BaseAvtivity implements View.OnClickListener {
	private ImageView im_left;
	private TextView title;
	private ImageView yinpin_img, yinpin_bo;
	private TextView yinpin_shijian, yinpin_shengshijian, yinpin_zhuti,
			yinpin_daoshi, yinpin_time, yinpin_duration, yinpin_Context;;
	private SeekBar yinpin_progress;
	private PlayerYinPin player;
	String YinPinUrl,subject;
	DownLoadImage downLoadImage;
	/**
	 * tag stays true until the first play press starts streaming. After that, tag2 is true while
	 * playing and false while paused.
	 */
	Boolean tag = true,tag2=true;
	private String id;

	Results YinPinMain = new Results() {

		@Override
		public void Successful(String succ) {
			String ImageURL, Subject, AudioDate, Duration, TeacherName, Context;
			try {
				JSONObject jsonObject = new JSONObject(succ);
				JSONObject object = jsonObject.getJSONObject("data");
				ImageURL = object.getString("ImageURL");
				Subject = object.getString("Subject");
				AudioDate = object.getString("AudioDate");
				Duration = object.getString("Duration");
				Context = object.getString("Context");
				// Runs of whitespace, line breaks included, collapse into one space, so "a\n\n  b"
				// becomes "a b".
				String new_context = Context.replaceAll("\\s+", " ");
				YinPinUrl = object.getString("URL");
				TeacherName = object.getString("TeacherName");
				yinpin_shijian.setText(Duration);
				yinpin_shengshijian.setText("00:00");
				yinpin_zhuti.setText(Subject);
				yinpin_daoshi.setText(TeacherName + ":");
				// Only the first ten characters of AudioDate are shown.
				yinpin_time.setText("时间:" + AudioDate.substring(0, 10));
				yinpin_duration.setText("时长:" + Duration);
				yinpin_Context.setText(new_context);
				if (ImageURL != null) {
					// The relative ImageURL is prefixed with ConstantValue.USER_HEARD before
					// DownLoadImage loads it into yinpin_img.
					downLoadImage.DisplayImage(
							ConstantValue.USER_HEARD + ImageURL, yinpin_img);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void Error(String error) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yinpin_main);
		ExampleApplication.addActivity(this);
		initview();
		GetYinPinMain();
	}

	@Override
	protected void onDestroy() {
		// The player is stopped and its MediaPlayer released before the activity is torn down.
		if (player != null) {
			player.stop();
			player.mediaPlayer.release();
		}
		super.onDestroy();
	}

	@Override
	public void initview() {
		title = (TextView) findViewById(R.id.title);
		try {
			// GetYinPinMain reads this id, so onCreate must call initview before GetYinPinMain.
			id = getIntent().getStringExtra("id");
			title.setText("微课堂");
		} catch (Exception e) {
			e.printStackTrace();
		}
		yinpin_img = (ImageView) findViewById(R.id.yinpin_img);
		yinpin_bo = (ImageView) findViewById(R.id.yinpin_bo);
		yinpin_bo.setOnClickListener(this);
		yinpin_shijian = (TextView) findViewById(R.id.yinpin_shijian);
		yinpin_progress = (SeekBar) findViewById(R.id.yinpin_progress);
		yinpin_shengshijian = (TextView) findViewById(R.id.yinpin_shengshijian);
		// The player gets the SeekBar and the elapsed-time label so it can move them during
		// playback.
		player = new PlayerYinPin(yinpin_progress, yinpin_shengshijian);
		yinpin_progress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
		yinpin_zhuti = (TextView) findViewById(R.id.yinpin_zhuti);
		yinpin_daoshi = (TextView) findViewById(R.id.yinpin_daoshi);
		yinpin_time = (TextView) findViewById(R.id.yinpin_time);
		yinpin_duration = (TextView) findViewById(R.id.yinpin_duration);
		yinpin_Context = (TextView) findViewById(R.id.yinpin_Context);
		im_left = (ImageView) findViewById(R.id.im_left);
		im_left.setOnClickListener(this);
		downLoadImage = new DownLoadImage(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_left:
			player.stop();
			finish();
			break;
		case R.id.yinpin_bo:
			if (tag) {
				// playUrl runs off the UI thread. If the details have not arrived and YinPinUrl is
				// still null, nothing plays, yet the icon switches and tag becomes false.
				new Thread(new Runnable() {
					@Override
					public void run() {
						if (YinPinUrl != null) {
							player.playUrl(YinPinUrl);

						}
					}
				}).start();
				yinpin_bo
						.setBackgroundResource(R.drawable.yinpin_zanting);
				tag = false;
			} else {
				// Later presses switch on tag2: a pause press shows the play icon, and a resume
				// press restores the pause icon.
				if(tag2){
				yinpin_bo
						.setBackgroundResource(R.drawable.yinpin_bo);
				player.pause();
				tag2=false;
				}else{
				tag2=true;
				player.play();
				yinpin_bo
				.setBackgroundResource(R.drawable.yinpin_zanting);
				}
			}
			break;
		}
	}

	public void GetYinPinMain() {
		try {
			// YinPinMain receives the response. The Chinese text is the message shown while
			// waiting.
			new KeChengHttpUtils(this, HttpUrls.GetYinPinMain(id),
					YinPinMain, "正在获取数据,请稍后...").postZsyHttp(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down half of a back press stops playback and finishes. The event still goes
		// on to the superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			player.stop();
			finish();
		}
		return super.dispatchKeyEvent(event);
	}

	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		int progress_meidia;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Maps the bar position to milliseconds. For example, a 180000 ms track with max 100
			// and progress 25 gives 180000*25/100 = 45000. Multiplying before the integer division
			// keeps the result exact.
			progress_meidia = player.mediaPlayer.getDuration() * progress
					/ seekBar.getMax();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Seeking happens only on release, using the last value worked out while dragging.
			player.mediaPlayer.seekTo(progress_meidia);
		}

	}

}
