// Stand-in for the host client program that loads this module: it starts the module and ends when
// the module's window closes.
package host;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import un.asyfmc.periodsad.client.DC_PeriodSad;

public class HostExample {

	public static void main(String[] args) {
		SwingUtilities.invokeLater(() -> new DC_PeriodSad().start().setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE));
	}
}
