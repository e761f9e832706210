/*
 * Accessors for a rating layout's title, tip, action button, root view and star panel.
 */
package app.rate.holder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public interface RateViewHolder {

    TextView getTitleView();

    TextView getTipView();

    Button getActionButton();

    app.rate.RateStarPanel getStarPanel();

    View getView();
}
