package app.ui.listener;

import androidx.viewpager.widget.ViewPager;

import photo.video.downloaderforinstagram.activity.MultiPreActivity;

public class MultiPreViewPageListener implements ViewPager.OnPageChangeListener {

    public final MultiPreActivity activity;

    public MultiPreViewPageListener(MultiPreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Shows a one-based counter, so position 0 of 5 files reads 1/5. fileInfo is kept
        // in step with the visible page.
        this.activity.pageNumber.setText("" + (position + 1) + "/" + this.activity.fileInfos.size());
        this.activity.fileInfo = this.activity.fileInfos.get(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
