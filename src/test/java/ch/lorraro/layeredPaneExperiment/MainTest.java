package ch.lorraro.layeredPaneExperiment;

import static ch.lorraro.layeredPaneExperiment.Harness.find;
import static ch.lorraro.layeredPaneExperiment.Harness.onEdt;
import static ch.lorraro.layeredPaneExperiment.Harness.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.Test;

/** Starts the program as an application and as an applet. */
public class MainTest {
	private static final String[] PANELS = {"Panel. 0", "Panel. 1", "Panel. 2", "Panel. 3", "Panel. 4",
			"Panel. 5", "Panel. 6", "Panel. 7", "Panel. 8", "Panel. 9"};

	/** asserts that <code>content</code> holds the PnlControl and the LpExperiment, and that the latter
	 * fills with the ColorPanels "Panel. 0" to "Panel. 9" by layer. */
	private static void assertJoinedAndFilled(Container content) {
		assertNotNull(find(content, PnlControl.class));
		LpExperiment pane = find(content, LpExperiment.class);
		// The timer adds the panels after the frame or applet is built, so poll until all ten are
		// there.
		waitFor(() -> pane.getComponentCount() == 10);
		assertArrayEquals(PANELS, onEdt(() -> {
			String[] labels = new String[10];
			for(Component c : pane.getComponents())
				labels[pane.getLayer(c)] = ((JLabel)((ColorPanel)c).getComponent(0)).getText();
			return labels;
		}));
	}

	/** the showing frame of the application, or null. */
	private static JFrame frame() {
		// getFrames also lists disposed frames, such as those of earlier Harness runs; isShowing
		// skips them.
		for(Frame f : Frame.getFrames())
			if(f.isShowing() && f.getTitle().equals("LayeredPane Experiment"))
				return (JFrame)f;
		return null;
	}

	@Test
	public void applicationOpensFrameAndFillsIt() {
		Main.main(new String[0]);
		waitFor(() -> frame() != null);
		JFrame frame = onEdt(MainTest::frame);
		assertJoinedAndFilled(frame);
		onEdt(() -> { frame.dispose(); return null; });
	}

	@Test
	public void appletInitFillsContent() {
		// init builds Swing components, so it runs on the event thread; the applet itself is never
		// shown.
		Main applet = onEdt(() -> {
			Main m = new Main();
			m.init();
			return m;
		});
		assertJoinedAndFilled(applet.getContentPane());
	}
}
