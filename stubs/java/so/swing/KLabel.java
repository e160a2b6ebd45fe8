// Stand-in for the host's label.
package so.swing;

import javax.swing.JLabel;

public class KLabel extends JLabel {

	private static final long serialVersionUID = 1L;

	public KLabel(String text) {
		super(text);
	}
}
