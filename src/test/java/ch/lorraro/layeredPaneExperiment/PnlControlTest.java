/*
 * Drives the control panel of a Harness holding two color-panels and no buttons, with every step
 * run on the event thread. The click helper presses a button by its text, and the type helper
 * fills the field after a label and hands a key release straight to its listeners. The tests then
 * expect added panes to take the next layers, typed text to update Config, and Restart to fade
 * out, empty and refill the pane.
 */
package ch.lorraro.layeredPaneExperiment;

import static ch.lorraro.layeredPaneExperiment.Harness.onEdt;
import static ch.lorraro.layeredPaneExperiment.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Adds panes, types settings and restarts through the control panel. */
public class PnlControlTest {
	private Harness h;

	@Before
	public void setUp() {
		h = new Harness(2, 0);
	}

	@After
	public void tearDown() {
		h.dispose();
	}

	/** clicks the button with the text <code>text</code>. */
	private void click(String text) {
		onEdt(() -> {
			// the buttons stand in the last, inner panel
			for(Component c : ((Container)h.pnlControl.getComponent(h.pnlControl.getComponentCount() - 1)).getComponents())
				if(((AbstractButton)c).getText().equals(text))
					((AbstractButton)c).doClick();
			return null;
		});
	}

	/** types <code>text</code> into the field after the label <code>label</code> and releases the key. */
	private void type(String label, String text) {
		onEdt(() -> {
			Component[] cmps = h.pnlControl.getComponents();
			for(int i = 0; i < cmps.length; i++)
				if(cmps[i] instanceof JLabel && ((JLabel)cmps[i]).getText().equals(label)) {
					// The text field is expected to be the child right after its label in the
					// control panel.
					JTextField field = (JTextField)cmps[i + 1];
					field.setText(text);
					// The listeners are called directly instead of through dispatchEvent, so the
					// update finishes inside this onEdt call and Config can be read right after.
					for(KeyListener l : field.getKeyListeners())
						l.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_0, '0'));
				}
			return null;
		});
	}

	@Test
	public void addPanelAndAddButtonJoinAndLayOutAgain() {
		// This is taken before adding, so the test can show that the layout changes once four
		// panes share the space.
		Point second = onEdt(h.pane.getComponentsInLayer(1)[0]::getLocation);
		click("Add panel");
		click("Add button");
		waitFor(() -> h.pane.getComponentCount() == 4);
		h.settle();
		onEdt(() -> {
			assertEquals("Panel. 2", ((JLabel)((ColorPanel)h.pane.getComponentsInLayer(2)[0]).getComponent(0)).getText());
			JButton button = (JButton)h.pane.getComponentsInLayer(3)[0];
			assertTrue(button.getText().contains("<center>3</center>"));
			// The top layer sits at the bottom right with a margin of 10, so an 80 by 120 pane
			// gives width - 90 and height - 130.
			assertEquals(new Point(h.pane.getWidth() - 90, h.pane.getHeight() - 130), button.getLocation());
			assertNotEquals(second, h.pane.getComponentsInLayer(1)[0].getLocation());
			return null;
		});
	}

	@Test
	public void typedSettingsSetConfig() {
		type("Duration: ", "250");
		assertEquals(250, h.config.time);
		// Empty text is expected to keep the earlier 250, while text that does not parse, such as
		// "abc", falls back to 500.
		type("Duration: ", "");
		assertEquals(250, h.config.time);
		type("Duration: ", "abc");
		assertEquals(500, h.config.time);
		// Negative counts and amplitudes are expected to be raised to 0, and a count that does not
		// parse to fall back to 10.
		type("Color-panels: ", "-3");
		assertEquals(0, h.config.panes);
		type("Color-panels: ", "x");
		assertEquals(10, h.config.panes);
		type("Buttons: ", "2");
		assertEquals(2, h.config.buttons);
		type("Amplitude: ", ".3");
		assertEquals(.3f, h.config.shrinkfactor, 0);
		type("Amplitude: ", "-1");
		assertEquals(0, h.config.shrinkfactor, 0);
	}

	@Test
	public void restartFadesOutAndRefillsWithTypedCounts() {
		type("Duration: ", "200");
		type("Color-panels: ", "3");
		type("Buttons: ", "1");
		click("Restart");
		// These waits follow the restart in order: alpha below 1 shows the fade has begun, no
		// components shows the old panes are gone, and four shows the typed counts were added.
		waitFor(() -> h.config.alpha < 1);
		waitFor(() -> h.pane.getComponentCount() == 0);
		waitFor(() -> h.pane.getComponentCount() == 4);
		onEdt(() -> {
			for(int i = 0; i < 3; i++)
				assertTrue(h.pane.getComponentsInLayer(i)[0] instanceof ColorPanel);
			assertTrue(h.pane.getComponentsInLayer(3)[0] instanceof JButton);
			return null;
		});
	}
}
