/*
 * Shows a screen recommending another app, chosen from a remote-config JSON array by the
 * "recommend_type" intent extra, and opens that app when the user confirms. initViews relies on
 * the views bound in initData: it attaches click handlers, picks the entry and fills in the title,
 * description and icon. onClick later reads the same recommendApp field, so initViews has to run
 * before any click.
 */
package photo.video.downloaderforinstagram.ui.tothird;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui3.BaseActivity;
import app.ui4.AnalyticsLogger;
import app.ui4.RecommendedApp;
import app.download.parse.ShareUtils;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import photo.video.downloaderforinstagram.R;

public class ToThirdAppActivity extends BaseActivity implements View.OnClickListener {
    public TextView okView;
    public TextView cancelView;
    public TextView nameView;
    public TextView desView;
    public ImageView profilePicView;
    /**
     * After initViews this is never null, because every path through it ends with a non-null
     * object.
     */
    public RecommendedApp recommendApp = null;
    public View placeholderView;

    @Override
    public int getLayoutResId() {
        return R.layout.get_act_to_third_app;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen without opening the recommended app and skips the superclass key
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initData() {
        profilePicView = findViewById(R.id.get_act_to_third_app_profile_pic);
        okView = findViewById(R.id.get_act_to_third_app_ok);
        cancelView = findViewById(R.id.get_act_to_third_app_cancel);
        nameView = findViewById(R.id.get_act_to_third_app_name);
        desView = findViewById(R.id.get_act_to_third_app_des);
        placeholderView = findViewById(R.id.get_act_to_third_app_placeholder);
    }

    @Override
    public void initViews() {
        okView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        placeholderView.setOnClickListener(this);

        // When the extra is absent the type is null, and no entry can match it because optString
        // returns an empty string for a missing key, so the last entry is used.
        String type = getIntent().getStringExtra("recommend_type");
        String defValue = "";

        // The empty default means no parsing happens when the config is unset, and a blank
        // RecommendedApp is created below instead.
        String configValue = AnalyticsLogger.getRemoteConfig("url_recommend_app", defValue);
        if (!TextUtils.isEmpty(configValue)) {
            try {
                JSONArray jsonRecommendArray = new JSONArray(configValue);
                recommendApp = new RecommendedApp();
                // Each entry overwrites the same object until one whose "recommend_type" is the
                // given type; with none such, the last entry wins
                for (int i = 0; i < jsonRecommendArray.length(); i++) {
                    JSONObject jsonObject = jsonRecommendArray.getJSONObject(i);
                    recommendApp.packageName = jsonObject.optString("recommend_package_name", "");
                    recommendApp.iconLink = jsonObject.optString("recommend_icon_link", "");
                    recommendApp.title = jsonObject.optString("recommend_title", "");
                    recommendApp.description = jsonObject.optString("recommend_des", "");
                    if (TextUtils.equals(type, jsonObject.optString("recommend_type"))) {
                        break;
                    }
                }
            } catch (JSONException e) {
                // A malformed array or entry discards any partly copied values, and the null is
                // replaced below by a fresh object.
                e.printStackTrace();
                recommendApp = null;
            }
        }
        // This covers both an empty config and a parse failure.
        if (null == recommendApp) {
            recommendApp = new RecommendedApp();
        }

        nameView.setText(recommendApp.title);
        desView.setText(recommendApp.description);
        // The bundled image is shown while the link loads and if it fails to load, and dontAnimate
        // drops the fade-in.
        DrawableTypeRequest<String> request = Glide.with(this).load(recommendApp.iconLink);
        request.dontAnimate();
        request.placeholder(R.mipmap.ad_coffee);
        request.error(R.mipmap.ad_coffee);
        request.into(profilePicView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_act_to_third_app_cancel:
            // Tapping the placeholder area dismisses the screen just like cancel.
            case R.id.get_act_to_third_app_placeholder:
                finish();
                break;
            case R.id.get_act_to_third_app_ok:
                // Only the "tw" and "fb" types log a guide event, and any other type opens the app
                // without one.
                if ("tw".equals(getIntent().getStringExtra("recommend_type"))) {
                    AnalyticsLogger.trackGuideEvent(this, "引流内推", "点击跳转tw的次数");
                } else if ("fb".equals(getIntent().getStringExtra("recommend_type"))) {
                    AnalyticsLogger.trackGuideEvent(this, "引流内推", "点击跳转fb的次数");
                }

                // The screen finishes after the launch, so returning does not show the prompt
                // again.
                ShareUtils.openApp(ToThirdAppActivity.this, recommendApp.packageName);
                finish();
                break;
        }
    }
}
