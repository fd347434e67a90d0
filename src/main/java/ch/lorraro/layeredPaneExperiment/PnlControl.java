/*
 * Builds the control strip: four text fields write straight into the shared Config on every key
 * release, and three buttons drive the layered pane. The pane reads those values later, for
 * example time at its next timer tick or animation, and panes and buttons while its timer is
 * adding components. Restart fades the pane out, waits, and starts a fresh fill; the other two
 * buttons add one panel or button each.
 */
package ch.lorraro.layeredPaneExperiment;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/** PnlControl is a collection of control view-objects. */
public class PnlControl extends JPanel {
	private static final long serialVersionUID = -6036351121845495740L;

	/** creates the panel.
	 * @param config The config-object to collect the "raw-data".
	 * @param layeredPane to call the <code>start</code>-method. (may be shown) */
	public PnlControl(final Config config, final LpExperiment layeredPane) {
		TableLayout layout = new TableLayout();
		this.setLayout(layout);

		this.setBackground(new Color(153, 217, 234));

		// Rows are the two label rows, a 10-pixel gap, the button row and a 5-pixel bottom margin.
		double p = TableLayout.PREFERRED;
		layout.setRow(new double[]{p, p, 10, p, 5});
		// The outer FILL columns keep the content centred, and the 30-pixel column separates the
		// two label and field pairs.
		layout.setColumn(new double[]{TableLayout.FILL, p, p, 30, p, p, TableLayout.FILL});
		
        // setText fills in the starting value directly, without going through the "#" integer
        // format.
        final JFormattedTextField txfTime = new JFormattedTextField(new DecimalFormat("#"));
        txfTime.setText(config.time + "");
        txfTime.setColumns(6);
        final JFormattedTextField txfPane = new JFormattedTextField(new DecimalFormat("#"));
        txfPane.setText(config.panes + "");
        txfPane.setColumns(6);
        final JFormattedTextField txfBtns = new JFormattedTextField(new DecimalFormat("#"));
        txfBtns.setText(config.buttons + "");
        txfBtns.setColumns(6);
		final JFormattedTextField txfShrink = new JFormattedTextField(new DecimalFormat("0.###"));
		txfShrink.setText(config.shrinkfactor + "");
		txfShrink.setColumns(6);

        JButton btnNew = new JButton("Restart");
        JButton btnPnl = new JButton("Add panel");
        JButton btnBtn = new JButton("Add button");

        JPanel pnl = new JPanel(new GridLayout(1, 3, 5, 5));
        pnl.setOpaque(false);
        pnl.add(btnPnl);
        pnl.add(btnBtn);
        pnl.add(btnNew);

    	this.add(new JLabel("Duration: "), "1,0");
    	this.add(txfTime, "2,0");

    	this.add(new JLabel("Amplitude: "), "1,1");
    	this.add(txfShrink, "2,1");
    	
        this.add(new JLabel("Color-panels: "), "4,0");
    	this.add(txfPane, "5,0");
        this.add(new JLabel("Buttons: "), "4,1");
    	this.add(txfBtns, "5,1");
    	// The button group spans columns 1 to 5 of row 3 and is centred both ways.
    	this.add(pnl, "1,3,5,3,C,C");

    	this.setBorder(new EmptyBorder(5, 5, 5, 5));

    	// Reads the raw text on each key release, not a committed value: empty text leaves time
    	// unchanged, text such as "12a" resets it to 500, and negative numbers become 0.
    	txfTime.addKeyListener(
    			new KeyAdapter() {
    				public void keyReleased(KeyEvent e) {
						String str = txfTime.getText();
						if(!str.isEmpty()) {
							try{
								config.time = Integer.parseInt(str);
								if(config.time < 0)config.time = 0;
							}catch(Exception ex) {config.time = 500;}
						}
					}
				});
    	// Same rules as the time field, but a parse failure gives 10 panes.
    	txfPane.addKeyListener(
    			new KeyAdapter() {
    				public void keyReleased(KeyEvent e) {
						String str = txfPane.getText();
						if(!str.isEmpty()) {
							try{
								config.panes = Integer.parseInt(str);
								if(config.panes < 0)config.panes = 0;
							}catch(Exception ex) {config.panes = 10;}
						}
					}
				});
    	// Same rules, but a parse failure gives 0 buttons.
    	txfBtns.addKeyListener(
    			new KeyAdapter() {
    				public void keyReleased(KeyEvent e) {
						String str = txfBtns.getText();
						if(!str.isEmpty()) {
							try{
								config.buttons = Integer.parseInt(str);
								if(config.buttons < 0)config.buttons = 0;
							}catch(Exception ex) {config.buttons = 0;}
						}
					}
				});
    	txfShrink.addKeyListener(
    			new KeyAdapter() {
    				public void keyReleased(KeyEvent e) {
						String str = txfShrink.getText();
						// Because of the prefix the text is never empty: cleared text becomes "0"
						// and sets the factor to 0, ".5" becomes "0.5", and "-0.1" becomes
						// "0-0.1", which fails to parse and also gives 0.
						str = "0" + str;
						if(!str.isEmpty()) {
							try{
								config.shrinkfactor = Float.parseFloat(str);
								if(config.shrinkfactor < 0) config.shrinkfactor = 0;
							}catch(Exception ex) {config.shrinkfactor = 0;}
						}
					}
				});
    	
        btnNew.addActionListener(
        		new ActionListener() {
    				public void actionPerformed(ActionEvent e) {
    					// Runs in its own thread so the sleep does not block the event thread;
    					// clear fades for config.time ms, and sleeping one millisecond longer lets
    					// the fade end before start resets the counter and timer.
    					new Thread (new Runnable() {
							public void run() {
								layeredPane.clear();
			                    try {
									Thread.sleep(config.time + 1);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
			                    layeredPane.start();
							}
						}).start();
        			}
        		});
        btnPnl.addActionListener(
        		new ActionListener() {
    				@Override public void actionPerformed(ActionEvent e) {
    					// The new panel takes the next counter value as its layer, and the pane
    					// re-sorts everything.
    					if(layeredPane != null)
    						layeredPane.addNewPanel();
    				}
    			});
        btnBtn.addActionListener(
        		new ActionListener() {
    				@Override public void actionPerformed(ActionEvent e) {
    					if(layeredPane != null)
    						layeredPane.addNewButton();
    				}
    			});
	}
}
