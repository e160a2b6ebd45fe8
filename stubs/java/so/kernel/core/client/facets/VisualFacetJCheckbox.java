// Stand-in for the host's check box facet: ticked is true.
package so.kernel.core.client.facets;

import javax.swing.JCheckBox;

import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.VisualFacet;

public class VisualFacetJCheckbox extends VisualFacet<JCheckBox> {

	public VisualFacetJCheckbox(DataField field, JCheckBox box) {
		super(new Data[] { field }, box);
		box.addActionListener(e -> write(Boolean.valueOf(box.isSelected())));
		refresh();
	}

	@Override
	protected void show(Object content) {
		control.setSelected(content != null && Boolean.parseBoolean(content.toString()));
	}
}
