/*
 * Builds and opens this module: start creates the D_Asyfmc document, attaches the rules that need
 * only the document, and fires DOCUMENT_INIT so R_Init_Document fills it before any view exists.
 * It then creates the view, attaches the menu rules that act on that view, binds the document to
 * it and makes it visible.
 */
package un.asyfmc.periodsad.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;

import un.asyfmc.periodsad.C_Asyfmc;
import un.asyfmc.periodsad.D_Asyfmc;
import un.asyfmc.periodsad.client.rules.R_Find;
import un.asyfmc.periodsad.client.rules.R_GetDetails;
import un.asyfmc.periodsad.client.rules.R_Init_Document;
import un.asyfmc.periodsad.client.rules.R_ProgressBar;
import un.asyfmc.periodsad.client.rules.R_ViewSad;

public class DC_PeriodSad extends ClientDocument {

	/**
	 * These rules reach only the event's document, so they can be attached before the view is
	 * created.
	 */
	void initRules(D_Asyfmc doc) {
		doc.addRule(new R_ViewSad(), KernelEventConstants.FINAL_ACTION_REQUESTED);
		doc.addRule(new R_Init_Document(), KernelEventConstants.DOCUMENT_INIT);
	}

	/**
	 * Find, detail and progress-bar rules keep the view to reach its selected page, so they can
	 * only be built once the view exists.
	 */
	void initRules(D_Asyfmc doc, VD_PeriodSad vd) {
		doc.addRule(new R_Find(vd), C_Asyfmc.MEN_FIND);
		doc.addRule(new R_GetDetails(vd), C_Asyfmc.MEN_GETDETAILS);
		doc.addRule(new R_ProgressBar(vd), C_Asyfmc.MEN_PROGRESSBAR);
	}

	/**
	 * Starts the module: creates the document and its rules, initializes it, then builds the view
	 * on it and shows it.
	 */
	public VD_PeriodSad start() {
		D_Asyfmc doc = new D_Asyfmc();
		initRules(doc);
		doc.fire(new KernelEvent(doc, KernelEventConstants.DOCUMENT_INIT));
		// The view is created only after DOCUMENT_INIT has run, so it is bound to a document that
		// already holds the server date and properties.
		VD_PeriodSad vd = new VD_PeriodSad();
		initRules(doc, vd);
		vd.setDocument(doc);
		vd.setVisible(true);
		return vd;
	}
}
