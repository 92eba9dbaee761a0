package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Simple string list component with integrated check box
 */
public final class CheckBoxList extends SelectableList {

	/**
	 * Table of boolean value for storage of each check box status
	 */
	private Vector checkStates;
	
	/**
	 * Visual style
	 * 0 = check box | 1 = option button
	 */
	private byte style;
	
	/**
	 * Toggle the item row visible
	 * True = 1 item row visible
	 * False = number of current visible row
	 */
	private boolean collapsed;
	
	/**
	 * Store the value of item row when component is collapsed
	 */
	private int expandedRows;
	
	/**
	 * Constructor
	 * @param style
	 */
	public CheckBoxList(BaseScreen owner, byte style, int visible,
						boolean show, boolean collapse) {	
		//-- link attribute when object was created
		this.screen = owner;
		// The field starts at 0, so after this it equals the argument. Only bit 0 is ever read: 0
		// means check boxes, 1 means option buttons.
		this.style |= style;
		checkStates = new Vector();
		
		//-- configure default properties
		this.margin = 8;
		this.spacing = 1;
		// Row height is the text row plus spacing above and below plus 2 px. For example,
		// rowHeight 14 and spacing 1 give 14 + 2 + 2 = 18.
		this.itemHeight = (byte)(rowHeight + 2*spacing + 2);
		// Keep the requested row count even when collapsed, so setActive(true) can restore it.
		this.expandedRows = visible;
		this.hasMenuBar = show;
		this.collapsed = collapse;
		if (collapse) {
			visibleCount = 1;
		} else {
			visibleCount = visible;
		}
		
		//-- default dimension
		if (this.hasMenuBar) {
			// For example, 3 rows of 18 px with vPadding 2 give 54 + 4 + 23 = 81. The extra 23 px
			// is the menu strip, which paint leaves out of the border.
			this.height = visibleCount * itemHeight + 2*vPadding + 23; //<+23>=allocate menu
		} else {
			this.height = visibleCount * itemHeight + 2*vPadding;
		}
		
		//-- load image and others
		loadImages();
	}
	
	/**
	 * Change the state of component active
	 * @param state
	 */
	public final void setActive(boolean state) {
		// Relayout happens only for a collapsed list whose active state actually changes. Every
		// other call just stores the state and redraws.
		if (collapsed && this.active != state) {
			if (state) {
				visibleCount = expandedRows;
				topIndex = 0;
			} else {
				// Save the row count before shrinking to one row, so the next activation expands
				// to it again.
				expandedRows = visibleCount;
				visibleCount = 1;
				// A collapsed list shows only its first checked item, so scroll to it and move the
				// selector there.
				topIndex = findCheckedIndex();
				selectedIndex = topIndex;
			}
			//-- default dimension
			if (this.hasMenuBar) {
				this.height = visibleCount * itemHeight + 2*vPadding + 23; //<+23>=allocate menu
			} else {
				this.height = visibleCount * itemHeight + 2*vPadding;
			}
			screen.relayout();
			screen.dismissMenu();
			this.active = state;
		} else {
			this.active = state;
			screen.redraw(subForm);
		}
	}
	
	/**
	 * Load image from resource
	 */
	private void loadImages() {
		Vector collection = new Vector();
		try {
			// Image slot 0 is the unchecked picture and slot 1 the checked one. paint relies on
			// this order.
			if ((style & 0x01) == 0) { //<0>=check box mode
				collection.addElement(Image.createImage("/Image/check1.png"));
				collection.addElement(Image.createImage("/Image/check2.png"));
			} else { //<1>=option button mode
				collection.addElement(Image.createImage("/Image/radio1.png"));
				collection.addElement(Image.createImage("/Image/radio2.png"));
				// In option-button mode this entry is added before any item, so the first item
				// added starts checked. Each later item gets its own false entry. clear() removes
				// this preset entry too.
				checkStates.addElement(new Boolean(true)); //force pre checked
			}
			
			addImages(collection);
		} catch (IOException e) {;}
	}
	
	
	/**
	 * Append an item into component
	 * @param item
	 */
	public final void addItem(String item) {
		super.addItem(item);
		
		// checkStates runs parallel to the items, one Boolean per item at the same index.
		checkStates.addElement(new Boolean(false));
	}
	
	/**
	 * Remove all item
	 */
	public final void clear() {
		super.clear();
		
		checkStates.removeAllElements();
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
			boolean stateChecked;
			String token, text;
			int sign, imageID;
			
			// An item may be written as "N\ttext", where N is a decimal image index. The check box
			// is drawn at the margin, the icon 15 px further in and the text 30 px in. A prefix
			// that is not a decimal number makes parseInt throw.
			sign = getItem(i).indexOf("\t");
			if (sign != -1) {
				token = getItem(i).substring(0, sign);
				text = getItem(i).substring(sign+1);
				//-- convert string into index number
				imageID = Integer.parseInt(token, 10);
				//-- put checkbox gap
				stateChecked = ((Boolean)checkStates.elementAt(i)).booleanValue();
				if (stateChecked) {
					g.drawImage(getImage(1), x + hPadding + margin,
							 y + itemHeight*(i-topIndex) + vPadding + itemHeight/2,
							 Graphics.LEFT | Graphics.VCENTER);
				} else {
					g.drawImage(getImage(0), x + hPadding + margin,
							 y + itemHeight*(i-topIndex) + vPadding + itemHeight/2,
							 Graphics.LEFT | Graphics.VCENTER);
				}
				g.drawImage(getImage(imageID), x + 15 + hPadding + margin,
							 y + itemHeight*(i-topIndex) + vPadding + itemHeight/2,
							 Graphics.LEFT | Graphics.VCENTER);
				// With spacing 1, spacing/2 is 0 in integer division, so the text top sits on the
				// row top.
				g.drawString(text, x + 30 + hPadding + margin,
							 y + itemHeight*(i-topIndex) + vPadding + spacing/2,
							 Graphics.TOP | Graphics.LEFT);
			} else {
				//-- put checkbox gap
				stateChecked = ((Boolean)checkStates.elementAt(i)).booleanValue();
				if (stateChecked) {
					g.drawImage(getImage(1), x + hPadding + margin,
							 y + itemHeight*(i-topIndex) + vPadding + itemHeight/2,
							 Graphics.LEFT | Graphics.VCENTER);
				} else {
					g.drawImage(getImage(0), x + hPadding + margin,
							 y + itemHeight*(i-topIndex) + vPadding + itemHeight/2,
							 Graphics.LEFT | Graphics.VCENTER);
				}
				g.drawString(getItem(i), x + 15 + hPadding + margin,
							 y + itemHeight*(i-topIndex) + vPadding + spacing/2,
							 Graphics.TOP | Graphics.LEFT);
			}
		}
		
		//-- draw highlighted area
		if (!active) { //ensure the component is IN FOCUS
			// The highlight and border are drawn only while the component has focus.
			return;
		}
		int i = selectedIndex;
		//-- draw background
		g.setColor(lineColor);
		// Fill the selected row first, then redraw that item over it in borderColor.
		g.fillRect(x + hPadding, y + itemHeight*(i-topIndex) + vPadding,
				  width-2*hPadding, itemHeight);
		
		//-- draw the selected item
		g.setColor(screen.borderColor);
		boolean stateChecked;
		String token, text;
		int sign, imageID;
		
		sign = getItem(i).indexOf("\t");
		if (sign != -1) {
			token = getItem(i).substring(0, sign);
			text = getItem(i).substring(sign+1);
			//-- convert string into index number
			imageID = Integer.parseInt(token, 10);
			//-- put checkbox gap
			stateChecked = ((Boolean)checkStates.elementAt(i)).booleanValue();
			if (stateChecked) {
				g.drawImage(getImage(1), x + hPadding + margin,
						 y + itemHeight*(i-topIndex) + vPadding + itemHeight/2,
						 Graphics.LEFT | Graphics.VCENTER);
			} else {
				g.drawImage(getImage(0), x + hPadding + margin,
						 y + itemHeight*(i-topIndex) + vPadding + itemHeight/2,
						 Graphics.LEFT | Graphics.VCENTER);
			}
			g.drawImage(getImage(imageID), x + 15 + hPadding + margin,
						 y + itemHeight*(i-topIndex) + vPadding + itemHeight/2,
						 Graphics.LEFT | Graphics.VCENTER);
			g.drawString(text, x + 30 + hPadding + margin,
						 y + itemHeight*(i-topIndex) + vPadding + spacing/2,
						 Graphics.TOP | Graphics.LEFT);
		} else {
			//-- put checkbox gap
			stateChecked = ((Boolean)checkStates.elementAt(i)).booleanValue();
			if (stateChecked) {
				g.drawImage(getImage(1), x + hPadding + margin,
						 y + itemHeight*(i-topIndex) + vPadding + itemHeight/2,
						 Graphics.LEFT | Graphics.VCENTER);
			} else {
				g.drawImage(getImage(0), x + hPadding + margin,
						 y + itemHeight*(i-topIndex) + vPadding + itemHeight/2,
						 Graphics.LEFT | Graphics.VCENTER);
			}
			g.drawString(getItem(i), x + 15 + hPadding + margin,
						 y + itemHeight*(i-topIndex) + vPadding + spacing/2,
						 Graphics.TOP | Graphics.LEFT);
		}
		
		//-- draw innerbox & box outline
		if (hasBorder) {
			if (active) {
				g.setColor(screen.borderColor);
			} else {
				g.setColor(lineColor);
			}
			if (hasMenuBar) {
				// The outline stops above the 23 px menu strip that the height includes.
				g.drawRect(x, y, width-1, height-1 -23); //23=menu height
			} else {
				g.drawRect(x, y, width-1, height-1);
			}
		}
	}
	
	/**
	 * Check the specified item index is checked
	 * @param index
	 */
	public final boolean isChecked(int index) {
		Boolean value = (Boolean)checkStates.elementAt(index);
		return value.booleanValue();
	}
	
	/**
	 * Find the specified checked item index
	 */
	public final int findCheckedIndex() {
		// Returns the first checked index, or -1 when no item is checked.
		for (int i=0; i<getItemCount(); i++) {
			if (isChecked(i) == true) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Boolean value of check box
	 * @param index <code>int</code> index of current item index
	 * @param check <code>boolean</code> status of check box
	 */
	public final void setChecked(int index, boolean check) {
		// In option-button mode the check argument is ignored. The given index always becomes the
		// single checked item.
		if ((style & 0x01) != 0) { //style= <1>-radio button
			//-- remove previous selected
			for (int i=0; i<getItemCount(); i++) {
				if (isChecked(i) == true) {
					// Remove and re-insert replaces the entry in place, so every other index keeps
					// its position.
					checkStates.removeElementAt(i); //remove old one
					checkStates.insertElementAt(new Boolean(false), i);
					break;
				}
			}
			//-- reset current selected
			checkStates.removeElementAt(index); //remove old one
			checkStates.insertElementAt(new Boolean(true), index);
		} else { //style= <0>-check box
			checkStates.removeElementAt(index); //remove old one
			checkStates.insertElementAt(new Boolean(check), index);
		}
		
		// While collapsed and unfocused, the one visible row follows the newly checked item.
		if (collapsed && !active) {
			//-- attach selector to selected item
			topIndex = index;
			selectedIndex = topIndex;
		}
	}
	
	/**
	 * Event handler for key action
	 * @param keyCode 
	 */
	public final void handleKeyAction(int keyCode) {
		switch (keyCode) {
		case Canvas.KEY_NUM1:
		case Canvas.KEY_NUM2:
		case Canvas.KEY_NUM3:
		case Canvas.KEY_NUM4:
		case Canvas.KEY_NUM5:
		case Canvas.KEY_NUM6:
		case Canvas.KEY_NUM7:
		case Canvas.KEY_NUM8:
		case Canvas.KEY_NUM9:
			if ((style & 0x01) != 0) { //style= <1>-radio button
				// KEY_NUM1 to KEY_NUM9 are consecutive key codes, so keys 1 to 9 pick items 0 to
				// 8. Keys past the item count do nothing.
				int value = keyCode - Canvas.KEY_NUM1;
				if (value < getItemCount()) {
					// Pressing the key of the item that is already selected and checked sends no
					// event. Digits in check-box mode are also ignored and are not passed to the
					// superclass.
					if (selectedIndex != value || isChecked(selectedIndex) == false) {
						selectedIndex = value;
						setChecked(selectedIndex, true); //1=set checked
						screen.onSelectionChanged(this, selectedIndex, true);
						return;
					}
				}
			}
			break;
		case -7:
			// Reports index -1 to the screen instead of an item.
			screen.onSelectionChanged(this, -1, true);
			return;
		case -6:
		case -5:
			if ((style & 0x01) != 0) { //style= <1>-radio button
				for (int i=0; i<getItemCount(); i++) {
					if (isChecked(i) == true) {
						checkStates.removeElementAt(i); //remove old one
						checkStates.insertElementAt(new Boolean(false), i);
						break;
					}
				}
				// Uncheck the previous item first, so only one option stays checked.
				checkStates.removeElementAt(selectedIndex); //remove old one
				checkStates.insertElementAt(new Boolean(true), selectedIndex);
			} else { //style= <0>-check box
				Boolean check = ((Boolean)checkStates.elementAt(selectedIndex));
				checkStates.removeElementAt(selectedIndex); //remove old one
				checkStates.insertElementAt(new Boolean(!check.booleanValue()), selectedIndex);
			}
			
			// In mode 5 only this component is redrawn; otherwise the whole subForm is redrawn.
			if (mode == 5) {
				screen.redraw(this);
			} else {
				screen.redraw(subForm);
			}
			screen.onSelectionChanged(this, selectedIndex, true);
			break;
		default:
			super.handleKeyAction(keyCode);
		}
	}
}
