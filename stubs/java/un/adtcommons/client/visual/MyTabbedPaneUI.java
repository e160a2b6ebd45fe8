// Stand-in for the host's tabbed pane look.
package un.adtcommons.client.visual;

import javax.swing.plaf.basic.BasicTabbedPaneUI;

public class MyTabbedPaneUI extends BasicTabbedPaneUI {
}
