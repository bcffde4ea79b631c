/* Replacement for the gathering client, written from its callers in ddg: reads the registered send files and sends each chunk to the graph server. */
package GatheringClient.client;

public class ConfigLogin {
	private final String company;
	private final String user;
	private final String password;

	public ConfigLogin(String company, String user, String password) {
		this.company = company;
		this.user = user;
		this.password = password;
	}

	public String company() { return company; }

	public String user() { return user; }

	public String password() { return password; }
}
