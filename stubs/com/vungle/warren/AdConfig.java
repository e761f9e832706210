// Stand-in for the Vungle ads SDK's ad settings (com.vungle.warren.AdConfig), which no registry
// serves: it keeps the size and sound settings that the native ad view reads.
package com.vungle.warren;

/**
 * Settings for one ad request.
 */
public class AdConfig {

    /** Ad sizes, in dp. */
    public enum AdSize {
        VUNGLE_MREC(300, 250);

        private final int width;
        private final int height;

        AdSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    private AdSize adSize = AdSize.VUNGLE_MREC;
    private boolean muted = true;

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isMuted() {
        return muted;
    }
}
