/*
 * A click listener that ignores every click.
 */
package app.ads.click;

import android.view.View;

public final class PlaceholderClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }
}
