/*
 * Draws one line of text in the item's font and a set colour, with an optional background fill, at
 * the item's left and top. Its size is recomputed from the font whenever the text is set, and it
 * never takes focus.
 */
package com.evtetia;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class LLabel extends LItem {
	private String text;
	private int fontColor;
	private int backGroundColor;
	/**
	 * Both constructors give black text and no background; empty text makes the width 0.
	 */
	public LLabel() {
		super();
		text="";
		backGroundColor=-1;
		fontColor=0;
		this.setHeight(font.getHeight());
		this.setWidth(font.stringWidth(text));
	}
	public LLabel(String s) {
		super();
		text=s;
		backGroundColor=-1;
		fontColor=0;
		this.setHeight(font.getHeight());
		this.setWidth(font.stringWidth(text));
	}
	public void setText(String s) {
		text=s;
		this.setHeight(font.getHeight());
		this.setWidth(font.stringWidth(text));		
	}
	public void paint(Graphics g) {
		
		// The caller's colour and font are saved and restored so painting a label leaves them
		// unchanged for later items.
		int col = g.getColor();
		Font fon=g.getFont();
		g.setFont(font);
		// a negative background color means transparent
		if(backGroundColor>=0) {
			g.setColor(backGroundColor);
			g.fillRect(left, top, font.stringWidth(text), font.getHeight());
		
		}
		g.setColor(fontColor);
		g.drawString(text, left, top, 0);
		g.setColor(col);
		g.setFont(fon);
	}

	@Override
	public boolean canBeFocused() {
		return false;
	}
	@Override
	public boolean checkKeyCode(int keyCode) {
		// Accepts only key code -5, which the empty key handlers below then ignore.
		if(keyCode==-5) return true;
		return false;
	}

	@Override
	public void keyPressed(int keyCode) {

	}

	@Override
	public void keyReleased(int keyCode) {

	}

	@Override
	public void keyRepeated(int keyCode) {
		
	}
	@Override
	public void setFocused(boolean focused) {
		this.focused=focused;
	}
	@Override
	public boolean next(int incx) {
		 return true;
	}

}
