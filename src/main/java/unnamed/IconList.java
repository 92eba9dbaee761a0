package unnamed;

import javax.microedition.lcdui.Graphics;

public final class IconList extends SelectableList {

	public IconList(BaseScreen owner) {
		this.screen = owner;
	}
	
	/**
	 * This constructor leaves screen unset and makes each row one pixel taller.
	 */
	public IconList() {
		rowHeight++;
	}
	
	/**
	 * Event handler for key action
	 * @param keyCode 
	 */
	public final void handleKeyAction(int keyCode) {
		super.handleKeyAction(keyCode);
	}
	
	/**
	 * Draw the component list to the screen.
	 * @param g <code>Graphics object</code>
	 */
	public final void paint(Graphics g) {
		g.setFont(font);
		
		super.paint(g);
		
		//-- draw item list
		g.setColor(textColor);
		for (int i=topIndex; i<(visibleCount+topIndex); i++) {
			String token, text;
			int sign, imageID;
			
			// Items may be "N\ttext", where N is a decimal image index. The icon sits at the
			// margin and the text 16 px plus a second margin to its right.
			sign = getItem(i).indexOf("\t");
			if (sign != -1) {
				token = getItem(i).substring(0, sign);
				text = getItem(i).substring(sign+1);
				//-- convert string into index number
				imageID = Integer.parseInt(token, 10);
				g.drawImage(getImage(imageID), x + hPadding + margin,
							 y + itemHeight*(i-topIndex) + vPadding + spacing,
							 Graphics.LEFT | Graphics.TOP);
				g.drawString(text, x + 16 + hPadding + 2*margin,
							 y + itemHeight*(i-topIndex) + vPadding + spacing + 1,
							 Graphics.TOP | Graphics.LEFT);
			} else {
				g.drawString(getItem(i), x + hPadding + margin,
							 y + itemHeight*(i-topIndex) + vPadding + spacing + 1,
							 Graphics.TOP | Graphics.LEFT);
			}
		}
		
		//-- draw highlighted area
		//-- get row selected
		int i = selectedIndex;
		// A negative selectedIndex means nothing is selected, so no highlight is drawn.
		if (i >= 0) {
			//-- draw background
			g.setColor(screen.selectionColor);
			g.fillRect(x + hPadding, y + itemHeight*(i-topIndex) + vPadding + 1,
					  width-2*hPadding, itemHeight);

			//-- draw the selected item
			g.setColor(0x00FFFFFF); //white
			String token, text;
			int sign, imageID;

			sign = getItem(i).indexOf("\t");
			if (sign != -1) {
				token = getItem(i).substring(0, sign);
				text = getItem(i).substring(sign+1);
				//-- convert string into index number
				imageID = Integer.parseInt(token, 10);
				g.drawImage(getImage(imageID), x + hPadding + margin,
							 y + itemHeight*(i-topIndex) + vPadding + spacing,
							 Graphics.LEFT | Graphics.TOP);
				g.drawString(text, x + 16 + hPadding + 2*margin,
							 y + itemHeight*(i-topIndex) + vPadding + spacing,
							 Graphics.TOP | Graphics.LEFT);
			} else {
				g.drawString(getItem(i), x + hPadding + margin,
							 y + itemHeight*(i-topIndex) + vPadding + spacing,
							 Graphics.TOP | Graphics.LEFT);
			}
		}
				
		//-- draw scrollbar
		g.setColor(lineColor);
		// The divider line stops 23 px above the bottom, leaving room for the menu strip.
		g.drawLine(width-hPadding, y + vPadding,
				   width-hPadding, y + height-23-vPadding);//23=menu
		
		//-- draw innerbox & box outline
		if (hasBorder) {
			//-- inner box
			g.setColor(screen.accentColor);
			// The 23 px menu strip is always subtracted here, whether or not a menu bar is shown.
			g.drawRect(x+1, y+1, width-3, height-3-23); //23=menu - allocate menu
			//-- box outline
			if (active) {
				g.setColor(screen.borderColor);
			} else {
				g.setColor(lineColor);
			}
			g.drawRect(x, y, width-1, height-1-23); //23=menu - allocate menu
		}
	}
}
