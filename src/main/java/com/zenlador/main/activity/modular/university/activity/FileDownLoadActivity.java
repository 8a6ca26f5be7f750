/*
 * Shows one remote file named in the launching intent's extras as a video, an image or an audio
 * track, picking which views are visible from the "type" extra. The no-argument initView must run
 * before getIntentData, because setViewVisible uses the found views and the PlayerYinPin instance.
 * Video plays in the IjkVideoView and closes the screen when it completes. Images load through
 * Glide, and names ending in gif get an animated request. Audio loads on the first tap of the play
 * button, and later taps pause and resume it, tracked by tag and tag2.
 */
package com.zenlador.main.activity.modular.university.activity;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.utils.PlayerYinPin;
import com.zenlador.main.activity.utils.Util;
import com.zenlador.main.activity.widget.ijkplayer.AndroidMediaController;
import com.zenlador.main.activity.widget.ijkplayer.IjkVideoView;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 文件下载页面
 */

public class FileDownLoadActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Used as the Context for Glide requests and toasts, including inside the anonymous listeners.
     */
    private Context mContext = this;
    private ImageView mImageViewClose;
    private ImageView mImageViewParent;
    private IjkVideoView mVideoViewParent;
    private AndroidMediaController mController;
    private ProgressBar mProgressVideo;
    /**
     * Both come from the intent extras; name only decides whether an image is requested as a GIF.
     */
    private String url;
    private String name;
    private RelativeLayout mRelativeMain;//主页面
    private ImageView mImageViewAudio;//音频背景
    private RelativeLayout mRelativeAudioSeek;
    private ImageView mImageViewAudioStart;
    private SeekBar mAudioSeekBar;
    private TextView mTextViewTotalTime;
    private TextView mTextViewCurrentTime;
    private PlayerYinPin player;
    /**
     * tag stays true until the first tap on the play button, which loads url; after that tag2
     * flips, true meaning the next tap pauses and false meaning it resumes.
     */
    private Boolean tag = true;
    private Boolean tag2 = true;

    @Override
    public int bindLayout() {
        return R.layout.activity_file_down_load;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        // Order matters: views and player must exist before getIntentData, since setViewVisible
        // changes their visibility and the audio branch installs a listener on player.mediaPlayer.
        initView();
        getIntentData();
    }

    /**
     * 获取所有数据
     */
    private void getIntentData()
    {
        // Expects extras holding "type" (video, image or audio) and "url", with "name" optional; a
        // type other than those three leaves the layout as inflated.
        Bundle bundle = getIntent().getExtras();
        String type = bundle.getString("type");
        url = bundle.getString("url");
        try {
            name = bundle.getString("name");
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        //根据类型设置相应的视图显示
        setViewVisible(type);
    }

    /**
     * 根据类型设置相应的视图显示
     * @param type
     */
    private void setViewVisible(String type)
    {
        if (type.equals("video"))//如果是视频,设置视频
        {
            mImageViewParent.setVisibility(View.GONE);
            mImageViewAudio.setVisibility(View.GONE);
            mRelativeAudioSeek.setVisibility(View.GONE);
            // The spinner stays up until the video's prepared callback or the image listener hides
            // it.
            mProgressVideo.setVisibility(View.VISIBLE);
            mVideoViewParent.setVisibility(View.VISIBLE);
            //设置播放地址
            setVideoViewUrl(mVideoViewParent);
            //监听缓冲
            setVideoView(mVideoViewParent);
        }
        else if (type.equals("image"))//如果是图片,设置图片
        {
            mImageViewAudio.setVisibility(View.GONE);
            mVideoViewParent.setVisibility(View.GONE);
            mRelativeAudioSeek.setVisibility(View.GONE);
            mProgressVideo.setVisibility(View.VISIBLE);
            mImageViewParent.setVisibility(View.VISIBLE);
            // Tapping the displayed image closes the screen (see the imageview_down_load case in
            // onClick).
            mImageViewParent.setOnClickListener(this);
            //设置加载的图片
            setImageData(mImageViewParent);
        }
        else if (type.equals("audio"))//如果是音频
        {
            mImageViewParent.setVisibility(View.GONE);
            mVideoViewParent.setVisibility(View.GONE);
            // Audio shows no spinner; position is shown on the seek bar and the current-time label
            // that player was built with.
            mProgressVideo.setVisibility(View.GONE);
            mImageViewAudio.setVisibility(View.VISIBLE);
            mRelativeAudioSeek.setVisibility(View.VISIBLE);
            //设置SeekBar的拖拽监听
            mAudioSeekBar.setOnSeekBarChangeListener(new SeekBarChangeEvent());
            //音频加载好后(playUrl准备完成)再获取总时长,播放仍交给player
            player.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    player.onPrepared(mp);
                    //获取音频总时长
                    int time = player.mediaPlayer.getDuration();
                    // Duration is in milliseconds, so the GMT zone keeps it an elapsed time, e.g.
                    // 3725000 ms formats as 01:02:05.
                    SimpleDateFormat formatter2 =new SimpleDateFormat("HH:mm:ss");
                    //时长按毫秒计,不能带本地时区的偏移
                    formatter2.setTimeZone(TimeZone.getTimeZone("GMT"));
                    String hmsTime = formatter2.format(time);
                    //设置总时长
                    mTextViewTotalTime.setText(hmsTime);
                }
            });
        }
    }

    private void initView()
    {
        Toolbar toolbar = (Toolbar) findViewById(com.zenlador.main.activity.R.id.toolbar_publish);
        // Tints the toolbar area with the collegecolor resource.
        setOrChangeTranslucentColor(toolbar, null, getResources().getColor(com.zenlador.main.activity.R.color.collegecolor));
        mImageViewClose = (ImageView) findViewById(com.zenlador.main.activity.R.id.imag_close);
        mImageViewClose.setOnClickListener(this);
        mImageViewParent = (ImageView) findViewById(com.zenlador.main.activity.R.id.imageview_down_load);
        mVideoViewParent = (IjkVideoView) findViewById(com.zenlador.main.activity.R.id.video_view);
        mProgressVideo = (ProgressBar) findViewById(com.zenlador.main.activity.R.id.progress_kecheng);
        mRelativeMain = (RelativeLayout) findViewById(com.zenlador.main.activity.R.id.activity_file_down_load);
        mImageViewAudio = (ImageView) findViewById(R.id.imageview_audio);
        mRelativeAudioSeek = (RelativeLayout) findViewById(R.id.relative_audio);
        mImageViewAudioStart = (ImageView) findViewById(R.id.yinpin_bo);
        mImageViewAudioStart.setOnClickListener(this);
        mTextViewTotalTime = (TextView) findViewById(R.id.yinpin_shijian);
        mAudioSeekBar = (SeekBar) findViewById(R.id.yinpin_progress);
        mTextViewCurrentTime = (TextView) findViewById(R.id.yinpin_shengshijian);
        //获取音频控件
        player = new PlayerYinPin(mAudioSeekBar,mTextViewCurrentTime);
    }

    /**
     * 设置图片
     * @param imageView
     */
    private void setImageData(ImageView imageView) {
        //如果是GIF的格式
        if ((name != null) && (Util.getFileKuoZhanName(name).equalsIgnoreCase("gif"))) {
            try {
                Glide.with(mContext).load(url).asGif().listener(new RequestListener<String, GifDrawable>() {
                    @Override
                    public boolean onException(Exception e, String s, Target<GifDrawable> target, boolean b) {
                        Util.showToast(mContext, "图片加载失败");
                        mProgressVideo.setVisibility(View.GONE);
                        // Returning false lets Glide carry on as usual, so the moren_new error
                        // drawable is still shown after the toast.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable gifDrawable, String s, Target<GifDrawable> target, boolean b, boolean b1) {
                        mProgressVideo.setVisibility(View.GONE);
                        return false;
                    }
                }).error(R.drawable.moren_new).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            try {
                Glide.with(mContext).load(url).listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                        Util.showToast(mContext, "图片加载失败");
                        mProgressVideo.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                        mProgressVideo.setVisibility(View.GONE);
                        return false;
                    }
                }).error(R.drawable.moren_new).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 监听缓冲
     */
    private void setVideoView(IjkVideoView videoView) {
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // Finishing the video closes the screen.
                finish();
            }
        });
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                // Starts playback if it is not already running, then removes the spinner.
                if (!iMediaPlayer.isPlaying()) {
                    iMediaPlayer.start();
                }
                mProgressVideo.setVisibility(View.GONE);
            }
        });
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                // The spinner is not hidden here; only the toast is shown.
                Util.showToast(mContext, "文件错误，不能播放");
                return false;
            }
        });
    }

    private void setVideoViewUrl(IjkVideoView videoView) {
        mController = new AndroidMediaController(this, false);
        // The URI is set and playback requested here; setVideoView then attaches the listeners
        // that react to preparation, errors and completion.
        videoView.setVideoURI(Uri.parse(url));
        videoView.setMediaController(mController);
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Video is only paused, but audio is stopped; each check guards a player that may not
            // be in use for the current type.
            if (mVideoViewParent != null && mVideoViewParent.isPlaying()) {
                mVideoViewParent.pause();
            }

            if (player!=null) {
                if (player.mediaPlayer.isPlaying()){
                    player.stop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        try {
            // Only the back key's down event stops audio and finishes; the event still goes to
            // super, so default back handling runs too.
            if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                player.stop();
                FileDownLoadActivity.this.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        // Only the video view is released here; audio is stopped in onPause and on the back key.
        super.onDestroy();
        //退出Activity
        try {
            if (mVideoViewParent != null) {
                mVideoViewParent.stopPlayback();
                mVideoViewParent.destroyDrawingCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imag_close:
                //关闭页面
                finish();
                break;
            case R.id.imageview_down_load:
                //退出Activity
                finish();
                break;
            case R.id.yinpin_bo:
                // First tap: playUrl runs on a new thread, keeping the network load off the UI
                // thread, and the icon switches to pause at once. Later taps alternate pause and
                // play through tag2.
                if (tag) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (url!=null) {
                                    player.playUrl(url);
                                }
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                    mImageViewAudioStart.setBackgroundResource(R.drawable.yinpin_zanting);
                    tag=false;
                }else {
                    if(tag2){
                        mImageViewAudioStart.setBackgroundResource(R.drawable.yinpin_bo);
                        player.pause();
                        tag2=false;
                    }else{
                        tag2=true;
                        player.play();
                        mImageViewAudioStart.setBackgroundResource(R.drawable.yinpin_zanting);
                    }
                }
                break;
        }
    }

    /**
     * Turns a seek bar position into a media position in milliseconds.
     */
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
        int progress_meidia;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Example: progress 50 of max 100 with a 200000 ms track gives 50*200000/100 = 100000
            // ms. This runs on every change, user or not, but only a released drag seeks.
            progress_meidia = progress*player.mediaPlayer.getDuration()/seekBar.getMax();

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeks once, when the finger lifts, to the last computed position.
            player.mediaPlayer.seekTo(progress_meidia);

        }
    }

    /**
     * Empty overrides that BaseActivity requires; this screen does its work in initView and
     * onClick.
     */
    @Override
    public void widgetClick(View v)
    {

    }

    @Override
    public void initDataAfter()
    {

    }

    @Override
    public void setListener()
    {

    }
}
