/*
 * Computes the size a video view should take for given measure specs. A caller sets the public
 * video fields, calls measure, then reads measuredWidth and measuredHeight. A quarter-turn
 * rotation swaps the specs first. When both specs are at-most, the view fits a display ratio
 * chosen by resize mode. Exact sides keep the video's pixel ratio, and an unknown video size falls
 * back to View.getDefaultSize.
 */
package app.player.ui;

import android.view.View;

import java.lang.ref.WeakReference;

public final class AspectRatioMeasurer {
    public int videoWidth;
    public int videoHeight;
    /**
     * Sample aspect ratio, used only when both parts are positive and only in the both-at-most
     * path.
     */
    public int sarNum;
    public int sarDen;
    public int videoRotation;
    /**
     * Read by measure: 3 passes the specs through, 4 and 5 force 16:9 and 4:3, 0 fits inside, 1
     * fills, and any other value fits without exceeding the video size.
     */
    public int resizeMode = 0;
    public int measuredWidth;
    public int measuredHeight;

    public AspectRatioMeasurer(View view) {
        new WeakReference<>(view);
    }

    public void measure(int widthSpec, int heightSpec) {
        // A rotation of 90 or 270 swaps the specs, so the video's unrotated width is measured
        // against the available height.
        if (videoRotation == 90 || videoRotation == 270) {
            int tempSpec = widthSpec;
            widthSpec = heightSpec;
            heightSpec = tempSpec;
        }

        // Fallback result used when the video size is not known: an unspecified spec yields the
        // video value, any other mode yields the spec size.
        int width = View.getDefaultSize(videoWidth, widthSpec);
        int height = View.getDefaultSize(videoHeight, heightSpec);

        // Mode 3 copies the incoming spec values into the result without any aspect fitting.
        if (resizeMode == 3) {
            width = widthSpec;
            height = heightSpec;
        } else if (videoWidth > 0 && videoHeight > 0) {
            int widthMode = View.MeasureSpec.getMode(widthSpec);
            widthSpec = View.MeasureSpec.getSize(widthSpec);
            int heightMode = View.MeasureSpec.getMode(heightSpec);
            heightSpec = View.MeasureSpec.getSize(heightSpec);

            if (widthMode == View.MeasureSpec.AT_MOST && heightMode == View.MeasureSpec.AT_MOST) {
                float specAspectRatio = (float) widthSpec / heightSpec;
                float displayAspectRatio;
                switch (resizeMode) {
                    case 4:
                        displayAspectRatio = 16.0f / 9.0f;
                        if (videoRotation == 90 || videoRotation == 270) {
                            displayAspectRatio = 1.0f / displayAspectRatio;
                        }
                        break;
                    case 5:
                        displayAspectRatio = 4.0f / 3.0f;
                        if (videoRotation == 90 || videoRotation == 270) {
                            displayAspectRatio = 1.0f / displayAspectRatio;
                        }
                        break;
                    default:
                        // Native ratio scaled by the sample ratio, e.g. 720x576 with 16:15 gives
                        // 1.25 * 16 / 15 ≈ 1.333.
                        displayAspectRatio = (float) videoWidth / (float) videoHeight;
                        if (sarNum > 0 && sarDen > 0) {
                            displayAspectRatio = displayAspectRatio * sarNum / sarDen;
                        }
                        break;
                }
                boolean shouldBeWider = displayAspectRatio > specAspectRatio;
                switch (resizeMode) {
                    // Fit inside: a 16:9 ratio in a 1080x1920 box is wider, so width stays 1080
                    // and height becomes (int)(1080 / 1.7778) = 607.
                    case 0:
                    case 4:
                    case 5:
                        if (shouldBeWider) {
                            width = widthSpec;
                            height = (int) (width / displayAspectRatio);
                        } else {
                            height = heightSpec;
                            width = (int) (height * displayAspectRatio);
                        }
                        break;
                    // Fill: the same case keeps height 1920 and widens to 3413, overflowing the
                    // box.
                    case 1:
                        if (shouldBeWider) {
                            height = heightSpec;
                            width = (int) (height * displayAspectRatio);
                        } else {
                            width = widthSpec;
                            height = (int) (width / displayAspectRatio);
                        }
                        break;
                    // Fit inside, but the driving side never exceeds the video's own size, so a
                    // 640x320 video in a 1080x1920 box stays 640x320.
                    default:
                        if (shouldBeWider) {
                            width = Math.min(videoWidth, widthSpec);
                            height = (int) (width / displayAspectRatio);
                        } else {
                            height = Math.min(videoHeight, heightSpec);
                            width = (int) (height * displayAspectRatio);
                        }
                        break;
                }
            } else if (widthMode == View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY) {
                if (videoWidth * heightSpec < widthSpec * videoHeight) {
                    widthSpec = heightSpec * videoWidth / videoHeight;
                } else if (videoWidth * heightSpec > widthSpec * videoHeight) {
                    heightSpec = widthSpec * videoHeight / videoWidth;
                }
                width = widthSpec;
                height = heightSpec;
            } else if (widthMode == View.MeasureSpec.EXACTLY) {
                height = widthSpec * this.videoHeight / videoWidth;
                width = widthSpec;
                if (heightMode == View.MeasureSpec.AT_MOST && height > heightSpec) {
                    height = heightSpec;
                }
            } else if (heightMode == View.MeasureSpec.EXACTLY) {
                width = heightSpec * videoWidth / videoHeight;
                height = heightSpec;
                if (widthMode == View.MeasureSpec.AT_MOST && width > widthSpec) {
                    width = widthSpec;
                }
            } else {
                width = videoWidth;
                height = videoHeight;
                if (heightMode == View.MeasureSpec.AT_MOST && height > heightSpec) {
                    height = heightSpec;
                    width = height * videoWidth / videoHeight;
                }
                if (widthMode == View.MeasureSpec.AT_MOST && width > widthSpec) {
                    width = widthSpec;
                    height = width * this.videoHeight / videoWidth;
                }
            }
        }
        measuredWidth = width;
        measuredHeight = height;
    }
}
