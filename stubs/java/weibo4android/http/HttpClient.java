/* Stand-in for the weibo4android SDK: answers only the stand-in's own authorization address. */
package weibo4android.http;

import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;

public class HttpClient {

	/**
	 * Makes no HTTP request, unlike the real client: it answers from the query itself.
	 */
	public Response get(String url) throws IOException {
		String user = null, password = null;
		for (String pair : url.substring(url.indexOf('?') + 1).split("&")) {
			String[] kv = pair.split("=", 2);
			String value = URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8");
			if ("userId".equals(kv[0])) user = value;
			if ("passwd".equals(kv[0])) password = value;
		}
		if (user == null || password == null) {
			throw new IOException("400: not an authorization address");
		}
		try {
			return new Response(new JSONObject().put("oauth_verifier", RequestToken.verifier(user, password)));
		} catch (org.json.JSONException e) {
			throw new IOException(e);
		}
	}
}
