/*
 * Lists recommended apps in a ListView. Four built-in entries come first in a fixed order,
 * followed by any entries parsed from the "promotion_app" remote-config JSON array.
 * MoreAppsAdapter displays them, and MoreAppsItemClickListener handles taps. initViews sets the
 * adapter on the listView that initData looks up, so initData must run first.
 */
package photo.video.downloaderforinstagram.activity;

import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ListView;

import java.util.ArrayList;

import app.ui.listener.MoreAppsCloseListener;
import app.ui.listener.MoreAppsItemClickListener;

import app.ui3.BaseActivity;

import app.ui4.AnalyticsLogger;
import app.ui4.MoreAppsAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.vo.MoreApps;

public class MoreAppsActivity extends BaseActivity
{
    @Override
    public int getLayoutResId() {
        return R.layout.activity_more_apps;
    }

    @Override
    public void initViews() {
        // Built-in entries are built from local string and mipmap resources, so they appear even
        // when remote config is empty.
        MoreApps professionalCopyApps = new MoreApps();
        professionalCopyApps.setPackageName("copy.paste.copytools.professionalcopy");
        professionalCopyApps.setIconDrawableId(R.mipmap.ad_professional_copy);
        professionalCopyApps.setTitle(getString(R.string.ad_professionalcopy_title));
        professionalCopyApps.setDes(getString(R.string.professionalcopy_description));
        professionalCopyApps.setBtn(getString(R.string.install));

        MoreApps videoDownloaderApps = new MoreApps();
        videoDownloaderApps.setPackageName("com.downloaders.videodownloader");
        videoDownloaderApps.setIconDrawableId(R.mipmap.video_downloader);
        videoDownloaderApps.setTitle(getString(R.string.ad_videodownloader_title));
        videoDownloaderApps.setDes(getString(R.string.videodownloader_description));
        videoDownloaderApps.setBtn(getString(R.string.install));

        MoreApps videoPlayerApps = new MoreApps();
        videoPlayerApps.setPackageName("player.video.videoplayer");
        videoPlayerApps.setIconDrawableId(R.mipmap.ad_video_player);
        videoPlayerApps.setTitle(getString(R.string.videoplayer_recommend));
        videoPlayerApps.setDes(getString(R.string.videoplayer_recommend_detail));
        videoPlayerApps.setBtn(getString(R.string.install));

        MoreApps tubuddyApps = new MoreApps();
        tubuddyApps.setPackageName("com.tag.tubebuddypro");
        tubuddyApps.setIconDrawableId(R.mipmap.ad_tubebudypro);
        tubuddyApps.setTitle(getString(R.string.ad_tubuddy_title));
        tubuddyApps.setDes(getString(R.string.tubebuddy_description));
        tubuddyApps.setBtn(getString(R.string.install));

        appList.add(professionalCopyApps);
        appList.add(videoDownloaderApps);
        appList.add(videoPlayerApps);
        appList.add(tubuddyApps);

        // Remote entries are added after the built-ins, and an empty value adds none. For example,
        // a two-element array becomes the fifth and sixth entries.
        String promotionApps = AnalyticsLogger.getRemoteConfig("promotion_app", "");
        if (!TextUtils.isEmpty(promotionApps)) {
            try {
                JSONArray json = new JSONArray(promotionApps);
                for (int i = 0; i < json.length(); i++) {
                    JSONObject jo = json.getJSONObject(i);
                    MoreApps more = new MoreApps();
                    more.parseJSONObject(jo);
                    appList.add(more);
                }
            } catch (JSONException e) {
                // A malformed array stops parsing at the failing element. Entries added before it
                // stay in the list, and the error is only printed.
                e.printStackTrace();
            }
        }
        adapter = new MoreAppsAdapter(this, appList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MoreAppsItemClickListener(this));
    }

    public ListView listView;
    public MoreAppsAdapter adapter;
    /**
     * Initialized where it is declared so that initViews can add to it straight away.
     */
    public ArrayList<MoreApps> appList = new ArrayList<>();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) item closes the screen. Returning true for every item marks all menu
        // selections as consumed.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return true;
    }

    @Override
    public void initData() {
        findViewById(R.id.iv_back).setOnClickListener(new MoreAppsCloseListener(this));
        listView = (ListView) findViewById(R.id.list_view);
    }
}
