/*
 * Form titled "Declarations" holding one VP_PeriodSad page, and it does not ask for its tabbed
 * pane to be always visible.
 */
package un.asyfmc.periodsad.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_PeriodSad extends VisualForm {

	private static final long serialVersionUID = 1L;

	public VF_PeriodSad() {
		setName(lng("Declarations")); //$NON-NLS-1$
	}

	@Override
	public void initializePages() {

		VP_PeriodSad vpPeriodSadCus = new VP_PeriodSad();
		addPage(vpPeriodSadCus);

	}

	@Override
	public boolean isTabbedPaneAlwaysVisible() {
		return false;
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyfmc", property);
	}
}
