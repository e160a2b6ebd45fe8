// Stand-in for the host's visual document: a binder window with a tool bar and forms, in tabs when
// there are several. Attaching the document builds the forms.
package un.adtcommons.client.visual;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;

import so.kernel.client.VisualBinder;
import so.kernel.client.VisualForm;
import so.kernel.core.KDocument;
import so.kernel.core.KernelEvent;

public class KVisualDocument extends VisualBinder {

	private static final long serialVersionUID = 1L;

	private final List<VisualForm> forms = new ArrayList<VisualForm>();
	private final JTabbedPane tabs = new JTabbedPane();
	private final JToolBar toolBar = new JToolBar();

	public KVisualDocument() {
		toolBar.setFloatable(false);
		add(toolBar, BorderLayout.NORTH);
	}

	public void initializeForms() {
	}

	public void addForm(VisualForm form) {
		forms.add(form);
	}

	/** A tool bar button that fires the event on the document. */
	public JButton addAction(String text, final int eventId) {
		JButton button = new JButton(text);
		button.addActionListener(e -> getBinder().fire(new KernelEvent(getBinder(), eventId)));
		toolBar.add(button);
		return button;
	}

	@Override
	public void setDocument(KDocument document) {
		super.setDocument(document);
		initializeForms();
		for (VisualForm form : forms) {
			form.initialize(this);
			tabs.addTab(form.getName(), form);
		}
		add(forms.size() > 1 ? tabs : forms.get(0), BorderLayout.CENTER);
	}

	public VisualForm getSelectedForm() {
		return forms.get(forms.size() > 1 ? tabs.getSelectedIndex() : 0);
	}

	public VisualForm getVisualFormAt(int index) {
		return forms.get(index);
	}
}
