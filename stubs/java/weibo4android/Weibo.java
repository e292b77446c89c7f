/*
 * Stand-in for the weibo4android SDK (not served by any registry): a plain local replacement that
 * lets the app's login and share code run. Accounts come from a properties file (user=password),
 * named by the system property "weibo.accounts" (default stubs/weibo-accounts.properties).
 * Nothing is sent anywhere: statuses and follows are only logged.
 */
package weibo4android;

import weibo4android.http.AccessToken;
import weibo4android.http.HttpClient;
import weibo4android.http.RequestToken;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

public class Weibo {

	public static final String CONSUMER_KEY = "standin-key";
	public static final String CONSUMER_SECRET = "standin-secret";

	private static final Set<String> FOLLOWS = new HashSet<String>();

	public HttpClient http = new HttpClient();

	private AccessToken token;

	public RequestToken getOAuthRequestToken() {
		return new RequestToken();
	}

	public void setToken(String token, String tokenSecret) {
		this.token = new AccessToken(token, tokenSecret);
	}

	/**
	 * Checks the token against the local account file; the real SDK asks the Weibo service to
	 * verify it.
	 */
	public User verifyCredentials() throws IOException {
		String user = token == null ? null : token.getToken();
		String password = user == null ? null : accounts().getProperty(user);
		if (password == null || !secret(user, password).equals(token.getTokenSecret())) {
			throw new IOException("401: invalid token");
		}
		return new User(user);
	}

	public void updateStatus(String status) throws IOException {
		User user = verifyCredentials();
		if (status == null || status.trim().length() == 0 || status.length() > 140) {
			throw new IOException("400: status must hold 1 to 140 characters");
		}
		// Only prints the status; the real SDK sends it to the Weibo service.
		System.out.println("[weibo stand-in] " + user.getName() + " posted: " + status);
	}

	public boolean existsFriendship(String userId, String otherId) {
		return FOLLOWS.contains(userId + ">" + otherId);
	}

	public void createFriendshipByUserid(String otherId) throws IOException {
		FOLLOWS.add(verifyCredentials().getId() + ">" + otherId);
	}

	/** 帐户文件 */
	public static Properties accounts() throws IOException {
		Properties accounts = new Properties();
		InputStream in = new FileInputStream(System.getProperty("weibo.accounts", "stubs/weibo-accounts.properties"));
		try {
			accounts.load(in);
		} finally {
			in.close();
		}
		return accounts;
	}

	/** 由帐户与密码得出的令牌密钥 */
	public static String secret(String user, String password) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest((user + ":" + password).getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
