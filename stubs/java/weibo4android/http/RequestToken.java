/*
 * Stand-in for the weibo4android SDK: the authorization step. The authorization address carries
 * the user name and password to HttpClient.get, which checks them against the account file and
 * answers a verifier; the verifier is exchanged for the user's AccessToken.
 */
package weibo4android.http;

import weibo4android.Weibo;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class RequestToken {

	public String getAuthorizationURL(String username, String password) throws IOException {
		return "weibo-standin:authorize?userId=" + URLEncoder.encode(username, "UTF-8") + "&passwd=" + URLEncoder.encode(password, "UTF-8");
	}

	/** 校验码即 "帐户:令牌密钥" */
	public AccessToken getAccessToken(String verifier) throws IOException {
		int colon = verifier.indexOf(':');
		if (colon < 0) {
			throw new IOException("401: bad verifier");
		}
		return new AccessToken(URLDecoder.decode(verifier.substring(0, colon), "UTF-8"), verifier.substring(colon + 1));
	}

	static String verifier(String username, String password) throws IOException {
		if (!password.equals(Weibo.accounts().getProperty(username))) {
			throw new IOException("401: wrong user name or password");
		}
		return URLEncoder.encode(username, "UTF-8") + ":" + Weibo.secret(username, password);
	}
}
