/*
 * Buffers bytes for an underlying stream and lets callers append strings encoded in a charset
 * looked up by name. The name first passes through EncodingUtils.resolveCharsetName.
 */
package com.alterel.encoding;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

public class CharsetOutputStream extends BufferedOutputStream {

	final CharsetEncoder encoder;

	public CharsetOutputStream(final OutputStream outputStream, final String charset, final int size) {
		super(outputStream, size);
		encoder = Charset.forName(EncodingUtils.resolveCharsetName(charset)).newEncoder();
	}

	public CharsetOutputStream append(final String text) throws IOException {
		// Only bytes up to the buffer's limit are written, because the backing array can be longer
		// than the encoded output.
		final ByteBuffer encodedString = encoder.encode(CharBuffer.wrap(text));
		super.write(encodedString.array(), 0, encodedString.limit());
		return this;
	}

}
