/*
 * Checked exception that carries only a message, handed to Exception's constructor.
 */
package com.telnero.sdk.exception;

public class JyslException extends Exception{

	public JyslException(String msg) {
		super(msg);
	}

}
