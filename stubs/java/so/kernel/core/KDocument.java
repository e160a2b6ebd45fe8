// Stand-in for the host framework's document: a data set with rules run by event id, requests to
// the server (stubs' so.kernel.server.Server), an error window and reference table models.
package so.kernel.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import so.kernel.client.VisualBinderManager;
import so.kernel.core.events.StartOperationEvent;
import so.kernel.server.Server;
import un.kernel.core.HistorizedModelDelegator;

public class KDocument extends DataSet {

	private final Map<Integer, List<Rule>> rules = new HashMap<Integer, List<Rule>>();
	private JDialog errorWindow;

	public KDocument(String name) {
		super(name);
	}

	public void addRule(Rule rule, int id) {
		rules.computeIfAbsent(id, k -> new ArrayList<Rule>()).add(rule);
	}

	/**
	 * Runs the rules registered on the event's id, in the order they were added, after clearing
	 * the messages left by the previous event. A StartOperationEvent is carried out by the host.
	 */
	public void fire(KernelEvent e) {
		if (e instanceof StartOperationEvent) {
			VisualBinderManager.startOperation((StartOperationEvent) e);
			return;
		}
		for (DataField field : fields())
			field.getMessages().clear();
		for (Rule rule : new ArrayList<Rule>(rules.getOrDefault(e.getId(), new ArrayList<Rule>())))
			rule.apply(e);
	}

	/** Sends a request to the server; its failure comes back as the event's exception. */
	public TransactionEvent applyMiddleEvent(int id, DataSet request) {
		try {
			return new TransactionEvent(Server.apply(this, id, request), null);
		} catch (Exception ex) {
			return new TransactionEvent(null, ex);
		}
	}

	/** All messages left on the document's fields, each once. */
	public List<String> getMessages() {
		List<String> messages = new ArrayList<String>();
		for (DataField field : fields())
			for (String message : field.getMessages())
				if (!messages.contains(message))
					messages.add(message);
		return messages;
	}

	/** Shows the document's messages in a window that does not block. */
	public void setErrorWindowVisible(final boolean visible) {
		final String[] messages = getMessages().toArray(new String[0]);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (errorWindow == null) {
					errorWindow = new JDialog((JDialog) null, "Messages", false);
					errorWindow.setSize(360, 140);
					errorWindow.setLocationRelativeTo(null);
				}
				errorWindow.setContentPane(new JScrollPane(new JList<String>(messages)));
				errorWindow.setVisible(visible);
			}
		});
	}

	public HistorizedModelDelegator htModel(String table, int sortColumn) {
		return new HistorizedModelDelegator(this, table, sortColumn);
	}
}
