/*
 * A push button drawn with MIDP Graphics, using the position, size, font and focus flag it
 * inherits from LItem. paint draws a beveled box, a dotted frame when focused and centered text,
 * and keyIsPressed picks the raised or sunken look. keyPressed sets that flag; keyReleased clears
 * it and then notifies the registered listener, so one press and release gives one buttonAction
 * call.
 */
package com.evtetia;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class LButton extends LItem {
	private LButtonListener lBtnListener = null;
	/**
	 * True from keyPressed until keyReleased; while true, paint uses the darker colors, skips the
	 * shadow and draws the text one pixel to the right.
	 */
	private boolean keyIsPressed;
	private String field;
	
	/**
	 * Size defaults to 50 by 20 with empty text; the pressed flag and listener keep their field
	 * defaults of false and null.
	 */
	public LButton() {
		field = "";
		height = 20;
		width = 50;
	}
	
	public LButton(String str){
		height = 20;
		width = 50;
		lBtnListener = null;
		keyIsPressed = false;
		field = str;
	}
	
	public void setButtonListener(LButtonListener listener) {
		lBtnListener = listener;
	}
	
	public void setText(String s){
		field = s;
	}
	
	public String getText() {
		return field;
	}
	
	public void paint(Graphics g) {
		// The caller's color and font are saved here and restored at the end, so painting the
		// button leaves the Graphics state as it found it.
		int prev_col = g.getColor();
		Font f = g.getFont();
		
		g.setFont(font);
		// paint outer rect
		if(!keyIsPressed)
			g.setColor(0xFFFFFF);
		else
			g.setColor(0x000000);
		g.fillRect(left, top, width, height);
		
		// paint body
		if(!keyIsPressed)
			g.setColor(0xF1EFE2);
		else
			g.setColor(0xACA899);
		g.fillRect(left + 1, top + 1, width - 2, height - 2);
		
		// paint "horns" body
		g.setColor(0xCCCCCC);
		// The width - 3 and height - 3 sizes stop one pixel short of the body's right and bottom
		// edges: with left 0 and width 50, the body spans x 1..48 and this fill spans x 2..48.
		g.fillRect(left + 2, top + 2, width - 3, height - 3);

		// paint shadow if not pressed
		if(!keyIsPressed) {
			g.setColor(0x716F64);
			// Because fillRect covers only up to left + width - 1, these shadow lines sit one
			// pixel outside the filled box, along its bottom and right edges.
			g.drawLine(left, top + height, left + width, top + height);
			g.drawLine(left + width, top, left + width, top + height);
			
			g.setColor(0xACA899);
			g.drawLine(left + 1, top + height - 1, left + width - 1, top + height - 1);
			g.drawLine(left + width - 1, top + 1, left + width - 1, top + height - 1);
		}
		// paint focus border
		g.setColor(0x666666);
		
		// Each dotted line sets every second pixel: with left 0 and width 50, the top and bottom
		// rows get x = 4, 6, ..., 44.
		if(focused) {
			// u.light line
			for(int i = left + 4; i <= left + width - 5; i += 2)
				g.drawLine(i, top + 4, i, top + 4);
			// h.u.light line (vertical)
			for(int i = top + 4; i < top +  height - 5; i += 2)
				g.drawLine(left + 4, i, left + 4, i);
			
			// d.light line
			for(int i = left + 4; i <= left + width - 5; i += 2)
				g.drawLine(i, top + height - 4, i, top + height - 4);
			// h.d.light line (vertical)
			for(int i = top + 4; i < top +  height - 5; i += 2)
				g.drawLine(left + width - 4, i, left + width - 4, i);
		}
		// paint text value
		g.setColor(0x000000);
		String s = field;
		int string_w, string_h, x, y;
		string_w = g.getFont().stringWidth(s);
		string_h = g.getFont().getHeight();
		// Centers the text: with width 50 and text 30 wide, x = left + 25 - 15 = left + 10.
		x = left + width / 2 - string_w / 2;
		y = top + height / 2 - string_h / 2;
		if(!keyIsPressed)
			g.drawString(s, x, y, 0); //text in center
		else
			g.drawString(s, x + 1, y, 0); //text in center
		
		g.setFont(f);
		g.setColor(prev_col);
	}
	
	public boolean checkKeyCode(int keyCode) {
		boolean handled;
		// Only key code -5 counts as handled; every other code returns false.
		if(keyCode == -5) {// middle selected key
			handled = true;
		} else
			handled = false;
		return handled;	
	}
	
	public void setFocused(boolean focus) {
		focused = focus;
	}

	/**
	 * Returns true whatever i is.
	 */
	public boolean next(int i) {
		return true;
	}
	
	/**
	 * The listener is notified on release, not on press; if none is set, the release only clears
	 * the pressed look.
	 */
	public void keyReleased(int keyCode) {
		keyIsPressed = false;
		if(lBtnListener != null)
			lBtnListener.buttonAction(this);
	}

	public void keyPressed(int keyCode) {
		keyIsPressed = true;
	}

	public void keyRepeated(int keyCode) {
		
	}
}
