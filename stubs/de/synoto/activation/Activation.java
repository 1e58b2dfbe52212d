// Stand-in for the maker's activation library, which cannot be had: it stands for the licence
// server and always refuses. It never calls activationSucceeded.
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

	public void activate() {
		System.err.println("Activation of " + productId + " " + version + " was refused.");
	}
}
