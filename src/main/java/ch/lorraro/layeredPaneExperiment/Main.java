/*
 * Builds one control panel above a layered pane, both sharing a single Config, and shows them in a
 * window when run as an application or inside the applet when loaded by a host.
 */
package ch.lorraro.layeredPaneExperiment;

import java.awt.BorderLayout;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

/** Loads a simple frame. Runs as an application or as an applet. */
public class Main extends JApplet {
	private static final long serialVersionUID = 1L;

	/** runs as an application.
	 * @param args not used. */
	public static void main(String[] args) {
        // The whole user interface is built on the Swing event thread.
        SwingUtilities.invokeLater(new Runnable() {
			public void run() {
		        Config config = new Config();
		        // Constructing the pane starts its timer, which adds one panel every config.time
		        // milliseconds, so panels begin to appear once the frame is visible.
		        LpExperiment pane = new LpExperiment(config);
		        // The control panel writes into the same config object the pane reads, so edits
		        // change the running pane.
		        PnlControl pnlControl = new PnlControl(config, pane);
		        
				JPanel pnl = new JPanel(new BorderLayout());
		        pnl.add(pnlControl, BorderLayout.NORTH);
		        pnl.add(pane, BorderLayout.CENTER);
		        pnl.setBorder(new EtchedBorder(EtchedBorder.RAISED));

				JFrame frame = new JFrame("LayeredPane Experiment");
				frame.add(pnl);
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				frame.setSize(480, 400);
				frame.setLocation(500, 200);
				frame.setVisible(true);
				
				pane.repaint();
			}
	    });
	}

	/** runs as an applet. */
	@Override
	public void init() {
        // Same layout as the application, but the host decides the size, so no frame is built.
        Config config = new Config();
        LpExperiment pane = new LpExperiment(config);
        PnlControl pnlControl = new PnlControl(config, pane);
        
		JPanel pnl = new JPanel(new BorderLayout());
        pnl.add(pnlControl, BorderLayout.NORTH);
        pnl.add(pane, BorderLayout.CENTER);
        pnl.setBorder(new EtchedBorder(EtchedBorder.RAISED));

        this.add(pnl);
	}
}
