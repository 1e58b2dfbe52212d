// Stand-in for the maker's activation library, which cannot be had: it stands for the licence
// server and always refuses, which ends the program. It never calls activationSucceeded.
package de.synoto.activation;

import java.util.LinkedList;
import java.util.List;

public class Activation {
	private final String productId;
	private final String version;
	private final List<ActivationListener> activationListeners = new LinkedList<>();

	public Activation(String productId, String version) {
		this.productId = productId;
		this.version = version;
	}

	public void addActivationListener(ActivationListener activationListener) {
		activationListeners.add(activationListener);
	}

	/**
	 * Asks the licence server, which refuses. A refused licence ends the program with status 1, once
	 * the threads it started beside the activation (the update check) have ended; the JavaFX thread,
	 * which never ends by itself, is not waited for.
	 */
	public void activate() {
		System.err.println("Activation of " + productId + " " + version + " was refused.");
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (!thread.isDaemon() && thread != Thread.currentThread() && !thread.getName().equals("JavaFX Application Thread")) {
				try {
					thread.join();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
		System.exit(1);
	}
}
