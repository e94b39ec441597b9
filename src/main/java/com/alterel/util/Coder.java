package com.alterel.util;

/* package */ abstract class Coder {
    /**
     * The caller allocates output; after process only the first outputLength bytes are valid, and
     * output may be longer, as the decode path shows by trimming it.
     */
    public byte[] output;
    public int outputLength;

    /**
     * Encode/decode another block of input data.  <br>this.output
     * is provided by the caller, and must be big enough to hold
     * all the coded data.  On exit, this.outputLength is set to
     * the length of the actual coded data.
     *
     * @param input the input array to convert
     * @param offset the index of the first input byte to convert
     * @param len the number of input bytes to convert
     * @param finish true if this is the final call to process for this
     *     object.  Will finalize the coder state and include any final
     *     bytes in the output.
     *
     * @return true if the input so far is good; false if some error has
     *     been detected in the input stream..
     */
    public abstract boolean process(byte[] input, int offset, int len, boolean finish);

    /**
     * @return the maximum number of bytes a call to process()
     *     could produce for the given number of input bytes.  This may
     *     be an overestimate.
     */
    public abstract int maxOutputSize(int len);
}
