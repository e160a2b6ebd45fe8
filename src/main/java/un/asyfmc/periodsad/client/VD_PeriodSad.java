/*
 * Main window of the module: it is titled, sized 1000 by 700 pixels and offers a Find action that
 * sends MEN_FIND, which DC_PeriodSad binds to R_Find.
 */
package un.asyfmc.periodsad.client;

import so.i18n.IntlObj;

import un.adtcommons.client.visual.KVisualDocument;
import un.asyfmc.periodsad.C_Asyfmc;

public class VD_PeriodSad extends KVisualDocument {

	private static final long serialVersionUID = 1L;

	public VD_PeriodSad() {
		setTitle(lng("Find interval status and declaration reference")); //$NON-NLS-1$
		setSize(1000, 700);
		addAction(lng("Find"), C_Asyfmc.MEN_FIND); //$NON-NLS-1$
	}

	@Override
	public void initializeForms() {
		// Two forms of the same type are added, each carrying its own VP_PeriodSad page.
		VF_PeriodSad vf_periodSadCus = new VF_PeriodSad();
		addForm(vf_periodSadCus);

		VF_PeriodSad vf_sad = new VF_PeriodSad();
		addForm(vf_sad);

	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyfmc", property);
	}
}
