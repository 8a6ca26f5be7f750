/*
 * Records each voice message into a new cache file. startRecording first ends any running
 * recording. stopRecording stops the recorder, works out the length and releases it. filePath and
 * timeInterval describe the last recording and are meant to be read after stopRecording. If setup
 * fails, the recorder is released, filePath still names the intended file and the length stays 0.
 */
package com.zenlador.main.activity.tencent;

import android.media.MediaRecorder;

import com.zenlador.main.activity.base.ExampleApplication;

import java.io.File;

/**
 * Records one voice message (AAC in an .m4a file in the app's cache). getTimeInterval is the
 * length of the last recording in whole seconds.
 */
public class RecorderUtil {

    private MediaRecorder recorder;
    private String filePath;
    private long startTime;
    private long timeInterval;

    public void startRecording() {
        stopRecording();
        // Falls back to the JVM temp directory when the application has no context.
        File dir = ExampleApplication.getContext() != null
                ? ExampleApplication.getContext().getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
        // The millisecond time in the name gives each recording its own file.
        filePath = new File(dir, "voice_" + System.currentTimeMillis() + ".m4a").getAbsolutePath();
        // Reset here so that a start that fails reports 0 seconds.
        timeInterval = 0;
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            // Taken after start succeeds, so the length does not count setup time.
            startTime = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
            release();
        }
    }

    public void stopRecording() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopping right after start has no data; the recording counts as empty
            e.printStackTrace();
        }
        // Whole seconds rounded down: 1900 ms gives 1, and anything under a second gives 0. The
        // length is computed even when stop threw.
        timeInterval = (System.currentTimeMillis() - startTime) / 1000;
        release();
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    public String getFilePath() {
        return filePath;
    }

    public long getTimeInterval() {
        return timeInterval;
    }
}
