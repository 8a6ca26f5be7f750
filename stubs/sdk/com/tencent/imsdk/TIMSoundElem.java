// Stand-in for the Tencent IM SDK, new API (not served in a usable form): a small in-process message store written from this app's calls.
package com.tencent.imsdk;

/** A voice message part: local file path and length in seconds. */
public class TIMSoundElem extends TIMElem {
    private String path = "";
    private long duration;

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
