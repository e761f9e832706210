/*
 * Covers the small screens around the main flow, each built on its own and driven by clicks: the
 * FAQ cards, the more-apps list, a partner promo and the open-in-another-app screen. Results are
 * read from the next intent the application started, from the finishing state and from public view
 * fields. The last test swaps RemoteConfigManager's static instance for one that answers a single
 * key. It puts the original back afterwards, because every later test would otherwise see the
 * swap.
 */
package photo.video.downloaderforinstagram.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.ui.faq.ExpandableCardView;
import app.ui4.RemoteConfigManager;
import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.help.faq.FAQActivity;
import photo.video.downloaderforinstagram.ui.tothird.ToThirdAppActivity;

/** FAQ, more apps, the partner promo and open-in-another-app: what each shows and opens. */
@RunWith(RobolectricTestRunner.class)
public class SideScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent nextStarted() {
        // Unlike LoginTest's helper, this one does not assert, so a test can check that nothing
        // was started.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Store links begin with this prefix; most checks use startsWith ending in an ampersand
     * because the screens append more parameters after the package.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    @Test
    public void faqCardsOpenAndTheirButtonsLeadToSettingsAndMail() {
        FAQActivity faq = Robolectric.buildActivity(FAQActivity.class).setup().get();
        // Card expansion is posted, so the looper runs before panel visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout root = faq.findViewById(R.id.root);
        assertEquals(4, root.getChildCount());
        ExpandableCardView first = (ExpandableCardView) root.getChildAt(0);
        ExpandableCardView second = (ExpandableCardView) root.getChildAt(1);
        // Only the first card starts expanded, and the second starts collapsed.
        assertEquals(View.VISIBLE, first.descriptionPanel.getVisibility());
        assertEquals(View.GONE, second.descriptionPanel.getVisibility());
        assertEquals(app.getString(R.string.faq_question_1_title), ((TextView) first.findViewById(R.id.title)).getText().toString());

        second.findViewById(R.id.expandableTitlePanel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, second.descriptionPanel.getVisibility());
        // Opening a card makes it the activity's selectedCard.
        assertTrue(second == faq.selectedCard);
        second.button.performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(ShadowToast.getLatestToast());

        ((ExpandableCardView) root.getChildAt(2)).button.performClick();
        Intent chooser = nextStarted();
        // The mail is wrapped in a chooser, and its mailto data means only mail apps answer the
        // SENDTO action.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
    }

    @Test
    public void moreAppsListsThePartnerAppsAndOpensTheirStorePage() {
        MoreAppsActivity more = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        ListView list = more.findViewById(R.id.list_view);
        assertEquals(4, list.getAdapter().getCount());
        // The adapter is asked for row 1 directly, and that same view is passed to
        // performItemClick with position 1.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(app.getString(R.string.ad_videodownloader_title), ((TextView) row.findViewById(R.id.title)).getText().toString());
        list.performItemClick(row, 1, 0);
        assertTrue(nextStarted().getDataString().startsWith(STORE + "com.downloaders.videodownloader&"));
        more.findViewById(R.id.iv_back).performClick();
        assertTrue(more.isFinishing());
    }

    @Test
    public void promoOpensThePartnerStorePageOrCloses() {
        PromoInshotActivity promo = Robolectric.buildActivity(PromoInshotActivity.class).setup().get();
        promo.findViewById(R.id.promo_inshot).performClick();
        // This promo link is compared whole, with no parameters after the package.
        assertEquals(STORE + "com.camerasideas.instashot", nextStarted().getDataString());
        assertTrue(promo.isFinishing());

        promo = Robolectric.buildActivity(PromoInshotActivity.class).setup().get();
        promo.findViewById(R.id.close).performClick();
        assertTrue(promo.isFinishing());
        // Closing starts nothing; the queue is empty because the first promo's intent was already
        // taken.
        assertNull(nextStarted());
    }

    @Test
    public void openInAnotherAppOpensTheRecommendedAppOrCloses() {
        Intent open = new Intent(app, ToThirdAppActivity.class).putExtra("recommend_type", "tw");
        ToThirdAppActivity third = Robolectric.buildActivity(ToThirdAppActivity.class, open).setup().get();
        // The package is overwritten after setup, so the ok button's link depends only on this
        // value.
        third.recommendApp.packageName = "com.example.partner";
        third.findViewById(R.id.get_act_to_third_app_ok).performClick();
        assertTrue(nextStarted().getDataString().startsWith(STORE + "com.example.partner&"));
        assertTrue(third.isFinishing());

        third = Robolectric.buildActivity(ToThirdAppActivity.class, open).setup().get();
        // Tapping the placeholder closes the screen without starting anything.
        third.findViewById(R.id.get_act_to_third_app_placeholder).performClick();
        assertTrue(third.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void openInAnotherAppShowsTheConfigsEntryOfItsType() {
        // The current instance is kept so that finally can restore it.
        RemoteConfigManager saved = RemoteConfigManager.getInstance(null);
        RemoteConfigManager.instance = new RemoteConfigManager(null) {
            @Override
            public String getConfigString(String key, String defaultValue) {
                // Only url_recommend_app is answered, with a fixed two-entry list; every other key
                // goes to the real lookup.
                return !"url_recommend_app".equals(key) ? super.getConfigString(key, defaultValue)
                        : "[{\"recommend_type\":\"tw\",\"recommend_title\":\"Tw\"},{\"recommend_type\":\"fb\",\"recommend_title\":\"Fb\"}]";
            }
        };
        try {
            Intent open = new Intent(app, ToThirdAppActivity.class).putExtra("recommend_type", "tw");
            // The screen picks the entry whose recommend_type matches the extra, so tw gives the
            // title Tw.
            assertEquals("Tw", Robolectric.buildActivity(ToThirdAppActivity.class, open).setup().get().recommendApp.title);
            // With no type given, the last entry is shown.
            open.removeExtra("recommend_type");
            assertEquals("Fb", Robolectric.buildActivity(ToThirdAppActivity.class, open).setup().get().recommendApp.title);
        } finally {
            RemoteConfigManager.instance = saved;
        }
    }
}
