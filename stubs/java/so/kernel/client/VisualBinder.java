// Stand-in for the host's visual binder: the window of a document.
package so.kernel.client;

import javax.swing.JFrame;

import so.kernel.core.KDocument;

public class VisualBinder extends JFrame {

	private static final long serialVersionUID = 1L;

	private KDocument document;

	public VisualBinder() {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	public KDocument getBinder() {
		return document;
	}

	public void setDocument(KDocument document) {
		this.document = document;
	}
}
