/* Stand-in for the weibo4android SDK: an answer of HttpClient. */
package weibo4android.http;

import org.json.JSONObject;

public class Response {

	private final JSONObject json;

	Response(JSONObject json) {
		this.json = json;
	}

	public JSONObject asJSONObject() {
		return json;
	}
}
