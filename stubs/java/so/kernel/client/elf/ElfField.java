// Stand-in for the host's page field: the control showing a field, and its bounds on the form.
package so.kernel.client.elf;

import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class ElfField {

	/** The host gives bounds on the binder's form, whose pages lie 3 px in and 60 px down. */
	public static final int FORM_X = 3;
	public static final int FORM_Y = 60;

	private final JComponent component;
	private final ElfVisualPage page;

	ElfField(JComponent component, ElfVisualPage page) {
		this.component = component;
		this.page = page;
	}

	public Rectangle getBounds() {
		Rectangle r = SwingUtilities.convertRectangle(component.getParent(), component.getBounds(), page);
		r.translate(FORM_X, FORM_Y);
		return r;
	}
}
