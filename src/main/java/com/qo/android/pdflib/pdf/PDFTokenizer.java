/*
 * Splits one PDF content stream, or an array of them, into tokens as if the parts were a single
 * byte sequence, reading through a 256-byte buffer and writing each token into a caller-supplied
 * PdfValue. The constructor collects the stream parts, records each part's length and opens the
 * first. fillBuffer refills from the current part and, once a part is exhausted, closes it and
 * opens the next. nextToken, readByte, peekByte, skipLine and seek all share pos, bufferEnd and
 * the current stream, so a raw byte read between tokens continues exactly where the last token
 * stopped. getProgress turns finished part lengths plus the position in the current part into a
 * percentage that does not decrease.
 */
package com.qo.android.pdflib.pdf;

import java.io.IOException;

/**
 * This class tokenizes PDF.  It can tokenize ordinary PDF data, as well as
 * tokenize content streams.  Content streams define what to paint in the
 * document, and are one of the data components of a page.  Given a stream
 * or an array of streams, the class returns logical tokens, which can also
 * be PDF operators.
 */

final class PDFTokenizer
{
	/**
	 * Each array element's length goes into partLengths at that element's index, and totalLength
	 * is their sum; two streams of 100 and 300 bytes give partLengths {100, 300} and totalLength
	 * 400.
	 */
	PDFTokenizer(XrefTable xref, Object obj)
	{
		// Create a PdfArray of PDFStream's in case we have a content array or
		// a generic stream
		contents = new PdfArray(xref);
		if (obj instanceof PdfStream)
		{
			contents.add(obj);
			totalLength += ((PdfStream) obj).getSource().getDataLength();
			partCount = 1;
			partLengths = new int[1];
			partLengths[0] = totalLength;

		}
		else if (obj instanceof PdfArray)
		{
			PdfArray array = (PdfArray) obj;
			partCount = array.size();
			partLengths = new int[partCount];
			for (int i = 0; i < partCount; i++)
			{
				Object stream = array.getObject(i);
				if (stream instanceof PdfStream)
				{
					contents.add(stream);
					partLengths[i] = ((PdfStream) stream).getSource().getDataLength();
					totalLength += partLengths[i];
				}
				else
					PdfLog.error(-1, "Bad content object");
			}
		}
		else
			PdfLog.error(-1, "Bad content object");

		partIndex = 0;
		currentStream = null;
		// With no stream collected, currentStream stays null and bufferEnd stays 0, so every later
		// read reports end of data (nextToken gives type 12, readByte gives -1).
		if (contents.size() > 0)
		{
			// Open the first stream
			currentStream = (PdfStream) contents.getObject(partIndex);
			currentSource = currentStream.getSource();
			currentStream.reset();
			// baseOffset is the part's start offset; getPosition and seek add bufferOffset and pos
			// to it to get absolute offsets.
			baseOffset = currentStream.getOffset();
			buffer = new byte[256];
			try
			{
				// Keeps the IOException handler legal
				if (false)
				{
					throw (IOException) null;
				}
				bufferEnd = currentStream.read(buffer, 0, buffer.length);
			}
			catch (IOException e)
			{
				// Ignored; an empty buffer moves on to the next stream below
			}
			// A first part that yields no bytes is passed over at once by letting fillBuffer open
			// the following part.
			if (bufferEnd == 0)
			{
				fillBuffer(true);
			}
		}

		// charBuffer starts at 256 chars and doubles whenever a string or name outgrows it.
		charBuffer = new char[charCapacity];
		charCount = 0;
	}


	/**
	 * All done with this tokenizer.  This closes the current stream.
	 */
	final void close()
	{
		if (currentStream != null)
		{
			currentStream.close();
		}

		buffer = null;
	}


	/**
	 * Returns the next byte as 0 to 255, refilling the buffer (and crossing into the next part)
	 * when it is used up; -1 once all parts are exhausted.
	 */
	private int readByte()
	{
		if (pos < bufferEnd)
		{
			return buffer[pos++] & 0xff;
		}
		else if (fillBuffer(true) > 0)
		{
			return buffer[pos++] & 0xff;
		}
		else
		{
			return -1;
		}
	}


	/**
	 * Same lookup as readByte but leaves pos where it is, except that a refill resets pos to 0.
	 */
	private int peekByte()
	{
		if (pos < bufferEnd)
		{
			return buffer[pos] & 0xff;
		}
		else if (fillBuffer(true) > 0)
		{
			return buffer[pos] & 0xff;
		}
		else
		{
			return -1;
		}
	}


	/**
	 * Resets pos to 0 and returns the new bufferEnd, 0 or less at the end of all data. A read that
	 * filled all 256 bytes is taken to mean the part may hold more, so the part is read again; a
	 * short or empty read ends the part. With moreNeeded false the method then returns -1 and
	 * stays on the current part; otherwise it closes the part and opens following ones until one
	 * yields bytes or none remain.
	 */
	private int fillBuffer(boolean moreNeeded)
	{
		pos = 0;
		if (currentStream != null)
		{
			if (bufferEnd == 256)
			{
				// Buffer was full, read more
				chunkBase = bufferEnd;

				try
				{
					// Keeps the IOException handler legal
					if (false)
					{
						throw (IOException) null;
					}
					bufferEnd = currentStream.read(buffer, 0, 256);
				}
				catch (IOException e)
				{
					// A failed refill surfaces as PDFIOException, whereas the constructor's first
					// read ignores the failure.
					throw new PDFIOException(e.getMessage());
				}
				if (bufferEnd > 0)
				{
					bufferOffset += 256;
					return bufferEnd;
				}
				else if (!moreNeeded)
				{
					return -1;
				}
			}
			else
			{
				if (!moreNeeded)
				{
					return -1;
				}
			}

			// consumedBase sums the lengths of finished parts; after a 100-byte first part it
			// becomes 100.
			consumedBase += partLengths[partIndex];
			// Done with last buffer
			currentStream.close();
			currentStream = null;
			bufferEnd = -1;
			chunkBase = 0;
			// Stops at the last part; if there is no later part, currentStream stays null, so
			// getPosition returns -1 and further refills just return -1.
			while (bufferEnd <= 0 && partIndex < contents.size() - 1)
			{
				if (currentStream != null)
				{
					currentStream.close();
				}
				partIndex++;
				currentStream = (PdfStream) contents.getObject(partIndex);
				currentSource = currentStream.getSource();
				currentStream.reset();
				baseOffset = currentStream.getOffset();
				// Positions are now relative to the new part's baseOffset, so the within-part
				// counters restart at 0.
				bufferOffset = 0;
				pos = 0;
				bufferEnd = -1;
				try
				{
					// Keeps the IOException handler legal
					if (false)
					{
						throw (IOException) null;
					}
					bufferEnd = currentStream.read(buffer, 0, 256);
				}
				catch (IOException e)
				{
					throw new PDFIOException(e.getMessage());
				}
			}

		}
		return bufferEnd;

	}


	/**
	 * Reads the next token into the given value.  Token types: 1 integer,
	 * 2 real, 4 name, 5 operator or delimiter, 6 string, 11 boolean,
	 * 12 end of data, 13 illegal character, 14 null.
	 */
	final void nextToken(PdfValue value)
	{
		// Scanning uses the local index i and stores it back into pos only at the end, so the
		// whole token is consumed at once.
		int i = pos;
		int c;
		while (true)
		{
			// When the buffer runs out it is refilled and i restarts at 0; if nothing is left the
			// token is end of data, type 12.
			if (i >= bufferEnd)
			{
				if (fillBuffer(true) <= 0)
				{
					value.type = 12;
					return;
				}
				else
				{
					i = pos;
					if (i != 0)
					{
						value.type = 12;
						return;
					}
				}
			}
			// The byte stays signed here, so values 128 to 255 are negative, match no case and
			// reach the default branch as part of an operator token.
			c = buffer[i++];
			switch (c)
			{
				case '\n':
				case '\r':
				case '\f':
				case ' ':
				case '\t':
				case '\0':
					continue;
				// A comment runs to the next CR or LF, or to the end of data, and produces no
				// token.
				case '%':
					int commentChar;
					do
					{
						if (i >= bufferEnd)
						{
							if (fillBuffer(true) <= 0)
							{
								break;
							}
							else
							{
								i = pos;
								if (i != 0)
								{
									break;
								}
							}
						}
						commentChar = buffer[i++];
					}
					while (commentChar != '\r' && commentChar != '\n');
					continue;
				case '<':
					if (i >= bufferEnd)
					{
						if (fillBuffer(true) <= 0)
						{
							i = pos;
							break;
						}
						else
						{
							i = pos;
							if (i != 0)
							{
								i = pos;
								break;
							}
						}
					}

					// A second '<' makes the dictionary-open delimiter; anything else starts a hex
					// string.
					if ((buffer[i] & 0xff) == '<')
					{
						i++;
						value.type = 5;
						value.value = "<<";
						break;
					}

					// Hex string: whitespace is skipped and each pair of digits forms one char;
					// "<4A 6>" gives 0x4A and then, because the digit count is odd, 0x60 from the
					// lone 6 padded with a zero nibble.
					charCount = 0;
					int first = 0;
					int firstNibbleCount = 0;
					while (true)
					{
						if (i >= bufferEnd)
						{
							if (fillBuffer(true) <= 0)
							{
								i = pos;
								break;
							}
							else
							{
								i = pos;
								if (i != 0)
								{
									i = pos;
									break;
								}
							}
						}

						c = buffer[i++] & 0xff;
						if (c == '>')
						{
							break;
						}
						else if (c == -1)
						{
							PdfLog.error(getPosition(), "Unterminated hex string");
							break;
						}
						else if (charClass[c] == WS)
						{
							continue;
						}

						first <<= 4;
						if (c >= '0' && c <= '9')
						{
							c -= '0';
							first += c;
						}
						else if (c >= 'A' && c <= 'F')
						{
							c -= 'A';
							first += 10 + c;
						}
						else if (c >= 'a' && c <= 'f')
						{
							c -= 'a';
							first += 10 + c;
						}
						else
						{
							// The illegal character is logged but still counted as a nibble,
							// contributing 0.
							PdfLog.error(getPosition(), "Illegal character '" + (char) c + "' in hex string");
						}
						++firstNibbleCount;

						if (firstNibbleCount == 2)
						{
							if (charCount >= charCapacity)
							{
								char[] nc = new char[charCapacity << 1];
								System.arraycopy(charBuffer, 0, nc, 0, charCapacity);
								charBuffer = nc;
								charCapacity <<= 1;
							}

							charBuffer[charCount++] = (char) first;
							first = 0;
							firstNibbleCount = 0;
						}
					}

					if (firstNibbleCount == 1)
					{
						if (charCount >= charCapacity)
						{
							char[] nc = new char[charCapacity << 1];
							System.arraycopy(charBuffer, 0, nc, 0, charCapacity);
							charBuffer = nc;
							charCapacity <<= 1;
						}

						charBuffer[charCount++] = (char) (first << 4);
					}

					value.type = 6;
					value.value = new PDFString(charBuffer, charCount);
					break;

				// Literal string: n counts open parentheses, so in "(a(b)c)" the inner pair is
				// kept as text and only the final ')' that brings n to 0 ends the string without
				// being stored.
				case '(':
					charCount = 0;
					int n = 1;
					int f;

					stringLoop:
					while (true)
					{
						f = -1;
						if (i >= bufferEnd)
						{
							if (fillBuffer(true) <= 0)
							{
								i = pos;
								PdfLog.error(getPosition(), "Unterminated string");
								break stringLoop;
							}
							else
							{
								i = pos;
								if (i != 0)
								{
									i = pos;
									PdfLog.error(getPosition(), "Unterminated string");
									break stringLoop;
								}
							}
						}

						c = buffer[i++] & 0xff;
						switch (c)
						{
							case '(':
								n++;
								break;

							case ')':
								if (--n == 0)
								{
									break stringLoop;
								}
								break;

							// A backslash at the very end of the data is logged and dropped, and
							// the next pass of the loop then ends the string.
							case '\\':
								if (i >= bufferEnd)
								{
									if (fillBuffer(true) <= 0)
									{
										i = pos;
										PdfLog.error(getPosition(), "Unterminated string");
										c = -1;
										break;
									}
									else
									{
										i = pos;
										if (i != 0)
										{
											i = pos;
											PdfLog.error(getPosition(), "Unterminated string");
											c = -1;
											break;
										}
									}
								}

								c = buffer[i++] & 0xff;
								switch (c)
								{
									case 'n':
										c = '\n';
										break;
									case 'r':
										c = '\r';
										break;
									case 't':
										c = '\t';
										break;
									case 'b':
										c = '\b';
										break;
									case 'f':
										c = '\f';
										break;
									case '(':
									case ')':
									case '\\':
										break;
									// Backslash followed by CR, CRLF or LF is a line continuation
									// and stores nothing.
									case '\r':
										// A backslash before an end of line drops both
										c = -1;
										if (i >= bufferEnd)
										{
											if (fillBuffer(true) <= 0)
												break;
											i = pos;
											if (i != 0)
												break;
										}

										if (buffer[i] == '\n')
										{
											i++;
										}
										break;
									case '\n':
										c = -1;
										break;
									// "\101" gives 65, while "\7x" stops after one digit, stores 7
									// and leaves x to be read as an ordinary character.
									case '0':
									case '1':
									case '2':
									case '3':
									case '4':
									case '5':
									case '6':
									case '7':
										// Up to three octal digits
										f = c - '0';
										c = f;

										if (i >= bufferEnd)
										{
											if (fillBuffer(true) <= 0)
											{
												break;
											}
											else
											{
												i = pos;
												if (i != 0)
												{
													break;
												}
											}
										}

										int next = buffer[i];
										if (next < '0' || next > '7')
										{
											break;
										}

										i++;
										f = (f << 3) + (next - '0');
										c = f;

										if (i >= bufferEnd)
										{
											if (fillBuffer(true) <= 0)
											{
												break;
											}
											else
											{
												i = pos;
												if (i != 0)
												{
													break;
												}
											}
										}

										next = buffer[i];
										if (next < '0' || next > '7')
										{
											break;
										}

										i++;
										c = (f << 3) + (next - '0');
										break;

									// For an unknown escape such as "\q" the backslash is dropped
									// and q is stored.
									default:
										// Any other character is simply itself
								}
						}

						if (c != -1)
						{        // c=-1 means the character should be ignored
							if (charCount >= charCapacity)
							{
								char[] nc = new char[charCapacity << 1];
								System.arraycopy(charBuffer, 0, nc, 0, charCapacity);
								charBuffer = nc;
								charCapacity <<= 1;
							}

							charBuffer[charCount++] = (char) c;
						}
					}

					value.type = 6;
					value.value = new PDFString(charBuffer, charCount);
					break;

				// Names keep their leading '/', so "/Type" yields "/Type"; the result is interned,
				// which lets callers compare names with == as fromAnnotation does with "/GoTo".
				case '/':
					charBuffer[0] = (char) (c & 0xff);
					charCount = 1;

					nameLoop:
					while (true)
					{
						if (i >= bufferEnd)
						{
							if (fillBuffer(true) <= 0)
							{
								break;
							}
							else
							{
								i = pos;
								if (i != 0)
								{
									break;
								}
							}
						}

						// Read in the name
						c = buffer[i++];
						switch (c)
						{
							case '\t':
							case '\n':
							case '\r':
							case '\f':
							case ' ':
							case '\0':
							case '(':
							case ')':
							case '<':
							case '>':
							case '[':
							case ']':
							case '{':
							case '}':
							case '/':
							case '%':
								// The terminating whitespace or delimiter is stepped back over so
								// the next token starts with it.
								i--;
								break nameLoop;

							// '#' followed by two hex digits stands for that byte, so "/A#20B"
							// gives "/A B".
							case '#':
								if (i >= bufferEnd)
								{
									if (fillBuffer(true) <= 0)
									{
										i = pos;
										continue;
									}
									else
									{
										i = pos;
										if (i != 0)
										{
											i = pos;
											continue;
										}
									}
								}

								int digit = buffer[i] & 0xff;
								boolean hexDigit;
								if (digit >= '0' && digit <= '9')
								{
									hexDigit = true;
									c = digit - '0';
								}
								else if (digit >= 'A' && digit <= 'F')
								{
									hexDigit = true;
									c = digit - 'A' + 10;
								}
								else if (digit >= 'a' && digit <= 'f')
								{
									hexDigit = true;
									c = digit - 'a' + 10;
								}
								else
								{
									// Without a hex digit the '#' is taken literally
									hexDigit = false;
								}

								if (hexDigit)
								{
									i++;
									c <<= 4;
									if (i >= bufferEnd)
									{
										if (fillBuffer(true) <= 0)
										{
											i = pos;
											continue;
										}
										else
										{
											i = pos;
											if (i != 0)
											{
												i = pos;
												continue;
											}
										}
									}

									digit = buffer[i++] & 0xff;
									if (digit >= '0' && digit <= '9')
									{
										c += digit - '0';
									}
									else if (digit >= 'A' && digit <= 'F')
									{
										c += digit - 'A' + 10;
									}
									else if (digit >= 'a' && digit <= 'f')
									{
										c += digit - 'a' + 10;
									}
									else
									{
										PdfLog.error(getPosition(), "Illegal digit in hex char in name");
									}
								}

								// Escaped values go through a signed byte like raw bytes do, and
								// the & 0xff below brings both back to 0 to 255.
								c = (byte) c;
						}

						if (charCount >= charCapacity)
						{
							char[] nc = new char[charCapacity << 1];
							System.arraycopy(charBuffer, 0, nc, 0, charCapacity);
							charBuffer = nc;
							charCapacity <<= 1;
						}

						charBuffer[charCount++] = (char) (c & 0xff);
					}

					String name = new String(charBuffer, 0, charCount).intern();
					value.type = 4;
					value.value = name;
					break;

				case '-':
				case '0':
				case '1':
				case '2':
				case '3':
				case '4':
				case '5':
				case '6':
				case '7':
				case '8':
				case '9':
				case '.':

					// n holds the integer part, f the fraction digits and d the matching power of
					// ten; a lone '-' yields integer 0 and a lone '.' yields real 0.0.
					f = 0;
					n = 0;
					boolean fraction = false;

					boolean negative = false;
					switch (c)
					{
						case '.':
							fraction = true;
							break;

						case '-':
							negative = true;
							break;

						case '0':
						case '1':
						case '2':
						case '3':
						case '4':
						case '5':
						case '6':
						case '7':
						case '8':
						case '9':
							n = c - '0';
							break;
					}

					numLoop:
					while (!fraction)
					{
						if (i >= bufferEnd)
						{
							if (fillBuffer(true) <= 0)
							{
								i = pos;
								break;
							}
							else
							{
								i = pos;
								if (i != 0)
								{
									i = pos;
									break;
								}
							}
						}

						c = buffer[i];
						switch (c)
						{
							case '.':
								i++;
								fraction = true;
								break numLoop;

							case '0':
							case '1':
							case '2':
							case '3':
							case '4':
							case '5':
							case '6':
							case '7':
							case '8':
							case '9':
								i++;
								c -= '0';
								n = n * 10 + c;
								continue;

							default:
								break numLoop;
						}
					}

					if (fraction)
					{
						int d = 1;
						fractional:
						while (true)
						{
							if (i >= bufferEnd)
							{
								if (fillBuffer(true) <= 0)
								{
									i = pos;
									break;
								}
								else
								{
									i = pos;
									if (i != 0)
									{
										i = pos;
										break;
									}
								}
							}

							c = buffer[i];
							switch (c)
							{
								case '-':
									// A '-' inside the fraction is logged and skipped, and digit
									// reading goes on.
									PdfLog.error(getPosition(), "Badly formatted number");
									i++;
									break;

								case '0':
								case '1':
								case '2':
								case '3':
								case '4':
								case '5':
								case '6':
								case '7':
								case '8':
								case '9':
									i++;
									// Digits beyond the sixth decimal place are dropped
									if (d < 1000000)
									{
										c -= '0';
										f = f * 10 + c;
										d *= 10;
									}
									break;

								default:
									break fractional;
							}
						}

						// "-12.5" gives n 12, f 5, d 10, so -12.5 as type 2; "1.2345678" keeps f
						// 234567 with d 1000000, giving 1.234567.
						float real = n + (float) f / d;
						if (negative)
							real = -real;
						value.type = 2;
						value.floatValue = real;
						break;
					}

					// Integers fill both intValue and floatValue, so callers can read either.
					int integer = negative ? -n : n;
					value.type = 1;
					value.intValue = integer;
					value.floatValue = integer;
					break;

				// These characters cannot start a token outside a string, so they give type 13
				// with the INVALID sentinel.
				case ')':
				case '{':
				case '}':
					PdfLog.error(getPosition(), "Illegal character '" + c + "'");
					value.type = 13;
					value.value = PDFSentinel.INVALID;
					break;

				case '[':
					value.type = 5;
					value.value = "[";
					break;

				case ']':
					value.type = 5;
					value.value = "]";
					break;

				case '>':
					if (i >= bufferEnd)
					{
						if (fillBuffer(true) <= 0)
						{
							i = pos;
							break;
						}
						else
						{
							i = pos;
							if (i != 0)
							{
								i = pos;
								break;
							}
						}
					}

					// Two '>' close a dictionary; a single '>' outside a hex string is illegal.
					if ((buffer[i] & 0xff) == '>')
					{
						i++;
						value.type = 5;
						value.value = ">>";
						break;
					}
					PdfLog.error(getPosition(), "Illegal character '>'");
					value.type = 13;
					value.value = PDFSentinel.INVALID;
					break;

				// Operators and keywords such as "BT" or "Tf" run until whitespace or a delimiter,
				// which is not consumed, and are capped at charCapacity chars.
				default:
					charBuffer[0] = (char) (c & 0xff);
					charCount = 1;

					tokenLoop:
					while (true)
					{
						if (i >= bufferEnd)
						{
							if (fillBuffer(false) <= 0)
							{
								break;
							}
							else
							{
								i = pos;
								if (i != 0)
								{
									break;
								}
							}
						}

						// Read in the token
						c = buffer[i];
						switch (c)
						{
							case '\t':
							case '\n':
							case '\r':
							case '\f':
							case ' ':
							case '\0':
							case '(':
							case ')':
							case '<':
							case '>':
							case '[':
							case ']':
							case '{':
							case '}':
							case '/':
							case '%':
								break tokenLoop;

							default:
						}

						i++;
						charBuffer[charCount++] = (char) (c & 0xff);
						if (charCount >= charCapacity)
						{
							break;
						}
					}

					String token = new String(charBuffer, 0, charCount).intern();
					// Interning makes == valid here; true, false and null become typed values and
					// every other word becomes an operator, type 5.
					if (token == "true")
					{
						value.type = 11;
						value.value = Boolean.TRUE;
					}
					else if (token == "false")
					{
						value.type = 11;
						value.value = Boolean.FALSE;
					}
					else if (token == "null")
					{
						value.type = 14;
						value.value = null;
					}
					else
					{
						value.type = 5;
						value.value = token;
					}
			}

			break;
		}

		pos = i;
	}


	/**
	 * Consumes through the end of the current line, taking LF, CR or CRLF as one line end, and
	 * returns at end of data.
	 */
	final void skipLine()
	{
		while (true)
		{
			int c = readByte();
			switch (c)
			{
				case -1:
				case '\n':
					return;
				case '\r':
					if (peekByte() == '\n')
					{
						readByte();
					}
					return;
			}
		}
	}


	final void skipByte()
	{
		readByte();
	}


	final PdfStream getStream()
	{
		return currentStream;
	}


	/**
	 * Base offset 1000, second buffer of the part (bufferOffset 256) and pos 10 give 1266; -1 when
	 * no stream is open.
	 */
	final int getPosition()
	{
		return currentStream == null ? -1 : baseOffset + bufferOffset + pos;
	}


	final void seek(int offset)
	{
		if (currentStream != null)
		{
			// delta is the distance from the current position to the target; from 1266, seek(1300)
			// gives delta 34 and pos moves to 44 within the buffer.
			int delta = offset - baseOffset - (bufferOffset + pos);
			if (pos + delta >= 0 && pos + delta <= bufferEnd)
			{
				pos += delta;
			}
			else
			{
				// For a full buffer, fillBuffer adds 256 to bufferOffset and the remaining
				// distance is added afterwards, so getPosition then equals offset.
				delta -= bufferEnd - pos;
				pos = bufferEnd;
				currentStream.seek(offset, 0);
				fillBuffer(true);
				bufferOffset += delta;
			}
		}
	}


	final int read()
	{
		return readByte();
	}


	final int peek()
	{
		return peekByte();
	}


	/**
	 * True only for the six bytes marked WS; values outside 0 to 255, including -1 for end of
	 * data, give false.
	 */
	static boolean isWhitespace(int c)
	{
		return c >= 0 && c <= 255 && charClass[c] == WS;
	}


	/**
	 * For an inflater stream the part's percentage is compressed input used against used plus
	 * remaining; for other streams it is the source's file pointer against its data length.
	 */
	final int getProgress()
	{
		int p = 100;
		if (partIndex < partCount)
		{
			int streamPercent;
			if (currentStream instanceof PDFInflaterStream)
			{
				PDFInflaterStream inflaterStream = (PDFInflaterStream) currentStream;
				int totalResult = inflaterStream.inflater.getTotalIn();
				int totalEstimate = totalResult + inflaterStream.inflater.getRemaining();
				if (totalEstimate > 0)
					streamPercent = Math.min(100, (totalResult * 100) / totalEstimate);
				else
					streamPercent = 100;
			}

			else
			{
				int dataLength = currentSource == null ? 0 : currentSource.getDataLength();
				if (dataLength > 0)
				{
					int offset = currentSource.getFilePointer() - currentSource.getStartOffset();
					streamPercent = Math.min(100, (offset * 100) / dataLength);
				}
				else
					streamPercent = 100;
			}

			if (chunkBase + bufferEnd > 0 && totalLength > 0)
			{
				// The part percentage is scaled by the position in the buffered data: 80 with
				// chunkBase 256, pos 128 and bufferEnd 256 gives 80 * 384 / 512 = 60.
				p = streamPercent * (chunkBase + pos) / (chunkBase + bufferEnd);
				// Finished parts count in full; with parts of 100 and 300 bytes and the second at
				// 50, the result is (100 * 100 + 50 * 300) / 400 = 62, and the max with the last
				// value keeps progress from going backwards.
				p = Math.max(progress, (consumedBase * 100 + p * partLengths[partIndex]) / totalLength);
			}
			else
				p = 100;
			progress = p;
		}
		return p;
	}

	private static final int WS = 1;
	private static final int DELIMITER = 2;

	/**
	 * Indexed by the unsigned byte value; entries left 0 are ordinary characters.
	 */
	private static final int[] charClass = new int[256];

	static
	{
		charClass['\t'] = WS;
		charClass['\n'] = WS;
		charClass['\f'] = WS;
		charClass['\r'] = WS;
		charClass[' '] = WS;
		charClass['\0'] = WS;

		charClass['['] = DELIMITER;
		charClass[']'] = DELIMITER;
		charClass['/'] = DELIMITER;
		charClass['('] = DELIMITER;
		charClass[')'] = DELIMITER;
		charClass['<'] = DELIMITER;
		charClass['>'] = DELIMITER;
		charClass['{'] = DELIMITER;
		charClass['}'] = DELIMITER;
		charClass['%'] = DELIMITER;
	}
	/**
	 * Source of the current part, read by getProgress for its file pointer and data length.
	 */
	private PDFDictStream currentSource;
	private PdfStream currentStream;
	private int baseOffset;
	/**
	 * Bytes of the current part that lie before the buffer's first byte.
	 */
	private int bufferOffset;
	private byte[] buffer;
	private int pos;
	/**
	 * Number of valid bytes in buffer; 0 or less means the data is exhausted.
	 */
	private int bufferEnd;
	private char[] charBuffer;
	private int charCapacity = 256;
	private int charCount;
	private PdfArray contents;
	/**
	 * Last value returned by getProgress, kept so the result never drops.
	 */
	private int progress;
	private int[] partLengths;
	private int partCount;
	private int partIndex;
	private int chunkBase;
	/**
	 * Total length of the parts already finished, in bytes.
	 */
	private int consumedBase;
	private int totalLength;
}
