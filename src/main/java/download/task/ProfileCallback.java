/*
 * Handles the reply to the profile request that ProfileFetcher starts. onSuccess takes the body as
 * a String, reads its user object into a new ItemState and posts it, wrapped in a ModelEvent, on
 * the default EventBus for any subscriber. Failures are dropped without a trace.
 */
package download.task;

import android.text.TextUtils;

import okhttp3.Call;

import app.event.ModelEvent;
import app.ui4.ItemState;
import app.ui4.ResponseBodyReader;

import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;

/**
 * Turns the profile reply into an ItemState with username, full name and picture url, wrapped in a
 * ModelEvent.
 */
public class ProfileCallback extends ResponseBodyReader {
    public final ProfileFetcher owner;

    @Override
    public void onSuccess(Object response, int id) {
        // A response that is not a String would throw ClassCastException at this cast, before the
        // try block.
        String json = (String) response;
        // Replies of three characters or fewer, such as "404", are ignored.
        if (json == null || json.length() <= 3) {
            return;
        }
        if (!TextUtils.isEmpty(json)) {
            try {
                // A reply without a user object posts nothing; missing fields become empty
                // strings, and parse errors are only printed.
                JSONObject user = new JSONObject(json).optJSONObject("user");
                if (user != null) {
                    ItemState state = new ItemState(1);
                    state.username = user.optString("username", "");
                    state.fullName = user.optString("full_name", "");
                    state.profilePicUrl = user.optString("profile_pic_url", "");
                    // The post happens on the calling thread; the default bus then delivers the
                    // event according to each subscriber's thread mode.
                    EventBus.getDefault().post(new ModelEvent(state));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Network errors post nothing, so subscribers only notice a failure by the missing ModelEvent.
     */
    @Override
    public void onFailure(Call call, Exception error, int id) {
    }

    public ProfileCallback(ProfileFetcher fetcher) {
        this.owner = fetcher;
    }
}
