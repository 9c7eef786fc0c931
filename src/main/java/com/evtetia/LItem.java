package com.evtetia;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// the base of every widget that an LCanvas lays out, paints and hands the keys to
public abstract class LItem {
	/**
	 * Position and size in pixels, set from outside through the setters, which keep any value as
	 * given, negative included.
	 */
	protected int top;
	protected int left;
	protected int width;
	protected int height;
	protected boolean focused;
	protected Font font = Font.getDefaultFont();
	protected LCanvas parent;
	/**
	 * At most one listener: setting another replaces it, and null silences fireItemStateChanged.
	 */
	private LItemStateChanged itemStateListener;

	public int getTop() {
		return top;
	}
	public void setTop(int top) {
		this.top = top;
	}
	public int getLeft() {
		return left;
	}
	public void setLeft(int left) {
		this.left = left;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	// labels say no: the focus passes over them
	public boolean canBeFocused() {
		return true;
	}
	// painted after all items, over them (a combo box's open list)
	public void paintExtra(Graphics g) {
	}
	public void setItemStateListener(LItemStateChanged listener) {
		itemStateListener = listener;
	}
	protected void fireItemStateChanged() {
		if (itemStateListener != null)
			itemStateListener.itemStateChanged(this);
	}
	public abstract void paint(Graphics g);
	// true where this item handles the key itself
	public abstract boolean checkKeyCode(int keyCode);
	public abstract void keyPressed(int keyCode);
	public abstract void keyReleased(int keyCode);
	public abstract void keyRepeated(int keyCode);
	public abstract void setFocused(boolean focused);
	// direction: 2 down, 1 up; true where the focus may leave this item
	public abstract boolean next(int direction);
}
