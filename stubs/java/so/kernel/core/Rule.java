// Stand-in for the host framework's rule: run by KDocument.fire for the event it is registered on.
package so.kernel.core;

public abstract class Rule {

	public abstract void apply(KernelEvent e);

	/** One destination for several fields. */
	protected MessageDestination getList(final MessageDestination[] destinations) {
		return new MessageDestination() {
			public void addMessage(String text, int kind) {
				for (MessageDestination destination : destinations)
					destination.addMessage(text, kind);
			}
		};
	}

	protected void setError(MessageDestination destination, String text, int kind) {
		destination.addMessage(text, kind);
	}
}
