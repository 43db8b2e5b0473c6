/*
 * A Writer that gathers everything written into an in-memory StringBuilder, read back with
 * toString. close and flush do nothing, so the writer stays usable after close.
 */
package com.brimemex.fatigue.util.io;

import java.io.Serializable;
import java.io.Writer;

public class StringBuilderWriter extends Writer
  implements Serializable
{
  private final StringBuilder builder;

  public StringBuilderWriter()
  {
    this.builder = new StringBuilder();
  }

  public StringBuilderWriter(int capacity)
  {
    this.builder = new StringBuilder(capacity);
  }

  public Writer append(char value)
  {
    this.builder.append(value);
    return this;
  }

  public Writer append(CharSequence sequence)
  {
    this.builder.append(sequence);
    return this;
  }

  public Writer append(CharSequence sequence, int start, int end)
  {
    this.builder.append(sequence, start, end);
    return this;
  }

  public void close()
  {
  }

  public void flush()
  {
  }

  public String toString()
  {
    return this.builder.toString();
  }

  /**
   * A null string is skipped. append(CharSequence) instead hands null to StringBuilder, which
   * appends the text "null".
   */
  public void write(String value)
  {
    if (value != null)
      this.builder.append(value);
  }

  /**
   * Writer's write(int) and write(char[]) route here. Out-of-range offset or length values throw
   * from StringBuilder, while null chars write nothing.
   */
  public void write(char[] chars, int offset, int length)
  {
    if (chars != null)
      this.builder.append(chars, offset, length);
  }
}
