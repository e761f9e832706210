/*
 * Parses a raw cookie string into fields and writes them back as a header string. Both directions
 * use reflection over the declared fields, so adding a field here adds a cookie key that is both
 * parsed and emitted.
 */
package photo.video.downloaderforinstagram.vo;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Cookie {
    // Field names are matched against the cookie keys by reflection.
    private String csrftoken;
    private String ds_user_id;
    private String mid;
    private String rur;
    private String sessionid;
    private String urlgen;

    /**
     * Appends ";" so the last pair also ends in a semicolon. For "sessionid=abc; csrftoken=xyz"
     * the lazy match gives sessionid "abc" and csrftoken "xyz". Keys that are not found leave
     * their field null, and any failure is swallowed, so the fields filled so far are returned.
     */
    public static Cookie parseCookie(String cookies) {
        Cookie cookie = new Cookie();
        try {
            for (Field field : Cookie.class.getDeclaredFields()) {
                Matcher matcher = Pattern.compile(field.getName() + "=(.*?);").matcher(cookies + ";");
                if (matcher.find()) {
                    field.set(cookie, matcher.group(1));
                }
            }
        } catch (Exception ignored) {
        }
        return cookie;
    }

    /**
     * True only when ds_user_id, sessionid and csrftoken were all found; the other three fields do
     * not affect it.
     */
    public boolean isSupportGetData() {
        return (this.ds_user_id == null || this.sessionid == null || this.csrftoken == null) ? false : true;
    }

    /**
     * Skips null fields, so an object with no fields set gives an empty string.
     */
    public String toRequestHeader() {
        ArrayList pairs = new ArrayList();
        try {
            for (Field field : getClass().getDeclaredFields()) {
                String value = (String) field.get(this);
                if (value != null) {
                    pairs.add(field.getName() + "=" + value);
                }
            }
        } catch (Exception ignored) {
            TextUtils.join("; ", pairs);
        }
        return TextUtils.join("; ", pairs);
    }
}
