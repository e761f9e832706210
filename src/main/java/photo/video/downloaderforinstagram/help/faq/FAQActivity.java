/*
 * Builds a help screen of expandable question cards inside the root LinearLayout and keeps one
 * card open when the screen is recreated. onCreate adds four cards through addCard, which numbers
 * them from 1 upward with cardCount and expands the one whose number equals selectedCardId. Cards
 * report expansion changes back through onExpandChanged, and onSaveInstanceState stores that
 * card's id under the same key onCreate reads back. Two click listeners attached to card buttons
 * open the settings screen or a mail chooser.
 */
package photo.video.downloaderforinstagram.help.faq;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.faq.ExpandableCardView;

import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.activity.SettingActivity;

public class FAQActivity extends AppCompatActivity implements ExpandableCardView.Host {

    /**
     * Running count of cards added so far; addCard increments it before use, so the first card
     * gets 1 and the fourth gets 4.
     */
    public int cardCount = 0;

    public ExpandableCardView selectedCard;
    /**
     * Number of the card to expand on creation; it defaults to 1 so the first card opens on a
     * fresh start, and it is overwritten from saved state before any card is built.
     */
    public int selectedCardId = 1;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.faq_activity);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.faq_description);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The restore must happen before the addCard calls below, since addCard compares each new
        // card number against this value.
        if (savedInstanceState != null) {
            selectedCardId = savedInstanceState.getInt("KEY_SELECTED_CARD_ID", 1);
        }

        final LinearLayout root = (LinearLayout) findViewById(R.id.root);

        final LinearLayout.LayoutParams cardLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        final float scale = getResources().getDisplayMetrics().density;
        // Converts 10dp to pixels, adding 0.5 so the cast rounds instead of truncating; at density
        // 2.75, 27.5 + 0.5 gives 28 pixels.
        int dpInPixel = (int) ((10 * scale) + 0.5); // margin of 10dp in pixel
        cardLayoutParams.setMargins(dpInPixel, dpInPixel, dpInPixel, dpInPixel);

        // One LayoutParams object is shared by all cards, so every card gets full width and the
        // same 10dp margin on each side.
        addCard(root, R.string.faq_question_1_title, R.string.faq_question_1_text, cardLayoutParams);

        addCard(root, R.string.faq_question_2_title, R.string.faq_question_2_text, cardLayoutParams)
                .showButton(R.string.settings_popup_button, new OpenSettingsListener());

        addCard(root, R.string.faq_question_6_title, R.string.faq_question_6_text, cardLayoutParams).showButton(R.string.pref_contact_title, new ContactMailListener());

        addCard(root, R.string.faq_question_7_title, R.string.faq_question_7_text, cardLayoutParams).showButton(R.string.pref_contact_title, new ContactMailListener());
    }

    @Override
    public void onExpandChanged(final ExpandableCardView card) {
        // Keeps the card from the latest expand change, so onSaveInstanceState saves that one
        // rather than the one opened at startup.
        selectedCard = card;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate closes this screen instead of navigating to a
            // parent.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // remember which card is selected
        if (selectedCard != null) {
            // Nothing is stored when no card was ever selected, and onCreate then falls back to 1.
            int selectedCardId = selectedCard.getId();
            outState.putInt("KEY_SELECTED_CARD_ID", selectedCardId);
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Adds a new card.
     *
     * @param root                 Root view to add card to.
     * @param titleResource        Resource of title text to display.
     * @param textResource         Resource of description text to display.
     * @param cardLayoutParams     Layout params of this card to add.
     * @return Newly created card.
     */
    public final ExpandableCardView addCard(final ViewGroup root, final int titleResource, final int textResource, final LinearLayout.LayoutParams cardLayoutParams) {
        // Incrementing first gives 1-based numbering, matching the default of selectedCardId.
        cardCount++;

        ExpandableCardView card = new ExpandableCardView(this, getText(titleResource), getText(textResource), cardCount);

        // if this card is selected programmatically by the savedInstanceState, then expand it
        if (cardCount == selectedCardId) {
            // Expanded with false as the second argument, and recorded as selectedCard so that a
            // later save keeps it even if the user never touches the cards.
            card.setExpanded(true, false);
            selectedCard = card;
        }
        root.addView(card, cardLayoutParams);
        return card;
    }

    public class OpenSettingsListener implements View.OnClickListener {
        @Override
        public void onClick(final View v) {
            Intent intent = new Intent(FAQActivity.this, SettingActivity.class);
            startActivity(intent);
        }
    }

    public class ContactMailListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Context context = view.getContext();

            // A mailto SENDTO intent limits the chooser to apps that handle email addresses.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@contact.example", null));

            intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.contact_mail_subject));

            try {
                // The catch turns an ActivityNotFoundException from starting the chooser into a
                // short toast instead of a crash.
                startActivity(Intent.createChooser(intent, getResources().getString(R.string.contact_title)));
            } catch (ActivityNotFoundException e) {
                // cannot send email for some reason
                Toast.makeText(context, getResources().getString(R.string.error_no_package_found), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
