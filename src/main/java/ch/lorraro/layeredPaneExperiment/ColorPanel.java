package ch.lorraro.layeredPaneExperiment;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

/** A Panel with a specific color, a label and a mouselistener. */
public class ColorPanel extends JPanel {
	private static final long serialVersionUID = -8933814415954490108L;
	private JLabel label = new JLabel("Nr. x");

	/** @param col The background-Color of the panel.  The Color of the label depends on the Color.
	 * @param par The parent of the panel. */
	public ColorPanel(Color col, LpExperiment par) {
        float[] hsb = new float[3];
        Color.RGBtoHSB(col.getRed(), col.getGreen(), col.getBlue(), hsb);

        // hsb[2] is the brightness. On a background darker than half brightness, the panel text
        // and the label switch to gray so they stay readable.
        if(hsb[2] < .5f) {
            this.setForeground(Color.GRAY);
            label.setForeground(Color.GRAY);
        }
        this.setFont(new Font("SansSerif", Font.PLAIN, 20));
        this.setBackground(col);
        this.setPreferredSize(new Dimension(80, 120));
        this.setBorder(new LineBorder(Color.BLACK));
        this.addMouseListener(new DefaultMousePolicy(par, this));
        this.add(label);
	}

	/** sets the label.
	 * @param text The text to be set. */
	public void setText(String text) {
		label.setText(text);
	}

	@Override
	public void paintComponent(Graphics g) {
		// The background is painted first so the index number is drawn on top of it.
		super.paintComponent(g);

        // drawing of the index of this in the parent
		String s = getParent().getComponentZOrder(this) + "";
        // The number shown is this panel's current Z-order index in its parent, so it changes
        // whenever the stack is reordered.
        int w = g.getFontMetrics().stringWidth(s);
        int h = this.getFont().getSize();
        // The text is centered horizontally, and the baseline sits half a font size below the
        // middle. For example, height 120 and font size 20 give a baseline at 70.
        g.drawString(s, (getWidth() - w)/2, (getHeight() + h)/2);
	}
}
