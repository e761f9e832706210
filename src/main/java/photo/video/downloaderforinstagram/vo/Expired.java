/*
 * Pairs an id with a download link and converts both to and from JSON under "id" and
 * "download_link", so output from getJsonObj read back by parseJson restores both values.
 */
package photo.video.downloaderforinstagram.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class Expired {
    private String downloadLink = "";
    private long id;

    public String getDownloadLink() {
        // A null stored through the setter reads back as "", so getJsonObj always writes a string.
        return this.downloadLink == null ? "" : this.downloadLink;
    }

    public long getId() {
        return this.id;
    }

    public JSONObject getJsonObj() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", getId());
            json.put("download_link", getDownloadLink());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public void parseJson(JSONObject json) {
        // Missing keys fall back to 0 and "".
        setId(json.optLong("id", 0));
        setDownloadLink(json.optString("download_link", ""));
    }

    public void setDownloadLink(String str) {
        this.downloadLink = str;
    }

    public void setId(long id) {
        this.id = id;
    }
}
