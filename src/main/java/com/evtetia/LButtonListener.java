/*
 * Callback that LButton.keyReleased invokes, passing the button itself.
 */
package com.evtetia;

public interface LButtonListener {
	public void buttonAction(LButton source);
}
