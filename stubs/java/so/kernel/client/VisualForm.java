// Stand-in for the host's visual form: a binder's form holding pages, shown in tabs when there are
// several or isTabbedPaneAlwaysVisible() says so. Building it builds each page in the host's order:
// initVisualPage, initVisualControls, initFacets, initRules.
package so.kernel.client;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import so.kernel.client.elf.ElfVisualPage;

public class VisualForm extends JPanel {

	private static final long serialVersionUID = 1L;

	private final List<ElfVisualPage> pages = new ArrayList<ElfVisualPage>();
	private final JTabbedPane tabs = new JTabbedPane();
	private VisualBinder binder;

	public VisualForm() {
		super(new BorderLayout());
	}

	public void initializePages() {
	}

	public boolean isTabbedPaneAlwaysVisible() {
		return false;
	}

	public void addPage(ElfVisualPage page) {
		pages.add(page);
		page.setForm(this);
	}

	public VisualBinder getBinder() {
		return binder;
	}

	/** Builds the form's pages for the binder's document. */
	public void initialize(VisualBinder binder) {
		this.binder = binder;
		initializePages();
		for (ElfVisualPage page : pages) {
			page.initVisualPage();
			page.initVisualControls();
			page.initFacets();
			page.initRules();
		}
		if (pages.size() > 1 || isTabbedPaneAlwaysVisible()) {
			for (ElfVisualPage page : pages)
				tabs.addTab(page.getName(), new JScrollPane(page));
			add(tabs);
		} else {
			add(new JScrollPane(pages.get(0)));
		}
	}

	public ElfVisualPage getSelectedPage() {
		return pages.get(tabs.getTabCount() > 0 ? tabs.getSelectedIndex() : 0);
	}

	public ElfVisualPage getPageAtTabbedPane(int index) {
		return pages.get(index);
	}

	public int countPagesAtTabbedPane() {
		return pages.size();
	}
}
