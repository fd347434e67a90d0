package ch.lorraro.layeredPaneExperiment;

import static org.junit.Assert.fail;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/** Joins Config, LpExperiment and PnlControl in a frame as Main does, and waits on the event thread. */
class Harness {
	final Config config = new Config();
	LpExperiment pane;
	PnlControl pnlControl;
	JFrame frame;

	/** shows the frame and waits until the timer has added and laid out all panes.
	 * @param panes the count of color-panels.
	 * @param buttons the count of buttons. */
	Harness(int panes, int buttons) {
		config.time = 20;
		config.panes = panes;
		config.buttons = buttons;
		onEdt(() -> {
			pane = new LpExperiment(config);
			pnlControl = new PnlControl(config, pane);
			JPanel pnl = new JPanel(new BorderLayout());
			pnl.add(pnlControl, BorderLayout.NORTH);
			pnl.add(pane, BorderLayout.CENTER);
			frame = new JFrame("Harness");
			frame.add(pnl);
			frame.setSize(480, 400);
			frame.setVisible(true);
			return null;
		});
		// The timer adds the panes after the frame shows, so the count must reach panes + buttons
		// before the layout can settle.
		waitFor(() -> pane.getComponentCount() == panes + buttons);
		settle();
	}

	/** closes the frame. */
	void dispose() {
		onEdt(() -> { frame.dispose(); return null; });
	}

	/** waits until the bounds of the panes stay the same. */
	void settle() {
		Rectangle[] last = null;
		for(int i = 0; i < 100; i++) {
			Rectangle[] now = onEdt(() -> {
				Component[] cmps = pane.getComponents();
				Rectangle[] r = new Rectangle[cmps.length];
				for(int j = 0; j < r.length; j++)
					r[j] = cmps[j].getBounds();
				return r;
			});
			// On the first round last is null, so at least two samples 150 ms apart are always
			// taken, even for an empty pane; 100 rounds allow about 15 s.
			if(Arrays.equals(now, last))
				return;
			last = now;
			sleep(150);
		}
		fail("the panes did not come to rest");
	}

	/** the first component of type <code>type</code> in <code>c</code> (searched in depth). */
	static <T> T find(Container c, Class<T> type) {
		for(Component child : c.getComponents()) {
			if(type.isInstance(child))
				return type.cast(child);
			if(child instanceof Container) {
				T found = find((Container)child, type);
				if(found != null)
					return found;
			}
		}
		return null;
	}

	/** runs <code>c</code> on the event thread and returns its result. */
	static <T> T onEdt(Callable<T> c) {
		AtomicReference<T> result = new AtomicReference<>();
		try {
			// invokeAndWait throws when it is called on the event thread already, so onEdt must
			// never be nested or called from a listener.
			SwingUtilities.invokeAndWait(() -> {
				try {
					result.set(c.call());
				} catch(Exception e) {
					throw new RuntimeException(e);
				}
			});
		} catch(Exception e) {
			// invokeAndWait wraps anything c throws, assertion errors too, in
			// InvocationTargetException, so a failure on the event thread is rethrown here
			// unchecked.
			throw new RuntimeException(e);
		}
		return result.get();
	}

	/** polls <code>condition</code> on the event thread for up to 20 s. */
	static void waitFor(Callable<Boolean> condition) {
		// 2000 polls 10 ms apart give the 20 s, plus the time of each round trip to the event
		// thread.
		for(int i = 0; i < 2000; i++) {
			if(onEdt(condition))
				return;
			sleep(10);
		}
		fail("condition not met in time");
	}

	static void sleep(int ms) {
		try {
			Thread.sleep(ms);
		} catch(InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
