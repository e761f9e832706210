/*
 * BaseRequest built from url, params, headers and id, always passing a null body.
 */
package app.ui4;

import java.util.Map;

public class HeaderRequest extends BaseRequest {
    public HeaderRequest(String url, Object body, Map<String, String> params, Map<String, String> headers, int id) {
        super(url, null, params, headers, id);
    }
}
