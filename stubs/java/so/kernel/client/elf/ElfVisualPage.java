// Stand-in for the host's page: a panel whose parts are placed by absolute bounds, with the page
// lifecycle methods, its document and the index of the fields its facets show.
package so.kernel.client.elf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;

import so.kernel.client.VisualForm;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KDocument;
import so.kernel.core.VisualFacet;

public class ElfVisualPage extends JPanel {

	private static final long serialVersionUID = 1L;

	private VisualForm form;
	private final ElfFacetIndex facetIndex = new ElfFacetIndex();

	public ElfVisualPage() {
		super(null);
		setBackground(Color.WHITE);
	}

	public void setForm(VisualForm form) {
		this.form = form;
	}

	public KDocument getDocument() {
		return form == null ? null : form.getBinder().getBinder();
	}

	public void initVisualPage() {
	}

	public void initVisualControls() {
	}

	public void initFacets() {
	}

	public void initRules() {
	}

	/** Keeps the facet and indexes each of its fields against its control. */
	public void addVisualFacet(VisualFacet<?> facet) {
		for (Data field : facet.getFields())
			facetIndex.put((DataField) field, new ElfField(facet.getControl(), this));
	}

	public ElfFacetIndex getFacetIndex() {
		return facetIndex;
	}

	/** The sub document the page shows; none for a document's own page. */
	public DataSet getAttachedDataSet() {
		return null;
	}

	/** Places a component over the others at these bounds. */
	public void add(int x, int y, int width, int height, JComponent component) {
		component.setBounds(x, y, width, height);
		add(component, 0);
		repaint();
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension size = new Dimension();
		for (Component c : getComponents())
			size.setSize(Math.max(size.width, c.getX() + c.getWidth()), Math.max(size.height, c.getY() + c.getHeight()));
		return size;
	}
}
