package ch.lorraro.layeredPaneExperiment;

import static ch.lorraro.layeredPaneExperiment.Harness.onEdt;
import static ch.lorraro.layeredPaneExperiment.Harness.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Reorders the panes with the mouse and lays them out on resizing. */
public class LpExperimentTest {
	private Harness h;
	/** the panes in the order of their first layers. */
	private Component[] p;
	/** the bounds of each layer once laid out. */
	private Rectangle[] place;

	@Before
	public void setUp() {
		h = new Harness(3, 0);
		p = new Component[3];
		place = new Rectangle[3];
		onEdt(() -> {
			for(Component c : h.pane.getComponents()) {
				// Harness(3, 0) gives the layers 0 to 2 once each, so the layer serves as the
				// index.
				p[h.pane.getLayer(c)] = c;
				place[h.pane.getLayer(c)] = c.getBounds();
			}
			return null;
		});
	}

	@After
	public void tearDown() {
		h.dispose();
	}

	/** presses <code>button</code> on <code>c</code> through its DefaultMousePolicy. */
	private void press(Component c, int button) {
		onEdt(() -> {
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, button));
			return null;
		});
	}

	/** turns the wheel over the layered pane. */
	private void wheel(int rotation) {
		onEdt(() -> {
			h.pane.dispatchEvent(new MouseWheelEvent(h.pane, MouseEvent.MOUSE_WHEEL, 0, 0, 5, 5, 0, false,
					MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, rotation));
			return null;
		});
	}

	/** asserts the layers of p[0], p[1], p[2], and that each pane comes to the place of its layer. */
	private void assertLayers(int... layers) {
		// The layers are read before settle, so they must change at once on the event; the bounds
		// are compared only once they rest.
		assertArrayEquals(layers, onEdt(() -> new int[]{h.pane.getLayer(p[0]), h.pane.getLayer(p[1]), h.pane.getLayer(p[2])}));
		h.settle();
		for(int i = 0; i < 3; i++)
			assertEquals(place[layers[i]], onEdt(p[i]::getBounds));
	}

	@Test
	public void leftPressSwapsWithLowerOrMovesLowestToFront() {
		press(p[1], MouseEvent.BUTTON1);
		assertLayers(1, 0, 2);
		press(p[1], MouseEvent.BUTTON1);
		// Now lowest, p[1] goes to the front, layer 2, and the others drop by one: (1, 0, 2)
		// becomes (0, 2, 1).
		assertLayers(0, 2, 1);
	}

	@Test
	public void rightPressSwapsWithHigherOrMovesHighestToBack() {
		press(p[0], MouseEvent.BUTTON3);
		assertLayers(1, 0, 2);
		press(p[2], MouseEvent.BUTTON3);
		// p[2] is highest, so it goes to the back, layer 0, and the others rise by one: (1, 0, 2)
		// becomes (2, 1, 0).
		assertLayers(2, 1, 0);
	}

	@Test
	public void wheelRotatesAllPanes() {
		wheel(1);
		// A rotation of 1 adds one to every layer modulo 3: (0, 1, 2) becomes (1, 2, 0).
		assertLayers(1, 2, 0);
		wheel(-1);
		assertLayers(0, 1, 2);
	}

	@Test
	public void resizingLaysThePanesOutAcrossTheNewSize() {
		onEdt(() -> { h.frame.setSize(640, 500); return null; });
		waitFor(() -> h.pane.getWidth() > 600);
		h.settle();
		int w = onEdt(h.pane::getWidth), hgt = onEdt(h.pane::getHeight);
		assertEquals(new Point(10, 10), onEdt(p[0]::getLocation));
		// A margin of 10 and a pane of 80 by 120 put the last pane in the bottom-right corner.
		assertEquals(new Point(w - 10 - 80, hgt - 10 - 120), onEdt(p[2]::getLocation));

		Harness single = new Harness(1, 0);
		assertEquals(new Point(10, 10), onEdt(single.pane.getComponent(0)::getLocation));
		single.dispose();
	}
}
