/*
 * A pass-through screen that starts MainActivity and finishes at once, using a fade transition
 * when the "showAnim" extra is true.
 */
package photo.video.downloaderforinstagram.activity;

import android.content.Intent;
import android.os.Bundle;

import app.ui3.BaseActivity;

import photo.video.downloaderforinstagram.MainActivity;
import photo.video.downloaderforinstagram.R;

public class EmptyActivity extends BaseActivity
{
    @Override
    public int getLayoutResId() {
        return R.layout.activity_empty;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean showAnim = getIntent().getBooleanExtra("showAnim", false);
        startActivity(new Intent(this, MainActivity.class));
        if(showAnim){
            // The transition is set after startActivity so it applies to that launch. Without the
            // extra, the default animation is used.
            overridePendingTransition(R.anim.activity_enter_alpha_open, R.anim.activity_enter_alpha);
        }
        finish();
    }
}
