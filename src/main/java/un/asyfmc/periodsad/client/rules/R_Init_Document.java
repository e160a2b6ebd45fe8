/*
 * Fills the document when DOCUMENT_INIT fires. First it stores the server date under PTY/WDE. Then
 * it asks the server for the user's properties through GET_PROPERTIES and copies a non-blank OWNER
 * and OFFICE into top-level elements, creating them if absent.
 */
package un.asyfmc.periodsad.client.rules;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.asyfmc.periodsad.C_Asyfmc;
import un.asyfmc.periodsad.D_Asyfmc;
import un.broker.sharedUtils.ServerDate;

public class R_Init_Document extends Rule {

	@Override
	public void apply(KernelEvent e) {
		D_Asyfmc doc = (D_Asyfmc) e.getSource();

		ServerDate s_date = new ServerDate();
		s_date.initServerDate(doc,e);
		
		doc.ds("PTY").de("WDE").tryToSetContent(s_date);
		// The value is marked as original, so it counts as initial data rather than a user edit.
		doc.ds("PTY").de("WDE").changeOriginalContent();

		
		TransactionEvent te = doc.applyMiddleEvent(C_Asyfmc.GET_PROPERTIES,
				new DataSet());

		DataSet result = te.getResult();
		// Without a result the document keeps only the server date.
		if (result == null)
			return;

		String owner = result.de("OWNER").getString("").trim();
		String office = result.de("OFFICE").getString("").trim();
		String declarant = result.de("DECLARANT").getString("").trim();

		if (!"".equals(owner)) {
			if (doc.de("OWNER") == null)
				doc.add("OWNER");
			doc.de("OWNER").tryToSetContent(owner);
			doc.de("OWNER").changeOriginalContent();

			// When DECLARANT is "1", the owner also becomes the fixed, disabled declarant
			// criterion.
			if (declarant.equals("1")) {
				doc.ds("CRI").ds("OPE").de("DEC").setString(owner);
				doc.ds("CRI").ds("OPE").de("DEC").changeOriginalContent();
				doc.ds("CRI").ds("OPE").de("DEC").setEnabled(false);
			}
		}

		if (!"".equals(office)) {
			if (doc.de("OFFICE") == null)
				doc.add("OFFICE");
			doc.de("OFFICE")
					.tryToSetContent(
							office);
			doc.de("OFFICE").changeOriginalContent();
		}

	}

}
