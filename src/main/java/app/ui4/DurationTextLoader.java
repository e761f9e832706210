/*
 * Shows a video's duration in a TextView, using the shared DurationCache map keyed by URL. On a
 * cache miss, an AsyncTask prepares a MediaPlayer on the URL in the background, formats the length
 * as HH:MM:SS or MM:SS, caches it, and then on the main thread sets the text and makes the view
 * visible. Failures and zero lengths are cached as "", so that URL is not probed again and its
 * view is left untouched.
 */
package app.ui4;

import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.ConcurrentHashMap;

public class DurationTextLoader {

    /** 尝试读取一下缓存 */
    public String getCachedDuration(String url) {
        if(DurationCache.durationCache == null) {
            DurationCache.durationCache = new ConcurrentHashMap<>();
        }
        return DurationCache.durationCache.get(url);
    }

    public void loadDuration(TextView textView, String url) {
        // Only a missing key starts a task; two calls for the same URL before the first task
        // finishes both start one.
        if (getCachedDuration(url) == null) {
            new DurationLoadTask(textView, url).execute(url);
        } else {
            String cacheDurationStr = getCachedDuration(url);
            if (!TextUtils.isEmpty(cacheDurationStr)) {
                textView.setText(cacheDurationStr);
                textView.setVisibility(View.VISIBLE);
            }
        }
    }

    public class DurationLoadTask extends AsyncTask<String, Void, String> {
        public TextView textView;
        public String url;

        public DurationLoadTask(TextView textView, String url) {
            this.url = url;
            this.textView = textView;
        }

        @Override
        public String doInBackground(String... params) {
            Integer duration = null;
            MediaPlayer mediaPlayer = null;
            String videoDurationStr = "";
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(params[0]);
                mediaPlayer.prepare();
                // Milliseconds to whole seconds, truncated.
                duration = mediaPlayer.getDuration() / 1000;
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure counts as zero length, which produces "" below.
                duration = 0;
            } finally {
                try {
                    // If the constructor failed, mediaPlayer is null; the resulting exception is
                    // caught here.
                    mediaPlayer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Example: 3725 s gives h=1, m=2, s=5 and "01:02:05"; 125 s gives "02:05"; 7 s gives
            // "00:07". Each part is zero-padded below 10, and 100 hours or more shows three hour
            // digits.
            if (duration != 0) {
                int h = duration / 3600;
                int m = (duration - h * 3600) / 60;
                int s = duration - h * 3600 - m * 60;
                if (h != 0) {
                    videoDurationStr = (h >= 10 ? h : "0" + h) + ":" + (m >= 10 ? m : "0" + m) + ":" + (s >= 10 ? s : "0" + s);
                } else {
                    StringBuilder videoTime = new StringBuilder();
                    if (m != 0) {
                        videoTime.append(m >= 10 ? m : "0" + m);
                        videoTime.append(":");
                        videoTime.append(s >= 10 ? s : "0" + s);
                    } else {
                        videoTime.append("00:");
                        videoTime.append(s >= 10 ? s : "0" + s);
                    }
                    videoDurationStr = videoTime.toString();
                }
            }

            // Stores only if no entry appeared meanwhile, so a value from another task is kept.
            if (getCachedDuration(params[0]) == null) {
                putIntoCache(url, videoDurationStr);
            }
            return videoDurationStr;
        }

        @Override
        public void onPostExecute(String result) {
            // An empty result leaves the view's text and visibility as they were.
            if (TextUtils.isEmpty(result)) return;
            textView.setText(result);
            textView.setVisibility(View.VISIBLE);
        }
    }

    private void putIntoCache(String url, String duration) {
        if(DurationCache.durationCache == null) {
            DurationCache.durationCache = new ConcurrentHashMap<>();
        }
        DurationCache.durationCache.put(url, duration);
    }
}
