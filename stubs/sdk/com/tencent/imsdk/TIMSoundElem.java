// Stand-in for the Tencent IM SDK, new API (not served in a usable form): a small in-process message store written from this app's calls.
package com.tencent.imsdk;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

/** A voice message part: local file path and length in seconds. */
public class TIMSoundElem extends TIMElem {
    private final String uuid = UUID.randomUUID().toString();
    private String path = "";
    private long duration;

    public String getUuid() {
        return uuid;
    }

    /** Copies the recording this part was sent with to the given file. */
    public void getSoundToFile(final String target, final TIMCallBack cb) {
        boolean copied;
        try {
            // This stub reads only the local file set by setPath, whereas the real SDK downloads
            // the recording from the server.
            Files.copy(new File(path).toPath(), new File(target).toPath(), StandardCopyOption.REPLACE_EXISTING);
            copied = true;
        } catch (IOException | RuntimeException e) {
            copied = false;
        }
        final boolean ok = copied;
        StandInStore.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    cb.onSuccess();
                } else {
                    cb.onError(StandInStore.ERR_INVALID, "no recording");
                }
            }
        });
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path == null ? "" : path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Sound;
    }
}
