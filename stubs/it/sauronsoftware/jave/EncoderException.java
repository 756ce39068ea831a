// Stand-in for JAVE (it.sauronsoftware.jave, not served by any registry): failure of an encoding.
package it.sauronsoftware.jave;

public class EncoderException extends Exception {

	private static final long serialVersionUID = 1L;

	public EncoderException(String message) {
		super(message);
	}

	public EncoderException(Throwable cause) {
		super(cause);
	}
}
