// Stand-in for the host framework's message destination: what a rule's error is attached to.
package so.kernel.core;

public interface MessageDestination {

	/** Leaves the message on every field of this destination. */
	void addMessage(String text, int kind);
}
