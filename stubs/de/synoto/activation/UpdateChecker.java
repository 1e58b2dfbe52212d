// Stand-in for the maker's activation library: reads the newest version from the update URL and
// reports when it differs from the running one.
package de.synoto.activation;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class UpdateChecker {
	private final String version;
	private final String url;

	public UpdateChecker(String version, String url) {
		this.version = version;
		this.url = url;
	}

	public void checkForUpdates() {
		try (InputStream inputStream = new URL(url).openStream()) {
			String newestVersion = new String(inputStream.readAllBytes(), StandardCharsets.UTF_8).trim();
			if (newestVersion.equals(version)) {
				System.out.println("Update check: version " + version + " is up to date.");
			} else {
				System.out.println("Update check: version " + newestVersion + " is available, running " + version + ".");
			}
		} catch (IOException e) {
			System.err.println("Update check against " + url + " failed: " + e);
		}
	}
}
