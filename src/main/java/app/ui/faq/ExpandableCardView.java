/*
 * Collapsible FAQ card: a title row that toggles a description panel with an optional button. The
 * first layout records the panel's full height and posts ApplyStateRunnable to set visibility from
 * the expanded flag. A toggle animates the height between 0 and that value through the expand or
 * collapse listener, and an animated expand notifies the Host.
 */
package app.ui.faq;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;

import photo.video.downloaderforinstagram.R;

public class ExpandableCardView extends CardView {

    public CharSequence title;
    public CharSequence description;
    public int cardId;

    /**
     * Controls the button's visibility and whether the button's height counts toward
     * expandedHeight.
     */
    public boolean hasButton = false;
    public boolean expanded = false;

    public LinearLayout descriptionPanel;
    public AppCompatButton button;

    /**
     * 0 means not measured yet; onLayout fills it in once.
     */
    public int expandedHeight = 0;

    /**
     * When set, it replaces the default expand/collapse on a title click.
     */
    public View.OnClickListener customClickAction;
    public ImageView toggleIcon;

    /**
     * host must also be a Context, or the cast throws ClassCastException; setExpanded later casts
     * the context back to Host.
     */
    public ExpandableCardView(Host host, CharSequence title, CharSequence description, int cardId) {
        // the host is expected to be the Context the card lives in
        super((Context) host, null);

        this.title = title;
        this.description = description;
        this.cardId = cardId;

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.faq_cardview, this);
        // The card is built in code rather than from XML, so onFinishInflate is called by hand. It
        // must follow the field assignments because it reads title and description.
        onFinishInflate();
    }

    public void showButton(int text, OnClickListener click) {
        hasButton = true;

        button.setText(text);
        button.setVisibility(VISIBLE);
        button.setOnClickListener(click);
    }

    /**
     * With animated false, only the flag is stored and no view is touched.
     */
    public void setExpanded(boolean expanded, boolean animated) {
        if (animated) {
            ValueAnimator animator;
            if (expanded) {
                // ShowOnStartListener makes the panel visible when the animation starts, so the
                // growth from 0 is drawn.
                animator = ValueAnimator.ofInt(0, expandedHeight);
                animator.addUpdateListener(new ExpandUpdateListener(this));
                animator.addListener(new ShowOnStartListener(this));
            } else {
                // Collapse ends at height 0 without changing the panel's visibility.
                animator = ValueAnimator.ofInt(expandedHeight, 0);
                animator.addUpdateListener(new CollapseUpdateListener(this));
            }
            animator.setDuration(300);
            animator.start();
        }

        // The Host is notified only on an animated expand, never on a collapse.
        if (expanded && animated) {
            ((Host) getContext()).onExpandChanged(this);
        }

        this.expanded = expanded;
    }

    @Override
    public int getId() {
        // The view id comes from cardId, not from a separately set id.
        return cardId;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        TextView tv = (TextView) findViewById(R.id.description);
        tv.setText(description);
        tv.setMovementMethod(LinkMovementMethod.getInstance());

        descriptionPanel = (LinearLayout) findViewById(R.id.descriptionPanel);
        toggleIcon = findViewById(R.id.toggle);

        button = (AppCompatButton) findViewById(R.id.button);

        tv = (TextView) findViewById(R.id.title);
        tv.setText(title);

        findViewById(R.id.expandableTitlePanel).setOnClickListener(new ToggleClickListener());
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (expandedHeight <= 0) {
            // Example: panel 240 px and button 40 px give 200 without a button and 240 with one.
            // The ≤ 0 check keeps later layouts from overwriting the value.
            expandedHeight = (descriptionPanel.getHeight() - (hasButton ? 0 : button.getHeight()));
            // Posted so the visibility changes run after the current layout pass.
            post(new ApplyStateRunnable());
        }
    }

    public void setCustomClickAction(OnClickListener action) {
        this.customClickAction = action;
    }

    public void setToggleViewIcon(int iconId) {
        toggleIcon.setImageResource(iconId);
    }

    public interface Host {
        void onExpandChanged(ExpandableCardView expandableView);
    }

    public class ApplyStateRunnable implements Runnable {
        @Override
        public void run() {
            descriptionPanel.setVisibility(expanded ? VISIBLE : GONE);
            button.setVisibility(!hasButton ? GONE : VISIBLE);
            if (expanded) {
                toggleIcon.setRotation(90);
            }
        }
    }

    public class ToggleClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // A custom action takes precedence and skips the toggle entirely.
            if (customClickAction != null) {
                customClickAction.onClick(v);
            } else {
                setExpanded(!expanded, true);
            }
        }
    }
}
