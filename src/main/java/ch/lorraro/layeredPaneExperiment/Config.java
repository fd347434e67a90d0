package ch.lorraro.layeredPaneExperiment;

import java.awt.Color;

/** A config-container class. */
public class Config {
	/** indicates the time of the animations (in milliseconds). */
	public int time = 500;

	/** indicates howmany panes/components to create. */
	public int panes = 10;
	/**
	 * The number of buttons the start timer adds after all color panels are added. It defaults to
	 * none.
	 */
	public int buttons = 0;

	/** the alpha-value (transparency). 1 is opaque, 0 is transparent. */
	public float alpha = 1;

	/** indicates if resizing should be used, and how much.
	 * 0 would be no resizing. */
	public float shrinkfactor = 0.05F;

	/** indicates if resizing during the animation should be used.
	 * @see Config#shrinkfactor */
	public boolean shrink = true;

	/** left color of the scene-background. */
	public Color col1 = new Color(100, 100, 255);
	/** right color of the scene-background. */
	public Color col2 = new Color(200, 200, 255);
}
