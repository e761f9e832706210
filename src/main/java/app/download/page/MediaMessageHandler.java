/*
 * Handles message 1 from the host fragment, whose obj is a media URL. When the URL's file
 * extension is a known audio or video type, it offers a download dialog for it, passing the host
 * activity and the web view's current URL and title as the source page. After any handled message
 * it sets the user's shown-dialog flag and saves the user, but only if the flag was not yet set.
 */
package app.download.page;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.FragmentActivity;

import app.download.parse.DownloadDialogManager;
import app.download.parse.FeatureConfig;
import app.download.parse.LinkHistoryChecker;

import photo.video.downloaderforinstagram.vo.User;

public class MediaMessageHandler extends Handler {

    public final FacebookFragment host;

    @Override
    public void handleMessage(Message msg) {
        // Other message codes are ignored, and a handled message also needs a non-empty URL and a
        // live web view.
        if (msg.what == 1) {
            String url = msg.obj.toString();
            if (!TextUtils.isEmpty(url) && this.host.webView != null) {
                DownloadDialogManager dialogManager = DownloadDialogManager.getInstance();
                FragmentActivity activity = this.host.getActivity();
                String currentUrl = this.host.webView.getUrl();
                String title = this.host.webView.getTitle();
                if (!TextUtils.isEmpty(url)) {
                    if (LinkHistoryChecker.instance == null) {
                        LinkHistoryChecker.instance = new LinkHistoryChecker();
                    }
                    // URLs containing the excluded word in lowercase get no dialog, but the user
                    // flag below is still set.
                    if (!url.toLowerCase().contains("youtube")) {
                        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(url);

                        // MimeTypeMap supplies the extension, so ".../clip.mp3" gives "mp3".
                        // Extensions under two characters, or ones FeatureConfig counts as neither
                        // audio nor video, get no dialog. Audio uses type 4 with audio/mp3, and
                        // video uses type 2 with video/mp4.
                        if (!TextUtils.isEmpty(fileExtension) && fileExtension.length() >= 2) {
                            if (FeatureConfig.getInstance().isAudioExtension(fileExtension)) {
                                dialogManager.showDownloadDialog(activity, url, currentUrl, 4, "audio/mp3", null, title);
                            } else if (FeatureConfig.getInstance().isVideoExtension(fileExtension)) {
                                dialogManager.showDownloadDialog(activity, url, currentUrl, 2, "video/mp4", null, title);
                            }
                        }
                    }
                }
                if (!User.getInstance(this.host.getAppContext()).isHasShowFacebookVideoDialog()) {
                    User.getInstance(this.host.getAppContext()).setHasShowFacebookVideoDialog(true);
                    User.getInstance(this.host.getAppContext()).save(this.host.getAppContext());
                }
            }
        }
    }

    public MediaMessageHandler(FacebookFragment host) {
        this.host = host;
    }
}
