/*
 * Shows or hides the progress bar of the view's selected page to match the document's boolean PRO
 * element, which counts as false when it holds no value.
 */
package un.asyfmc.periodsad.client.rules;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asyfmc.periodsad.D_Asyfmc;
import un.asyfmc.periodsad.client.VD_PeriodSad;
import un.asyfmc.periodsad.client.VP_PeriodSad;

public class R_ProgressBar extends Rule {

	private VD_PeriodSad vd;

	public R_ProgressBar(VD_PeriodSad vd) {
		this.vd = vd;
	}

	@Override
	public void apply(KernelEvent e) {
		D_Asyfmc doc = (D_Asyfmc) e.getSource();
		if (doc == null)
			return;

		VP_PeriodSad vp = (VP_PeriodSad) this.vd.getSelectedForm()
				.getSelectedPage();

		boolean visible = doc.de("PRO").getBoolean(false);

		vp.showProgressBar(visible);
	}
}
