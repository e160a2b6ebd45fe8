/*
 * Opens a declaration in another module on FINAL_ACTION_REQUESTED. For a finder's
 * PrepareDocumentToSendEvent, only operation 359 is handled, and the document selected in the
 * finder is used. For any other event, the module's own document is used. Its instanceId, -1 when
 * unset, goes into a "keys" DataSet that is passed with a "View" StartOperationEvent.
 */
package un.asyfmc.periodsad.client.rules;

import so.kernel.core.DataSet;
import so.kernel.core.KDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.kernel.core.events.StartOperationEvent;

import un.asyfmc.periodsad.D_Asyfmc;

public class R_ViewSad extends Rule {

	@Override
	public void apply(KernelEvent e) {
		DataSet periodSad = null;
		PrepareDocumentToSendEvent ev = null;
		if (e instanceof PrepareDocumentToSendEvent) {
			ev = (PrepareDocumentToSendEvent) e;
			
			// get Operation object
			int op = ev.getOperation().getID();
			// Other operations are left alone.
			if (op != 359)
				return;
			periodSad = ev.getFinderSelectedDocument();
		} else {
			periodSad = (D_Asyfmc) e.getSource();
		}

		if (periodSad != null) {
			DataSet doc_keys = new DataSet("keys");
			doc_keys.add("instanceId").tryToSetContent(
					periodSad.de("instanceId").getInt(-1));

			if (doc_keys != null) {
				// A finder's event names its document; any other event comes from this module's.
				KDocument doc = ev != null ? ev.getDocument() : (D_Asyfmc) periodSad;
				doc.fire(
						new StartOperationEvent(doc, "un.broker.asysad.D_asysad",
								"View", doc_keys));
			}
		}

	}

}
