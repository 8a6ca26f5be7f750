// Stand-in for the Alivc live recorder SDK (not served): a plain stand-in written from this app's calls (no camera, no push).
package com.alibaba.livecloud.model;

/** Watermark placement for a recorder (nothing is drawn here). */
public class AlivcWatermark {

    private final int mPaddingY;
    private final int mSite;

    private AlivcWatermark(Builder builder) {
        mPaddingY = builder.mPaddingY;
        mSite = builder.mSite;
    }

    public static class Builder {
        private int mPaddingY;
        private int mSite;

        public Builder paddingY(int paddingY) {
            mPaddingY = paddingY;
            return this;
        }

        public Builder site(int site) {
            mSite = site;
            return this;
        }

        public AlivcWatermark build() {
            return new AlivcWatermark(this);
        }
    }
}
