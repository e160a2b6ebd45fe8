// Stand-in for the host's spinner facet: the spinner's value is the field's content.
package un.adtcommons.client.swing;

import javax.swing.JSpinner;

import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.VisualFacet;

public class VisualFacetSpinner extends VisualFacet<JSpinner> {

	public VisualFacetSpinner(DataField field, JSpinner spinner) {
		super(new Data[] { field }, spinner);
		spinner.addChangeListener(e -> write(spinner.getValue()));
		refresh();
	}

	/** An empty field leaves the spinner as it is. */
	@Override
	protected void show(Object content) {
		if (content != null && !content.equals(control.getValue()))
			control.setValue(content);
	}
}
