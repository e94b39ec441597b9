/*
 * Turns a throwable into a short CRC32-based signature, so that crashes from the same place in the
 * code group together. hashStackTrace takes the innermost cause's trace and prefers a frame from
 * the app's own packages. hashKnownException hashes either the exception text or the top frame,
 * for listed exception types. Both first pass the chosen text through trimStackFrame, which
 * removes addresses and line numbers so the same code place gives the same hash across runs.
 */
package com.ixvatra.security;

import android.text.TextUtils;

import java.util.zip.CRC32;

public class StackTraceHasher
{
  // Replaces object addresses and drops the line number so equal frames hash alike.
  private static String trimStackFrame(String frame)
  {
    // In "Foo{41a2c3} x", the braces and their contents become " -ADDR- ".
    int openIndex = frame.indexOf("{");
    int closeIndex = frame.indexOf("}");
    if ((openIndex != -1) && (closeIndex != -1))
    {
      int end = closeIndex + 1;
      if (end > frame.length())
        end = frame.length();
      frame = frame.replace(frame.substring(openIndex, end), " -ADDR- ").trim();
    }
    int atIndex = frame.indexOf("@");
    if (atIndex != -1)
    {
      // The '@' and up to 8 characters after it are replaced. The end is clamped to the string's
      // length when fewer characters remain.
      int end = atIndex + 9;
      if (end > frame.length())
        end = frame.length();
      frame = frame.replace(frame.substring(atIndex, end), " -ADDR- ").trim();
    }
    if (frame.indexOf("(") != -1)
    {
      // When a '(' is present, everything from the last ':' onward is dropped, so
      // "a.B.c(B.java:42)" becomes "a.B.c(B.java".
      int colonIndex = frame.lastIndexOf(":");
      if (colonIndex != -1)
        return frame.substring(0, colonIndex).trim();
    }
    return frame;
  }

  // Stack trace of the innermost cause.
  private static StackTraceElement[] findStackTrace(Throwable throwable)
  {
    StackTraceElement[] elements = null;
    // Walks the cause chain and keeps the trace of the last throwable in it. A null input gives
    // null.
    while (throwable != null)
    {
      elements = throwable.getStackTrace();
      throwable = throwable.getCause();
    }
    return elements;
  }

  public static String hashStackTrace(Throwable throwable)
  {
    StackTraceElement[] elements = findStackTrace(throwable);
    // Returns the fixed code "1001" for a null throwable, and "1002" when even the outer throwable
    // has no frames.
    if ((throwable == null) && (elements == null))
      return "1001";
    // If the innermost cause has an empty trace, the outer throwable's own trace is used instead.
    if ((elements == null) || (elements.length == 0))
      elements = throwable.getStackTrace();
    if ((elements == null) || (elements.length == 0))
      return "1002";
    String ownFrame = "";
    String firstFrame = "";
    boolean isFirst = true;
    for (StackTraceElement element : elements)
    {
      // Empty frames and frames that mention android.os.Parcel are passed over, so they are
      // neither chosen nor counted as the first frame.
      if ((TextUtils.isEmpty(element.toString())) || (element.toString().contains("android.os.Parcel")))
        continue;
      // The first frame under one of the listed package prefixes wins outright. Otherwise the
      // first frame that survived the filter is used, or "" if none did.
      if ((element.toString().contains("com.alterel.")) || (element.toString().contains("com.ixvatra.")) || (element.toString().contains("com.drarivik.")) || (element.toString().contains("ks.cm.")))
      {
        ownFrame = element.toString();
        break;
      }
      if (!isFirst)
        continue;
      firstFrame = element.toString();
      isFirst = false;
    }
    String trimmed = !TextUtils.isEmpty(ownFrame) ? trimStackFrame(ownFrame) : trimStackFrame(firstFrame);
    CRC32 crc = new CRC32();
    // getBytes uses the platform default charset. The CRC32 value is unsigned, from 0 to
    // 4294967295, and is returned in decimal.
    crc.update(trimmed.getBytes());
    return Long.toString(crc.getValue());
  }

  // First list hashes the exception text, second list hashes the top frame.
  private static long hashKnownException(Throwable throwable, StackTraceElement[] elements)
  {
    long hash = 0L;
    // A result of 0 means there was no input or no listed type matched.
    if ((throwable == null) || (elements == null) || (elements.length == 0))
      return hash;
    String description = throwable.toString();
    String[] messageTypes = new String[20];
    messageTypes[0] = "java.lang.RuntimeException";
    messageTypes[1] = "java.lang.UnsatisfiedLinkError";
    messageTypes[2] = "java.lang.IllegalArgumentException";
    messageTypes[3] = "java.lang.AssertionError";
    messageTypes[4] = "java.lang.SecurityException";
    messageTypes[5] = "java.lang.UnsupportedOperationException";
    messageTypes[6] = "android.database.sqlite.SQLiteException";
    messageTypes[7] = "java.lang.NoClassDefFoundError";
    messageTypes[8] = "android.content.ActivityNotFoundException";
    messageTypes[9] = "android.app.RemoteServiceException";
    messageTypes[10] = "java.lang.IllegalStateException";
    messageTypes[11] = "java.lang.IncompatibleClassChangeError";
    messageTypes[12] = "android.view.WindowManager$BadTokenException";
    messageTypes[13] = "android.database.CursorWindowAllocationException";
    messageTypes[14] = "android.database.sqlite.SQLiteDiskIOException";
    messageTypes[15] = "android.database.sqlite.SQLiteDatabaseLockedException";
    messageTypes[16] = "android.content.res.Resources$NotFoundException";
    messageTypes[17] = "java.util.concurrent.TimeoutException";
    messageTypes[18] = "java.lang.NoSuchMethodError";
    messageTypes[19] = "java.lang.NoSuchFieldError";
    // This is a substring match on toString, so a listed name that appears inside the message also
    // matches. This first list is checked before the second, so IllegalArgumentException always
    // takes this branch.
    for (int j = 0; j < messageTypes.length; j++)
    {
      String type = messageTypes[j];
      if (description.indexOf(type) != -1)
      {
        // The whole description is trimmed, so "java.lang.IllegalStateException: bad (x:1)" is cut
        // to "java.lang.IllegalStateException: bad (x".
        String trimmed = trimStackFrame(description);
        CRC32 messageCrc = new CRC32();
        messageCrc.update(trimmed.getBytes());
        CRC32 typeCrc = new CRC32();
        typeCrc.update(type.getBytes());
        // Two unsigned 32-bit CRCs add up to at most about 8.6 billion, which fits in a long.
        return messageCrc.getValue() + typeCrc.getValue();
      }
    }
    String[] frameTypes = new String[11];
    frameTypes[0] = "java.lang.OutOfMemoryError";
    frameTypes[1] = "java.lang.NullPointerException";
    frameTypes[2] = "java.lang.IllegalArgumentException";
    frameTypes[3] = "java.util.NoSuchElementException";
    frameTypes[4] = "java.util.ConcurrentModificationException";
    frameTypes[5] = "java.lang.IndexOutOfBoundsException";
    frameTypes[6] = "java.lang.ArrayIndexOutOfBoundsException";
    frameTypes[7] = "java.util.NoSuchElementException";
    frameTypes[8] = "java.lang.StackOverflowError";
    frameTypes[9] = "java.lang.ExceptionInInitializerError";
    frameTypes[10] = "java.lang.ClassCastException";
    for (int m = 0; m < frameTypes.length; m++)
    {
      String type = frameTypes[m];
      if (description.indexOf(type) != -1)
      {
        // Only the top frame, elements[0], is hashed here, so the message text doesn't change the
        // result for these types.
        String trimmed = trimStackFrame(elements[0].toString());
        CRC32 frameCrc = new CRC32();
        frameCrc.update(trimmed.getBytes());
        CRC32 typeCrc = new CRC32();
        typeCrc.update(type.getBytes());
        return frameCrc.getValue() + typeCrc.getValue();
      }
    }
    return hash;
  }
}
