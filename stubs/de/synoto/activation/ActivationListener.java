// Stand-in for the maker's activation library: the callback of a successful activation.
package de.synoto.activation;

public interface ActivationListener {
	void activationSucceeded();
}
