package setup;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JFrame;

/**
 * The main frame.
 * It draws the title and the copyright
 */
class MainFrame
extends JFrame
{
  /**
   * The main title.
   */
	private String titleText;

  /**
   * Helper text.
   */
	private String footText;

  /**
   * The background color
   */
  Color bColor= Color.blue;

  /**
   * The front text color
   */
	Color fColor= Color.white;

  /**
   * The shadow text color
   */
	Color sColor= Color.black;

  /**
   * The title font
   */
	Font titleFont= new Font ("TimesRoman", Font.BOLD | Font.ITALIC, 33);

  /**
   * The foot font.
   */
	Font footFont= new Font ("Helvetica", Font.ITALIC, 14);

  /**
   * The constructor.
   * @param title The title string
   * @param foot The foot's helper string
   */
	public MainFrame(String title, String foot) {
		super();
		titleText= title;
		footText= foot;
	}

  /**
   * Shows the main frame.
   */
	public void setVisible(boolean b) {
		// Pins the frame to the top-left corner on every show, since Setup sizes it to the full
		// screen.
		setLocation(1,1);
		super.setVisible(b);
	}

  /**
   * Paints the main frame.
   */
	public void paint(Graphics g) {
		setBackground(bColor);
    Rectangle rect= getBounds();
		int red= bColor.getRed();
		int green= bColor.getGreen();
		int blue= bColor.getBlue();
    // Draws a vertical gradient from the background colour at the top toward black at the bottom.
    // Each channel scales by (height-i)/height; for example, blue 255 with height 600 gives 127 at
    // row 300.
    for (int i=0; i< rect.height; i++) {
		  Color c= new Color((rect.height-i)*red/rect.height , 
                         (rect.height-i)*green/rect.height,
                         (rect.height-i)*blue/rect.height);
			g.setColor(c); g.drawLine(0, i, rect.width, i);
		}

		g.setFont( titleFont );
		// The title position is offset from the insets so it clears the window border.
		drawString(getInsets().left+35, getInsets().top+45, titleText, g);
		g.setFont(footFont);
		// The foot text is right-aligned, 10 pixels in from the frame's right edge.
		int width= g.getFontMetrics().stringWidth( footText );
		drawString (	getSize().width-10-width, 
                  getSize().height-45, 
                  footText, 
                  g );
	}

  /**
   * Draws a string.
   * @param x The x position.
   * @param y The y position.
   * @param text The text to paint.
   * @param g The graphic handler.
   */
	private void drawString (int x, int y, String text, Graphics g) {
	  // The shadow is drawn first, offset 4 pixels down and right, so the front text lies on top
	  // of it.
	  g.setColor(sColor);
	  g.drawString(text, x+4, y+4);
	  g.setColor(fColor);
	  g.drawString(text, x, y);
	}
}
