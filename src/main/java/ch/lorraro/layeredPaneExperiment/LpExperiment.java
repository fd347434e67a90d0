package ch.lorraro.layeredPaneExperiment;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JLayeredPane;
import javax.swing.Timer;

import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.TimingTargetAdapter;

/** Class to hold panes/components, to move them around and to generate new ones.
 * <p>This is the main-class of this small example. It holds the methods to move the
 * panes and create new elements. */
public class LpExperiment extends JLayeredPane implements ComponentListener, MouseWheelListener {
	private static final long serialVersionUID = 8731635437463581316L;

	/**
	 * Only one animation runs at a time. Every method that moves components stops it first, and
	 * end() sets it back to null.
	 */
	private Animator animator; // the current-running animator
	private Timer timer;
	/** the config-object. */
	private Config config;

	/** index of current new pane/button. */
	private int counter;

	/** Constructor with the config-object (holds animation-data). */
	public LpExperiment(Config config) {
		super();

		this.config = config;

		// The timer starts before the pane has a size. The components added early get laid out
		// again by componentShown or componentResized.
		this.start();

		this.addComponentListener(this);
		this.addMouseWheelListener(this);
	}

    /** adds a new panel to the end of the layered-pane. */
    public void addNewPanel() {
		ColorPanel cp = new ColorPanel(createColor(), this);
		cp.setText("Panel. " + counter);
		// counter is both the label number and the layer, so each new component lands one layer
		// above the previous one.
		this.add(cp, new Integer(counter++));
		this.sort();
	}

    /** adds a new button to the end of the layered-pane. */
    public void addNewButton() {
		// The HTML label puts the number on a centered second line.
		JButton btn = new JButton("<html>Button<br><center>" + counter + "</center></html>");
		btn.setPreferredSize(new Dimension(80, 120));
		btn.addMouseListener(new DefaultMousePolicy(this, btn));
		this.add(btn, new Integer(counter++));
		this.sort();
	}

	/** sorts the panes/components. */
	private synchronized void sort() {
		if(animator != null)
			animator.stop();

		Component[] cmps = this.getComponents();
		if(cmps.length == 0)
			return;

		int n = cmps.length;
		// This is the free span, leaving 10 pixels of margin on each side and the size of the last
		// component. The last component's size stands for all of them, which are 80x120 here.
		int width = this.getWidth() - 20 - cmps[n - 1].getPreferredSize().width;
		int height = this.getHeight() - 20 - cmps[n - 1].getPreferredSize().height;
		Rectangle[] target = new Rectangle[n];
		
		if(n != 1)
			for (int i = 0; i < n; i++) {
				// The layer is used as the position index, so the layers must stay 0..n-1. For
				// example, width 380, n=10 and layer 9 give x = 10 + 9*380/9 = 390.
				int index = getLayer(cmps[i]);
				// the new target-Rectangle is created
				target[i] = new Rectangle(10 + (index * width / (n - 1))
						            ,10 + (index * height / (n - 1))
						            ,cmps[i].getPreferredSize().width, cmps[i].getPreferredSize().height);
			}
		else
			// for one component: same size as the initial-color-panels
			// (including the formula above this would lead to a Exception ("/ by zero")).
			target[0] = new Rectangle(10, 10
					,cmps[0].getPreferredSize().width, cmps[0].getPreferredSize().height);
		
		// moving
		this.move(cmps, target);
	}
	
	/** pulls the pane <code>c</code> forward in the Z-order.
	 * @param c the Component in the pane <code>this</code>.*/
	public synchronized void up(Component c) {
		if(animator != null)
			animator.stop();
		
		int n = this.getComponentCount();
		Component[] cmps = this.getComponents();
		Component c2 = null;
		
		int z1 = this.getLayer(c);
		// This finds the nearest layer above c. dz holds the smallest positive gap found so far.
		// If c is already on top, it wraps around to the back.
		int dz = Integer.MAX_VALUE;
		for(int i = 0; i < n; i++) {
			if(this.getLayer(cmps[i]) - z1 > 0
			&& this.getLayer(cmps[i]) - z1 < dz) {
				dz = this.getLayer(cmps[i]) - z1;
				c2 = cmps[i];
			}
		}
		
		// If we found a higher Component -> swap
		if(c2 != null)
			// position and layer are swapped.
			swap(c, c2);
		else
			// otherwise we have to move this Component to the back.
			firstToBack(c);
		
	}
	
	/** pushes the pane <code>c</code> back in the Z-order.
	 * @param c the Component in the pane <code>this</code>.*/
	public synchronized void down(Component c) {
		if(animator != null)
			animator.stop();

		int n = this.getComponentCount();
		Component[] cmps = this.getComponents();
		Component c2 = null;
		
		int z1 = this.getLayer(c);
		// This mirrors up(): it finds the nearest layer below c. If c is already at the bottom, it
		// wraps around to the front.
		int dz = Integer.MIN_VALUE;
		for(int i = 0; i < n; i++) {
			if(this.getLayer(cmps[i]) - z1 < 0
			&& this.getLayer(cmps[i]) - z1 > dz) {
				dz = this.getLayer(cmps[i]) - z1;
				c2 = cmps[i];
			}
		}
		
		if(c2 != null)
			swap(c, c2);
		else
			lastToFront(c);
	}

	/** Moves the pane with the highest index to the very back. */
	private synchronized void upAll() {
		Component[] cmps = this.getComponents();
		int n = cmps.length;
		if(n == 0)
			return;
		
		// The mouse wheel rotates the whole stack by moving the topmost layer to the back.
		int max = getLayer(cmps[0]);
		Component maxc = cmps[0];
		for (int i = 1; i < n; i++) {
			if(getLayer(cmps[i]) > max) {
				maxc = cmps[i];
				max = getLayer(cmps[i]);
			}
		}
		
		firstToBack(maxc);
	}

	/** Moves the pane with the lowest index to the very front. */
	private synchronized void downAll() {
		Component[] cmps = this.getComponents();
		int n = cmps.length;
		if(n == 0)
			return;
		
		int min = getLayer(cmps[0]);
		Component minc = cmps[0];
		for (int i = 0; i < n; i++) {
			if(getLayer(cmps[i]) < min) {
				minc = cmps[i];
				min = getLayer(cmps[i]);
			}
		}
		
		lastToFront(minc);
	}

	/** Pushes a specific component all the way back in the Z-order.
	 * @param first the Component to disassemble and to move.*/
	private synchronized void firstToBack(Component first) {
		// pull up all others
		Component[] cmps = this.getComponents();
		int n = cmps.length;
		int min = Integer.MAX_VALUE;
		// Every layer is raised by one, then first takes the old minimum. Applied to the top
		// layer, this keeps the layers contiguous: with 0..3 and first at 3, the others become
		// 1..3 and first becomes 0.
		for(int i = 0; i < n; i++) {
			int z = getLayer(cmps[i]);
			if(z < min)
				min = z;
			setLayer(cmps[i], z + 1);
		}

		setLayer(first, min);
		// re-sort all
		this.sort();
	}
	
	/** Pulls a specific component all the way forward in the Z-order.
	 * @param last the Component to disassemble and to move.*/
	private synchronized void lastToFront(Component last) {
		// push down all others
		Component[] cmps = this.getComponents();
		int n = cmps.length;
		int max = Integer.MIN_VALUE;
		for(int i = 0; i < n; i++) {
			int z = getLayer(cmps[i]);
			if(z > max)
				max = z;
			setLayer(cmps[i], z - 1);
		}

		// This mirrors firstToBack. With 0..3 and last at 0, the others become 0..2 (last briefly
		// -1) and last takes 3.
		setLayer(last, max);
		// re-sort all
		this.sort();
	}
	
	/** Animator-method to move <code>cmps[i]</code> to <code>target[i]</code>.
	 * Works like {@link #move(Component[], Rectangle[], int) }.*/
	private synchronized void move(Component[] cmps, Rectangle[] target) {
		this.move(cmps, target, config.time);
	}
	
	/** Animator method to move <code>cmps[i]</code> to <code>target[i]</code>.
	 * <p>This method is called by {@link #sort()} and {@link #swap(Component, Component)}.
	 * </p><p>The animation lasts <code>time</code> ms. It uses an accelerationcurve to
	 * decrease the movement as the final rectangles are reached.
	 * If {@link Config#shrink} is true, the panes will be resized.
	 * <br>The new sizes differ from <code>target.width/height</code> half-linearly
	 * by factor {@link Config#shrinkfactor}.
	 * @param cmps The components to move
	 * @param target their target-Rectangles.
	 * @param time the time in ms. */
	private synchronized void move(final Component[] cmps, final Rectangle[] target, final int time) {
		// Null or mismatched arrays are ignored and nothing moves.
		if(cmps == null || target == null || cmps.length != target.length)
			return;
		
		if(animator != null)
			animator.stop();
		
		// Copy of the parameters.
		final int n = cmps.length;
		// The start bounds are captured now because setBounds changes them on every frame.
		final Rectangle[] start = new Rectangle[n];
		for(int i = 0; i < n; i++) {
			start[i] = cmps[i].getBounds();
		}
		
		animator = new Animator(time);
		// The first 40% of the duration speeds up and the last 20% slows down.
		animator.setAcceleration(.4f);
		animator.setDeceleration(.2f);
		animator.addTarget(
			new TimingTargetAdapter() {
				@Override
				public void timingEvent(float fraction) {
					for(int i = 0; i < n; i++) {
						// This is the horizontal direction. A pane moving right grows during the
						// move, and a pane moving left shrinks.
						float sign = Math.signum(target[i].x - start[i].x);
						int x, y;
						
						// position is linear in x and quartic in y.
						x = (int)(start[i].x + (target[i].x - start[i].x) * fraction);
						// Because of the fourth power, vertical motion lags. At fraction 0.5, x
						// has covered half the distance but y only 1/16.
						y = (int)(start[i].y + (target[i].y - start[i].y) * fraction * fraction * fraction * fraction);
						
						int w, h;
						// The size factor peaks at the midpoint at 1 ± 2*shrinkfactor, which is
						// ±10% with 0.05. It returns to 1 at both ends.
						w = (int)((start[i].width + (target[i].width - start[i].width) * fraction)
								* (config.shrink ? 1 + sign * config.shrinkfactor * 4 * (fraction < .5 ? fraction : 1 - fraction) : 1));
						h = (int)((start[i].height + (target[i].height - start[i].height) * fraction)
								* (config.shrink ? 1 + sign * config.shrinkfactor * 4 * (fraction < .5 ? fraction : 1 - fraction) : 1));
						cmps[i].setBounds(x, y, w, h);
						// validate lays out the children again at the new size.
						cmps[i].validate();
					}
				}

				@Override
				public void end() { // set final, target the position
					// The final bounds are set exactly, which removes the rounding left by the int
					// casts during the frames.
					animator = null;
					for(int i = 0; i < n; i++) {
						cmps[i].setBounds(target[i]);
					}
					LpExperiment.this.repaint();
				}
			});
		animator.start();
	}

	/** swaps two panes, including their layers/z-indices.
	 * @param c1 one pane to swap.
	 * @param c2 the other pane to swap. */
	private synchronized void swap(Component c1, Component c2) {
		// store layer-information
		int temp = getLayer(c1);
		// move
		move(new Component[]{c1, c2}, new Rectangle[]{c2.getBounds(), c1.getBounds()});
		// exchange layer-information
		setLayer(c1, getLayer(c2));
		// Layers are exchanged only after move() has read both current bounds as the swapped
		// targets.
		setLayer(c2, temp);
	}
	
	/** adds some panes with different colors and layers every specified time.
	 * Every call of this methods stops this timer and creates/starts a new one */
	public synchronized void start() {
		if(timer != null) timer.stop();

		// Resizing is off while the initial components appear, and it is restored when the timer
		// finishes.
		final boolean shrink = config.shrink;
		config.shrink = false;
		counter = 0;
		timer = new Timer(config.time, null);
		timer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Color panels are added first, then buttons, then the timer stops. Each tick adds
				// at most one component.
				if(counter < config.panes)
					addNewPanel();
				else if(config.panes <= counter && counter < config.panes + config.buttons)
					addNewButton();
				else if(counter >= config.panes + config.buttons) {
					timer.stop();
					config.shrink = shrink;
				}

				// Edits to the duration also change the spacing of the additions that are still
				// pending.
				if(timer.getDelay() != config.time)
					timer.setDelay(config.time);
			}
		});
		timer.start();
	}

	/** clears the LayeredPane (with an fade-out). */
	public void clear() {
		// The method returns at once. The fade and removal finish config.time ms later, so callers
		// have to wait before refilling the pane.
		Animator an = new Animator(config.time);
		an.setAcceleration(.3f);an.setDeceleration(.3f);
		an.addTarget(new TimingTargetAdapter(){
			public void timingEvent(float fraction){
				config.alpha = 1 - fraction;
				repaint();
			}
			public void begin(){}
			public void end() {
				config.alpha = 1;
				removeAll();
				counter = 0;
			}
		});
		an.start();
	}

	/** creates a random Color.
	 * @return the new color .*/
	private Color createColor() {
		Random rand = new Random();
		int col = rand.nextInt();
		// Color(int) uses only the low 24 bits, so even a negative remainder gives an opaque
		// color.
		return new Color(col % (1 << 24));
	}

	@Override
	public void paintComponent(Graphics g) { // fill the background
		Graphics2D g2 = (Graphics2D)g;
	    // The gradient runs from col1 at bottom-left to col2 at right-middle. It is filled before
	    // super so the children paint over it.
	    GradientPaint gradient = new GradientPaint(
	    		0, this.getHeight(), config.col1,
	    		this.getWidth(), this.getHeight() / 2, config.col2);
	    g2.setPaint(gradient);
	    g2.fill(g.getClipBounds());

		super.paintComponent(g);
	}

	@Override
	public void paintChildren(Graphics g) {
		// A copy keeps the alpha composite from affecting the caller's Graphics.
		Graphics2D g2 = (Graphics2D)g.create();
		if(config.alpha < 1) {
			g2.setComposite(AlphaComposite.SrcOver.derive(config.alpha));
		}

		super.paintChildren(g2);
	}
	
	@Override
	public void mouseWheelMoved(MouseWheelEvent event) {
		// Scrolling down sends the top component to the back, and scrolling up brings the bottom
		// one to the front.
		if(event.getWheelRotation() > 0)
			upAll();
		else if(event.getWheelRotation() < 0)
			downAll();
	}

	@Override
	public void componentResized(ComponentEvent e) {
		// Target positions depend on the pane's size, so every resize recomputes them.
		this.sort();
	}

	@Override
	public void componentShown(ComponentEvent e) {
		this.sort();
	}

	@Override public void componentHidden(ComponentEvent e) {}
	@Override public void componentMoved(ComponentEvent e) {}
}
