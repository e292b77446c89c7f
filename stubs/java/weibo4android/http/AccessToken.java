/* Stand-in for the weibo4android SDK: a token and its secret (see weibo4android.Weibo). */
package weibo4android.http;

public class AccessToken {

	private final String token;
	private final String tokenSecret;

	public AccessToken(String token, String tokenSecret) {
		this.token = token;
		this.tokenSecret = tokenSecret;
	}

	public String getToken() {
		return token;
	}

	public String getTokenSecret() {
		return tokenSecret;
	}

	@Override
	public String toString() {
		return "AccessToken{token=" + token + "}";
	}
}
