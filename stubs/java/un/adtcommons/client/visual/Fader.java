// Stand-in for the host's fader: each run makes the dialog fainter, then closes it.
package un.adtcommons.client.visual;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.util.TimerTask;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public class Fader extends TimerTask {

	private final JDialog dialog;

	public Fader(JDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		SwingUtilities.invokeLater(() -> {
			boolean translucent = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
					.isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.TRANSLUCENT);
			if (translucent && dialog.getOpacity() > 0.05f) {
				dialog.setOpacity(dialog.getOpacity() - 0.05f);
			} else {
				cancel();
				dialog.dispose();
			}
		});
	}
}
