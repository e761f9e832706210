/*
 * Shows one downloaded file on a page. An image file loads straight into imagePreview. A video
 * shows its thumbnail with the video flag, and a tap on it starts playback. fileInfo must be set
 * on the public field before the view is created, and onDestroy drops the view references and
 * clears Glide's memory cache.
 */
package app.download.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import java.io.File;

import app.download.parse.ShareUtils;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.common.ZoomImageView;
import photo.video.downloaderforinstagram.myview.MyImageView;
import photo.video.downloaderforinstagram.vo.FileInfo;

public class PreviewFragment extends Fragment implements View.OnClickListener {
    public FileInfo fileInfo;

    public ZoomImageView imagePreview;
    public MyImageView videoPreview;
    public RelativeLayout videoFlag;
    public LinearLayout nativeAdLayout;

    @Override
    public void onDestroy() {
        super.onDestroy();
        imagePreview = null;
        videoPreview = null;
        if (nativeAdLayout != null) {
            nativeAdLayout.removeAllViews();
        }
        nativeAdLayout = null;
        // Glide.get returns the app-wide Glide instance, so this clears cached images for the
        // whole app, not only this fragment's.
        Glide.get(getContext()).clearMemory();
    }

    @Override
    public void onClick(View v) {
        // Only taps on the video preview act, and only once fileInfo is set.
        switch (v.getId()) {
            case R.id.video_preview:
                if (fileInfo != null)
                    ShareUtils.playVideo(getContext(), fileInfo);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_multi, null);
        if (getActivity() == null || fileInfo == null) {
            getActivity().finish();
            return view;
        }
        imagePreview = view.findViewById(R.id.image_preview);
        videoPreview = view.findViewById(R.id.video_preview);
        videoFlag = view.findViewById(R.id.video_flag);
        nativeAdLayout = view.findViewById(R.id.native_ad_layout);
        // File type 0 loads the file path directly. Type 1 prefers a local thumbnail built from
        // the image link and begin dir, and falls back to the file path. Other types leave both
        // views empty.
        switch (fileInfo.getFileType()) {
            case 0:
                Glide.with(getContext()).load(fileInfo.getFilePath()).into(imagePreview);
                break;
            case 1:
                videoFlag.setVisibility(View.VISIBLE);
                DrawableTypeRequest<?> request;
                File f = new File(ShareUtils.buildImagePath(getContext(), fileInfo.getImageLink(), "",
                        fileInfo.getBeginDir()));
                if (!f.exists()) {
                    request = Glide.with(getContext()).load(fileInfo.getFilePath());
                } else {
                    request = Glide.with(getContext()).load(f);
                }
                request.into(videoPreview);
                videoPreview.setOnClickListener(this);
                break;
        }
        return view;
    }
}
