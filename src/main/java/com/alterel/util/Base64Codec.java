package com.alterel.util;

import java.io.UnsupportedEncodingException;

/**
 * Utilities for encoding and decoding the Base64 representation of
 * binary data.  See RFCs <a
 * href="http://www.ietf.org/rfc/rfc2045.txt">2045</a> and <a
 * href="http://www.ietf.org/rfc/rfc3548.txt">3548</a>.
 */
public class Base64Codec {
    /**
     * Default values for encoder/decoder flags.
     */
    public static final int DEFAULT = 0;

    /**
     * Encoder flag bit to omit the padding '=' characters at the end
     * of the output (if any).
     */
    public static final int NO_PADDING = 1;

    /**
     * Encoder flag bit to omit all line terminators (i.e., the output
     * will be on one long line).
     */
    public static final int NO_WRAP = 2;

    /**
     * Encoder flag bit to indicate lines should be terminated with a
     * CRLF pair instead of just an LF.  Has no effect if {@code
     * NO_WRAP} is specified as well.
     */
    public static final int CRLF = 4;

    /**
     * Encoder/decoder flag bit to indicate using the "URL and
     * filename safe" variant of Base64 (see RFC 3548 section 4) where
     * {@code -} and {@code _} are used in place of {@code +} and
     * {@code /}.
     */
    public static final int URL_SAFE = 8;

    /**
     * Flag bit 16; passed on to the coder unchanged.
     */
	public static final int NO_CLOSE = 16;	

    // --------------------------------------------------------
    // decoding
    // --------------------------------------------------------

    /**
     * Decode the Base64-encoded input String into a newly-allocated
     * byte[] using the given flags.
     *
     * @return a byte array containing the decoded data bytes.
     *
     * @throws IllegalArgumentException if the input contains
     * incorrect padding
     */
    public static byte[] decode(String str, int flags) {
        // getBytes uses the platform default charset; Base64 text is ASCII, so only other
        // characters are affected.
        return decode(str.getBytes(), flags);
    }

    /**
     * Decode the Base64-encoded input array into a newly-allocated
     * byte[] using the given flags.
     *
     * @return a byte array containing the decoded data bytes.
     *
     * @throws IllegalArgumentException if the input contains
     * incorrect padding
     */
    public static byte[] decode(byte[] input, int flags) {
        // input must not be null; the whole array is decoded.
        return decode(input, 0, input.length, flags);
    }

    /**
     * Decode the Base64-encoded input array into a newly-allocated
     * byte[] using the given flags.
     *
     * @return a byte array containing the decoded data bytes.
     *
     * @throws IllegalArgumentException if the input contains
     * incorrect padding
     */
    public static byte[] decode(byte[] input, int offset, int len, int flags) {
        // Allocate space for the most data the input could represent.
        // (It could contain less if it contains whitespace, etc.)
        Base64Decoder decoder = new Base64Decoder(flags, new byte[len*3/4]);

        // The buffer of len*3/4 bytes is an upper bound: "QQ==" gets 3 bytes but decodes to 1, so
        // the result is trimmed below. A false return means the input is bad.
        if (!decoder.process(input, offset, len, true)) {
            throw new IllegalArgumentException("bad base-64");
        }

        // Maybe we got lucky and allocated exactly enough output space.
        if (decoder.outputLength == decoder.output.length) {
            // Returned as is, with no copy.
            return decoder.output;
        }

        // Need to shorten the array, so allocate a new one of the
        // right size and copy.
        byte[] temp = new byte[decoder.outputLength];
        // Copies only the valid bytes.
        System.arraycopy(decoder.output, 0, temp, 0, decoder.outputLength);
        return temp;
    }

    // --------------------------------------------------------
    // encoding
    // --------------------------------------------------------

    /**
     * Base64-encode the given data and return a newly allocated
     * String with the result.
     *
     * @param input	     the data to encode
     * @param flags      controls certain features of the encoded output.
     *                   Passing {@code DEFAULT} results in output that
     *                   adheres to RFC 2045.
     */
    public static String encodeToString(byte[] input, int flags) {
        try {
            return new String(encode(input, flags), "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            // US-ASCII is guaranteed to be available.
            throw new AssertionError(e);
        }
    }

    /**
     * Base64-encode the given data and return a newly allocated
     * String with the result.
     *
     * @param input    the data to encode
     * @param offset   the position within the input array at which to
     *                 start
     * @param len      the number of bytes of input to encode
     * @param flags    controls certain features of the encoded output.
     *                 Passing {@code DEFAULT} results in output that
     *                 adheres to RFC 2045.
     */
    public static String encodeToString(byte[] input, int offset, int len, int flags) {
        try {
            return new String(encode(input, offset, len, flags), "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            // US-ASCII is guaranteed to be available.
            throw new AssertionError(e);
        }
    }

    /**
     * Base64-encode the given data and return a newly allocated
     * byte[] with the result.
     *
     * @param input the data to encode
     * @param flags controls certain features of the encoded output.
     *              Passing {@code DEFAULT} results in output that
     *              adheres to RFC 2045.
     */
    public static byte[] encode(byte[] input, int flags) {
        return encode(input, 0, input.length, flags);
    }

    /**
     * Base64-encode the given data and return a newly allocated
     * byte[] with the result.
     *
     * @param input    the data to encode
     * @param offset   the position within the input array at which to
     *                 start
     * @param len      the number of bytes of input to encode
     * @param flags    controls certain features of the encoded output.
     *                 Passing {@code DEFAULT} results in output that
     *                 adheres to RFC 2045.
     */
    public static byte[] encode(byte[] input, int offset, int len, int flags) {
        // The output array stays null until its exact size is known.
        Base64Encoder encoder = new Base64Encoder(flags, null);

        // Compute the exact length of the array we will produce.
        int output_len = len / 3 * 4;

        // Account for the tail of the data and the padding bytes, if any.
        if (encoder.doPadding) {
            // With padding each started 3-byte group adds 4 characters: 10 bytes give 12 + 4 = 16.
            if (len % 3 > 0) {
                output_len += 4;
            }
        } else {
            // Without padding a 1-byte tail adds 2 characters and a 2-byte tail adds 3: 10 bytes
            // give 12 + 2 = 14.
            switch (len % 3) {
                case 0: break;
                case 1: output_len += 2; break;
                case 2: output_len += 3; break;
            }
        }

        // Account for the newlines, if any (one per 57 input bytes).
        if (encoder.lineWrap && len > 0) {
            // A break follows every started 57-byte line, the last one included: 100 bytes take 2
            // breaks, or 4 bytes with CRLF; empty input gets none.
            output_len += (((len-1) / 57) + 1) *
                (encoder.crlf ? 2 : 1);
        }

        // The size must match exactly, because this array is returned untrimmed.
        encoder.output = new byte[output_len];
        encoder.process(input, offset, len, true);

        // Checked only when assertions are enabled.
        assert encoder.outputLength == output_len;
        return encoder.output;
    }

    private Base64Codec() { }  // don't instantiate
}
