// Stand-in for the host's page template: a named page with a title stripe and titled borders.
package un.adtcommons.client.visual;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.border.Border;

import so.kernel.client.elf.ElfVisualPage;

public class AWVisualTemplate extends ElfVisualPage {

	private static final long serialVersionUID = 1L;

	public static final int PADDING = 5;
	public static final int RIGHT_PADDING = 5;
	public static final int BOTTOM_PADDING = 5;

	private final List<Object[]> frames = new ArrayList<Object[]>();

	public AWVisualTemplate(String name, int width, int height) {
		setName(name);
		setSize(width, height);
	}

	public void addTitleStripeAndFlag(int x, int y, int width, int height, String title) {
		JLabel stripe = new JLabel(" " + title);
		stripe.setOpaque(true);
		stripe.setBackground(new Color(0, 70, 140));
		stripe.setForeground(Color.WHITE);
		stripe.setBounds(x, y, width, height);
		add(stripe);
	}

	/** A titled frame painted on the page, behind all its parts. */
	public void addTitledBorder(int x, int y, int width, int height, String title) {
		frames.add(new Object[] { new Rectangle(x, y, width, height), BorderFactory.createTitledBorder(title) });
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		for (Object[] frame : frames) {
			Rectangle r = (Rectangle) frame[0];
			((Border) frame[1]).paintBorder(this, g, r.x, r.y, r.width, r.height);
		}
	}

	public void initVisualControlsI18n() {
	}
}
