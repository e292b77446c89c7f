/* Stand-in for the weibo4android SDK: the signed-in user (see Weibo). */
package weibo4android;

public class User {

	private final String name;

	public User(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public long getId() {
		return name.hashCode() & 0xffffffffL;
	}
}
