// Stand-in for the host's nullable spinner facet: an empty field empties the spinner.
package un.adtcommons.client.swing;

import so.kernel.core.DataField;

public class VisualFacetNullableSpinner extends VisualFacetSpinner {

	public VisualFacetNullableSpinner(DataField field, NullableSpinner spinner) {
		super(field, spinner);
	}

	@Override
	protected void show(Object content) {
		if (content == null)
			control.setValue(null);
		else
			super.show(content);
	}
}
