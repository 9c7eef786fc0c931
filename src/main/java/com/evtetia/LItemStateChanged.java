/*
 * Callback interface that receives the LItem whose state has changed.
 */
package com.evtetia;

public interface LItemStateChanged {
	public abstract void itemStateChanged(LItem e);
}
