/*
 * Decodes the Huffman-coded body of one deflate block into the circular output window held by a
 * BlockInflater. process is a resumable state machine: mode, need, tree, index, lit, left, dist
 * and extraBits persist between calls, so decoding can stop when input or window space runs out
 * and pick up at the same step later. The input position, bit buffer and write position are cached
 * in locals and are written back to the stream and inflater before each return and before each
 * call to flush or inflateFast. When at least 258 bytes of window space and 10 input bytes are
 * available, process hands off to inflateFast, which decodes without per-byte bounds checks until
 * either margin is exceeded.
 */
package unnamed;

final class InflateCodec {
	/**
	 * MASK_BITS[n] equals 2^n - 1 and keeps the low n bits of the bit buffer; for example,
	 * MASK_BITS[5] is 31.
	 */
	private static final int[] MASK_BITS = new int[]{0, 1, 3, 7, 15, 31, 63, 127, 255, 511, 1023, 2047, 4095, 8191, 16383, 32767, 65535};
	/**
	 * Step of process: 0 start a code, 1 literal/length code, 2 length extra bits, 3 distance
	 * code, 4 distance extra bits, 5 copy match, 6 write literal, 7 end of block, 8 done, 9 error.
	 */
	int mode;
	int left;
	/**
	 * Table entries are three ints each: op, code bit count, and value (literal, base, or
	 * sub-table offset); index is the entry number of the current table or sub-table.
	 */
	int[] tree;
	int index = 0;
	int need;
	int lit;
	int extraBits;
	int dist;
	byte lbits;
	byte dbits;
	int[] ltree;
	int ltOffSet;
	int[] dtree;
	int dtOffSet;

	void init(int litBits, int distBits, int[] litTree, int litTreeOffset, int[] distTree, int distTreeOffset, ZStream stream) {
		mode = 0;
		lbits = (byte) litBits;
		dbits = (byte) distBits;
		ltree = litTree;
		ltOffSet = litTreeOffset;
		dtree = distTree;
		dtOffSet = distTreeOffset;
		tree = null;
	}

	int process(BlockInflater inflater, ZStream stream, int result) {
		int inPos = stream.inputPos;
		int avail = stream.availIn;
		int bitBuf = inflater.bitb;
		int bitCnt = inflater.bitk;
		int outPos = inflater.write;
		// If write is behind read, space runs up to one slot before read, so write never catches
		// up with unflushed output. Otherwise space runs to the window end. For example, with read
		// 100 and write 50 the space is 49.
		int space = outPos < inflater.read ? inflater.read - outPos - 1 : inflater.length - outPos;

		while(true) {
			switch (mode) {
				case 0:
					// inflateFast fetches input bytes without checking avail, so it runs only with
					// this margin. 258 is the longest deflate match.
					if(space >= 258 && avail >= 10) {
						inflater.bitb = bitBuf;
						inflater.bitk = bitCnt;
						stream.availIn = avail;
						stream.totalIn += inPos - stream.inputPos;
						stream.inputPos = inPos;
						inflater.write = outPos;
						result = inflateFast(lbits, dbits, ltree, ltOffSet, dtree, dtOffSet, inflater, stream);
						inPos = stream.inputPos;
						avail = stream.availIn;
						bitBuf = inflater.bitb;
						bitCnt = inflater.bitk;
						outPos = inflater.write;
						space = outPos < inflater.read ? inflater.read - outPos - 1 : inflater.length - outPos;
						if(result != 0) {
							// inflateFast returns 1 at the end-of-block code; any other nonzero
							// value is an error.
							mode = result == 1 ? 7 : 9;
							break;
						}
					}

					need = lbits;
					tree = ltree;
					index = ltOffSet;
					mode = 1;
				case 1: {
					int bitsNeeded = need;
					// Pulls whole bytes into the bit buffer until enough bits are held. If input
					// runs out, state is saved and process returns, resuming here on the next
					// call.
					for(; bitCnt < bitsNeeded; bitCnt += 8) {
						if(avail == 0) {
							inflater.bitb = bitBuf;
							inflater.bitk = bitCnt;
							stream.availIn = avail;
							stream.totalIn += inPos - stream.inputPos;
							stream.inputPos = inPos;
							inflater.write = outPos;
							return inflater.flush(stream, result);
						}

						result = 0;
						--avail;
						bitBuf |= (stream.input[inPos++] & 255) << bitCnt;
					}

					int entry = (index + (bitBuf & MASK_BITS[bitsNeeded])) * 3;
					bitBuf >>>= tree[entry + 1];
					bitCnt -= tree[entry + 1];
					int op = tree[entry];
					// op 0 means a literal, bit 16 means a length base with op & 15 extra bits, 64
					// with 32 means end of block, 64 alone is invalid, and any other op gives the
					// bit count for a sub-table lookup.
					if(op == 0) {
						lit = tree[entry + 2];
						mode = 6;
					} else if((op & 16) != 0) {
						extraBits = op & 15;
						left = tree[entry + 2];
						mode = 2;
					} else {
						if((op & 64) != 0) {
							if((op & 32) != 0) {
								mode = 7;
								break;
							}

							mode = 9;
							stream.msg = "invalid literal/length code";
							inflater.bitb = bitBuf;
							inflater.bitk = bitCnt;
							stream.availIn = avail;
							stream.totalIn += inPos - stream.inputPos;
							stream.inputPos = inPos;
							inflater.write = outPos;
							return inflater.flush(stream, -3);
						}

						need = op;
						// Sub-tables are addressed relative to the current entry, so the next
						// lookup starts at that entry plus the stored offset.
						index = entry / 3 + tree[entry + 2];
					}
					break;
				}
				case 2: {
					int bitsNeeded = extraBits;
					for(; bitCnt < bitsNeeded; bitCnt += 8) {
						if(avail == 0) {
							inflater.bitb = bitBuf;
							inflater.bitk = bitCnt;
							stream.availIn = avail;
							stream.totalIn += inPos - stream.inputPos;
							stream.inputPos = inPos;
							inflater.write = outPos;
							return inflater.flush(stream, result);
						}

						result = 0;
						--avail;
						bitBuf |= (stream.input[inPos++] & 255) << bitCnt;
					}

					// left now holds the match length and dist will hold the distance.
					left += bitBuf & MASK_BITS[bitsNeeded];
					bitBuf >>= bitsNeeded;
					bitCnt -= bitsNeeded;
					need = dbits;
					tree = dtree;
					index = dtOffSet;
					mode = 3;
				}
				case 3: {
					int bitsNeeded = need;
					for(; bitCnt < bitsNeeded; bitCnt += 8) {
						if(avail == 0) {
							inflater.bitb = bitBuf;
							inflater.bitk = bitCnt;
							stream.availIn = avail;
							stream.totalIn += inPos - stream.inputPos;
							stream.inputPos = inPos;
							inflater.write = outPos;
							return inflater.flush(stream, result);
						}

						result = 0;
						--avail;
						bitBuf |= (stream.input[inPos++] & 255) << bitCnt;
					}

					int entry = (index + (bitBuf & MASK_BITS[bitsNeeded])) * 3;
					bitBuf >>= tree[entry + 1];
					bitCnt -= tree[entry + 1];
					int op = tree[entry];
					if((op & 16) != 0) {
						extraBits = op & 15;
						dist = tree[entry + 2];
						mode = 4;
						break;
					}

					if((op & 64) == 0) {
						need = op;
						index = entry / 3 + tree[entry + 2];
						break;
					}

					mode = 9;
					stream.msg = "invalid distance code";
					inflater.bitb = bitBuf;
					inflater.bitk = bitCnt;
					stream.availIn = avail;
					stream.totalIn += inPos - stream.inputPos;
					stream.inputPos = inPos;
					inflater.write = outPos;
					return inflater.flush(stream, -3);
				}
				case 4: {
					int bitsNeeded = extraBits;
					for(; bitCnt < bitsNeeded; bitCnt += 8) {
						if(avail == 0) {
							inflater.bitb = bitBuf;
							inflater.bitk = bitCnt;
							stream.availIn = avail;
							stream.totalIn += inPos - stream.inputPos;
							stream.inputPos = inPos;
							inflater.write = outPos;
							return inflater.flush(stream, result);
						}

						result = 0;
						--avail;
						bitBuf |= (stream.input[inPos++] & 255) << bitCnt;
					}

					dist += bitBuf & MASK_BITS[bitsNeeded];
					bitBuf >>= bitsNeeded;
					bitCnt -= bitsNeeded;
					mode = 5;
				}
				case 5: {
					int src;
					// Wraps the match source back into the circular window when the distance
					// reaches past the start.
					for(src = outPos - dist; src < 0; src += inflater.length) {
					}

					// Copies byte by byte so overlapping matches repeat their pattern; for
					// example, distance 1 with length 5 writes the previous byte five times.
					while(left != 0) {
						if(space == 0) {
							// With no space, write first wraps to 0 if read has moved away from 0;
							// failing that, flush frees space, and if there is still none the
							// state is saved and process returns.
							if(outPos == inflater.length && inflater.read != 0) {
								outPos = 0;
								space = outPos < inflater.read ? inflater.read - outPos - 1 : inflater.length - outPos;
							}

							if(space == 0) {
								inflater.write = outPos;
								result = inflater.flush(stream, result);
								outPos = inflater.write;
								space = outPos < inflater.read ? inflater.read - outPos - 1 : inflater.length - outPos;
								if(outPos == inflater.length && inflater.read != 0) {
									outPos = 0;
									space = outPos < inflater.read ? inflater.read - outPos - 1 : inflater.length - outPos;
								}

								if(space == 0) {
									inflater.bitb = bitBuf;
									inflater.bitk = bitCnt;
									stream.availIn = avail;
									stream.totalIn += inPos - stream.inputPos;
									stream.inputPos = inPos;
									inflater.write = outPos;
									return inflater.flush(stream, result);
								}
							}
						}

						inflater.window[outPos++] = inflater.window[src++];
						--space;
						if(src == inflater.length) {
							src = 0;
						}

						--left;
					}

					mode = 0;
					break;
				}
				case 6:
					if(space == 0) {
						if(outPos == inflater.length && inflater.read != 0) {
							outPos = 0;
							space = outPos < inflater.read ? inflater.read - outPos - 1 : inflater.length - outPos;
						}

						if(space == 0) {
							inflater.write = outPos;
							result = inflater.flush(stream, result);
							outPos = inflater.write;
							space = outPos < inflater.read ? inflater.read - outPos - 1 : inflater.length - outPos;
							if(outPos == inflater.length && inflater.read != 0) {
								outPos = 0;
								space = outPos < inflater.read ? inflater.read - outPos - 1 : inflater.length - outPos;
							}

							if(space == 0) {
								inflater.bitb = bitBuf;
								inflater.bitk = bitCnt;
								stream.availIn = avail;
								stream.totalIn += inPos - stream.inputPos;
								stream.inputPos = inPos;
								inflater.write = outPos;
								return inflater.flush(stream, result);
							}
						}
					}

					result = 0;
					inflater.window[outPos++] = (byte) lit;
					--space;
					mode = 0;
					break;
				case 7:
					// The decoder may have pulled one byte past the end-of-block code, so a whole
					// byte still in the bit buffer is handed back to the input.
					if(bitCnt > 7) {
						bitCnt -= 8;
						++avail;
						--inPos;
					}

					inflater.write = outPos;
					result = inflater.flush(stream, result);
					outPos = inflater.write;
					space = outPos < inflater.read ? inflater.read - outPos - 1 : inflater.length - outPos;
					// Stays in mode 7 until the flush has drained all output, so the block is
					// reported done only once its output has been handed on.
					if(inflater.read != inflater.write) {
						inflater.bitb = bitBuf;
						inflater.bitk = bitCnt;
						stream.availIn = avail;
						stream.totalIn += inPos - stream.inputPos;
						stream.inputPos = inPos;
						inflater.write = outPos;
						return inflater.flush(stream, result);
					}

					mode = 8;
				case 8:
					result = 1;
					inflater.bitb = bitBuf;
					inflater.bitk = bitCnt;
					stream.availIn = avail;
					stream.totalIn += inPos - stream.inputPos;
					stream.inputPos = inPos;
					inflater.write = outPos;
					return inflater.flush(stream, result);
				case 9:
					result = -3;
					inflater.bitb = bitBuf;
					inflater.bitk = bitCnt;
					stream.availIn = avail;
					stream.totalIn += inPos - stream.inputPos;
					stream.inputPos = inPos;
					inflater.write = outPos;
					return inflater.flush(stream, result);
				default:
					result = -2;
					inflater.bitb = bitBuf;
					inflater.bitk = bitCnt;
					stream.availIn = avail;
					stream.totalIn += inPos - stream.inputPos;
					stream.inputPos = inPos;
					inflater.write = outPos;
					return inflater.flush(stream, result);
			}
		}
	}

	void free(ZStream stream) {
	}

	int inflateFast(int litBits, int distBits, int[] litTree, int litOffset, int[] distTree, int distOffset, BlockInflater inflater, ZStream stream) {
		int inPos = stream.inputPos;
		int avail = stream.availIn;
		int bitBuf = inflater.bitb;
		int bitCnt = inflater.bitk;
		int outPos = inflater.write;
		int space = outPos < inflater.read ? inflater.read - outPos - 1 : inflater.length - outPos;
		int litMask = MASK_BITS[litBits];
		int distMask = MASK_BITS[distBits];

		while(true) {
			// Keeps at least 20 bits buffered, enough for a 15-bit length code plus 5 extra bits
			// without checking again.
			if(bitCnt < 20) {
				--avail;
				bitBuf |= (stream.input[inPos++] & 255) << bitCnt;
				bitCnt += 8;
				continue;
			}

			int code = bitBuf & litMask;
			int[] table = litTree;
			int tableOffset = litOffset;
			int entry = (tableOffset + code) * 3;
			decode:
			{
				int op;
				if((op = table[entry]) != 0) {
					do {
						bitBuf >>= table[entry + 1];
						bitCnt -= table[entry + 1];
						if((op & 16) != 0) {
							int extra = op & 15;
							int length = table[entry + 2] + (bitBuf & MASK_BITS[extra]);
							int distBuf = bitBuf >> extra;
							int distCnt;
							// Tops the distance buffer up to at least 15 bits before the distance
							// code is looked up.
							for(distCnt = bitCnt - extra; distCnt < 15; distCnt += 8) {
								--avail;
								distBuf |= (stream.input[inPos++] & 255) << distCnt;
							}

							int distCode = distBuf & distMask;
							int[] distTable = distTree;
							int distTableOffset = distOffset;
							int distEntry = (distTableOffset + distCode) * 3;
							int distOp = distTable[distEntry];
							while(true) {
								distBuf >>= distTable[distEntry + 1];
								distCnt -= distTable[distEntry + 1];
								if((distOp & 16) != 0) {
									int distExtra = distOp & 15;
									for(; distCnt < distExtra; distCnt += 8) {
										--avail;
										distBuf |= (stream.input[inPos++] & 255) << distCnt;
									}

									int distance = distTable[distEntry + 2] + (distBuf & MASK_BITS[distExtra]);
									bitBuf = distBuf >> distExtra;
									bitCnt = distCnt - distExtra;
									space -= length;
									int src;
									if(outPos >= distance) {
										src = outPos - distance;
										// Deflate matches are at least 3 long, so the first 2
										// bytes can always be copied. A distance of 1 forces byte
										// copies, because the second byte depends on the first.
										if(outPos - src > 0 && 2 > outPos - src) {
											inflater.window[outPos++] = inflater.window[src++];
											inflater.window[outPos++] = inflater.window[src++];
											length -= 2;
										} else {
											System.arraycopy(inflater.window, src, inflater.window, outPos, 2);
											outPos += 2;
											src += 2;
											length -= 2;
										}
									} else {
										src = outPos - distance;

										do {
											src += inflater.length;
										} while (src < 0);

										// chunk is the number of bytes from the wrapped source to
										// the window end. A longer match copies that part first
										// and then continues from index 0.
										int chunk = inflater.length - src;
										if(length > chunk) {
											length -= chunk;
											if(outPos - src > 0 && chunk > outPos - src) {
												do {
													inflater.window[outPos++] = inflater.window[src++];
												} while (--chunk != 0);
											} else {
												System.arraycopy(inflater.window, src, inflater.window, outPos, chunk);
												outPos += chunk;
												src += chunk;
												chunk = 0;
											}

											src = 0;
										}
									}

									// When the source is closer than the remaining length, the
									// regions overlap. arraycopy would copy as if through a
									// temporary buffer and not repeat the pattern, so a byte loop
									// is used instead.
									if(outPos - src > 0 && length > outPos - src) {
										do {
											inflater.window[outPos++] = inflater.window[src++];
										} while (--length != 0);
										break decode;
									}

									System.arraycopy(inflater.window, src, inflater.window, outPos, length);
									outPos += length;
									src += length;
									length = 0;
									break decode;
								}

								if((distOp & 64) != 0) {
									break;
								}

								distCode = distCode + distTable[distEntry + 2] + (distBuf & MASK_BITS[distOp]);
								distEntry = (distTableOffset + distCode) * 3;
								distOp = distTable[distEntry];
							}

							stream.msg = "invalid distance code";
							int back = stream.availIn - avail;
							// Hands back unused whole bytes from the bit buffer, capped at the
							// bytes taken in this call; for example, 19 held bits return 2 bytes
							// and leave 3 bits.
							back = (distCnt >> 3) < back ? (distCnt >> 3) : back;
							avail += back;
							inPos -= back;
							distCnt -= back << 3;
							inflater.bitb = distBuf;
							inflater.bitk = distCnt;
							stream.availIn = avail;
							stream.totalIn += inPos - stream.inputPos;
							stream.inputPos = inPos;
							inflater.write = outPos;
							return -3;
						}

						if((op & 64) != 0) {
							if((op & 32) != 0) {
								int back = stream.availIn - avail;
								back = (bitCnt >> 3) < back ? (bitCnt >> 3) : back;
								avail += back;
								inPos -= back;
								bitCnt -= back << 3;
								inflater.bitb = bitBuf;
								inflater.bitk = bitCnt;
								stream.availIn = avail;
								stream.totalIn += inPos - stream.inputPos;
								stream.inputPos = inPos;
								inflater.write = outPos;
								return 1;
							}

							stream.msg = "invalid literal/length code";
							int back = stream.availIn - avail;
							back = (bitCnt >> 3) < back ? (bitCnt >> 3) : back;
							avail += back;
							inPos -= back;
							bitCnt -= back << 3;
							inflater.bitb = bitBuf;
							inflater.bitk = bitCnt;
							stream.availIn = avail;
							stream.totalIn += inPos - stream.inputPos;
							stream.inputPos = inPos;
							inflater.write = outPos;
							return -3;
						}

						// Moves into the sub-table: the code becomes the stored offset plus the
						// next op bits of input.
						code = code + table[entry + 2] + (bitBuf & MASK_BITS[op]);
						entry = (tableOffset + code) * 3;
					} while ((op = table[entry]) != 0);

					bitBuf >>= table[entry + 1];
					bitCnt -= table[entry + 1];
					inflater.window[outPos++] = (byte) table[entry + 2];
					--space;
				} else {
					bitBuf >>= table[entry + 1];
					bitCnt -= table[entry + 1];
					inflater.window[outPos++] = (byte) table[entry + 2];
					--space;
				}
			}

			// Stops once either margin needed for the unchecked reads and writes above is gone,
			// leaving the rest to process.
			if(space < 258 || avail < 10) {
				break;
			}
		}

		int back = stream.availIn - avail;
		back = (bitCnt >> 3) < back ? (bitCnt >> 3) : back;
		avail += back;
		inPos -= back;
		bitCnt -= back << 3;
		inflater.bitb = bitBuf;
		inflater.bitk = bitCnt;
		stream.availIn = avail;
		stream.totalIn += inPos - stream.inputPos;
		stream.inputPos = inPos;
		inflater.write = outPos;
		return 0;
	}
}
