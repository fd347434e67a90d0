package ch.lorraro.layeredPaneExperiment;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A mouselistener to move the panes.
 * This class does not change any positions, but calls the methods in LpExperiment.
 * Therefore the class doesn't have to be customed. */
public class DefaultMousePolicy extends MouseAdapter {
	private Component pane;
	private LpExperiment par;

	/** Constructor with the parent-pane and the pane to assemble this class with. */
	public DefaultMousePolicy(LpExperiment par, Component pane) {
		super();
		this.pane = pane;
		this.par = par;
	}
	
	@Override
	public void mousePressed(MouseEvent event) {
		// Only the left and right buttons act, and all other buttons are ignored. LpExperiment
		// changes the layers and runs the animation.
		if(event.getButton() == MouseEvent.BUTTON1)
			// left mouse-button -> push pane back
			par.down(pane);
		else if(event.getButton() == MouseEvent.BUTTON3)
			// right mouse-button -> pull pane forward
			par.up(pane);
	}
}
