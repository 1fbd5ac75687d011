/*
 * Reads an MPEG transport stream in 188-byte packets and routes each packet's payload to the
 * ElementaryStreamReader registered for its PID. g checks for five sync bytes spaced one packet
 * apart. k does one step per call. While seeking is set, that step estimates the duration from the
 * first and last PCR on pcrPid and publishes a seek map through extractorOutput. Otherwise it
 * parses one packet. d resets timestamp adjusters, buffered bytes, continuity counters and every
 * reader. e replaces the default extractorOutput.
 */
package media.extractor;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import java.io.EOFException;
import java.io.InterruptedIOException;
import java.util.Collections;
import java.util.List;

import D0.j0_2;
import m0.G_2;
import media.extractor.f_2;
import media.extractor.r_2;
import media.extractor.v_2;
import r0.C_2;

@SuppressWarnings("all")
public final class TsExtractor implements L0.o_2 {
	/**
	 * Only bit 0 is tested, in e: when it is clear, the output is wrapped together with clock.
	 */
	public final int flags;
	public final h1.h_2 clock;

	public final SparseBooleanArray seenPids;
	/**
	 * A packet on a PID mapped to true here reaches its reader only while seeking is set.
	 */
	public final SparseBooleanArray trackingPids;
	public final SparseArray<ElementaryStreamReader> payloadReaders;
	/**
	 * Holds the last continuity counter per PID. A missing entry makes the next packet count as
	 * consecutive.
	 */
	public final SparseIntArray continuityCounters;

	public final f_2 factory;

	/**
	 * Starts at -1, and the duration search in k runs only while this is above 0.
	 */
	public int pcrPid;
	public L0.q_2 extractorOutput;
	public boolean outputStarted;
	public P0.b_2 chunkReader;

	public final p0.l_2 data;

	public final List<p0.q_2> timestampAdjusters;
	public final r_2 timestampSearcher;
	public boolean seeking;
	public boolean pendingFlush;
	public int pendingSeeks;

	public TsExtractor(int flags, h1.h_2 clock, p0.q_2 timestampAdjuster,
										 f_2 factory) {
		this.factory = factory;
		this.flags = flags;
		this.clock = clock;
		timestampAdjusters = Collections.singletonList(timestampAdjuster);
		// 9400 bytes hold exactly 50 packets of 188 bytes.
		data = new p0.l_2(0, new byte[9400]);
		seenPids = new SparseBooleanArray();
		trackingPids = new SparseBooleanArray();
		payloadReaders = new SparseArray<>();
		continuityCounters = new SparseIntArray();
		timestampSearcher = new r_2(1);

		extractorOutput = L0.q_2.e;
		pcrPid = -1;

		seenPids.clear();
		payloadReaders.clear();
		// The initial reader set is empty; only the reader on PID 0 is registered.
		SparseArray<ElementaryStreamReader> initialPayloadReaders = new SparseArray<>();
		for (int i = 0; i < initialPayloadReaders.size(); i += 1) {
			payloadReaders.put(initialPayloadReaders.keyAt(i), initialPayloadReaders.valueAt(i));
		}
		// PID 0 is the one the MPEG-TS standard reserves for the program association table.
		payloadReaders.put(0, new v_2(new g2.t_2(this)));
	}

	@Override
	public final boolean g(L0.p_2 input) throws EOFException, InterruptedIOException, C_2, r0.a_2, r0.d_2,
			r0.r_2, r0.u_2, r0.y_2 {
		byte[] buffer = data.a_3;
		L0.l_2 defaultInput = (L0.l_2) input;

		// 940 bytes cover five packets, so each of the 188 candidate offsets can be checked five
		// times.
		defaultInput.M(buffer, 0, 188 * 5, false);

		// Look for five sync bytes, one packet apart.
		search:
		for (int offset = 0; offset < 188; offset++) {
			for (int sync = 0; sync < 5; sync++) {
				// Offset 3 passes only if bytes 3, 191, 379, 567 and 755 all equal 71.
				if (buffer[sync * 188 + offset] != 71) {
					continue search;
				}
			}
			defaultInput.C(offset);
			return true;
		}
		return false;
	}

	@Override
	public final int k(L0.p_2 input, L0.s_2 seekPosition) throws EOFException, InterruptedIOException, G_2,
			C_2, r0.a_2, r0.d_2, r0.r_2, r0.u_2, r0.y_2 {
		long inputLength = ((L0.l_2) input).y;

		// The duration search spans several calls and returns 0 after each part. First comes a
		// backward scan near the end, then a forward scan from the start, and then the duration is
		// computed. -9223372036854775807L marks "no PCR found".
		if (seeking) {
			r_2 tsPcrDurationReader = timestampSearcher;
			if (inputLength != -1L && !tsPcrDurationReader.d) {
				int currentPcrPid = pcrPid;

				if (currentPcrPid > 0) {
					p0.l_2 searchBuffer = tsPcrDurationReader.c;
					if (tsPcrDurationReader.f) {
						if (tsPcrDurationReader.h == -9223372036854775807L) {
							tsPcrDurationReader.a((L0.l_2) input);
							return 0;
						}

						if (tsPcrDurationReader.e) {
							long firstPcr = tsPcrDurationReader.g;

							if (firstPcr == -9223372036854775807L) {
								tsPcrDurationReader.a((L0.l_2) input);
								return 0;
							}

							p0.q_2 timestampAdjuster = tsPcrDurationReader.b;
							long ptsTime = timestampAdjuster.b(firstPcr);
							// The duration is the adjusted last PCR minus the adjusted first PCR.
							tsPcrDurationReader.i = timestampAdjuster.c(tsPcrDurationReader.h) - ptsTime;
							tsPcrDurationReader.a((L0.l_2) input);
							return 0;
						}

						L0.l_2 defaultInput = (L0.l_2) input;
						int packetSize = (int) Math.min(112800, defaultInput.y);

						// The start window must be read from byte 0. If the input is elsewhere, 0
						// is written to seekPosition and 1 is returned without reading.
						if (defaultInput.z != 0L) {
							seekPosition.a = 0L;
							return 1;
						}

						searchBuffer.C(packetSize);
						defaultInput.B = 0;
						defaultInput.M(searchBuffer.a_3, 0, packetSize, false);
						long firstPcr = -9223372036854775807L;
						int startVal = searchBuffer.b;
						int endVal = searchBuffer.c;

						// The first sync byte whose packet yields a PCR on pcrPid ends the scan.
						// If none does, firstPcr keeps the sentinel.
						for (int pos = startVal; pos < endVal; ++pos) {
							if (searchBuffer.a_3[pos] == 71) {
								firstPcr = a.a_2.B(searchBuffer, pos, currentPcrPid);

								if (firstPcr != -9223372036854775807L) {
									break;
								}
							}
						}

						tsPcrDurationReader.g = firstPcr;
						tsPcrDurationReader.e = true;
					} else {
						L0.l_2 defaultInput = (L0.l_2) input;
						long length = defaultInput.y;
						// The end window is at most 112800 bytes (600 packets). For a length of
						// 1,000,000 it starts at 887,200, and k asks to move there first if the
						// input is elsewhere.
						int bytesToSearch = (int) Math.min(112800, length);
						long searchStartPosition = length - bytesToSearch;
						if (defaultInput.z != searchStartPosition) {
							seekPosition.a = searchStartPosition;
							return 1;
						}

						searchBuffer.C(bytesToSearch);
						defaultInput.B = 0;
						defaultInput.M(searchBuffer.a_3, 0, bytesToSearch, false);
						long lastPcr = -9223372036854775807L;
						int startPos = searchBuffer.b;
						int limit = searchBuffer.c;
						byte[] buffer = searchBuffer.a_3;

						// Scan backwards for a position with five sync bytes in a row, one packet apart.
						for (int pos = limit - 188; pos >= startPos; --pos) {
							int syncCount = 0;
							// The count resets on any miss or out-of-window byte, so five
							// consecutive hits among the nine spaced positions are needed. The PCR
							// is then read at pos.
							for (int offset = -4; offset <= 4; ++offset) {
								int currentPointer = offset * 188 + pos;
								if (currentPointer < startPos
										|| currentPointer >= limit
										|| buffer[currentPointer] != 71) {
									syncCount = 0;
								} else if (++syncCount == 5) {
									lastPcr = a.a_2.B(searchBuffer, pos, currentPcrPid);
									break;
								}
							}

							if (lastPcr != -9223372036854775807L) {
								break;
							}
						}

						tsPcrDurationReader.h = lastPcr;
						tsPcrDurationReader.f = true;
					}
					return 0;
				}
				tsPcrDurationReader.a((L0.l_2) input);
				return 0;
			}

			// The seek map is published once, after the search finishes or when it cannot run
			// because the length is unknown.
			if (!outputStarted) {
				outputStarted = true;
				// outputSeekMap
				long searcherDuration = tsPcrDurationReader.i;
				// With a known duration, a seeker spanning bytes 0 to inputLength and keyed on
				// pcrPid is published and kept as chunkReader. Otherwise an L0.t_2 carrying the
				// sentinel is published.
				if (searcherDuration != -9223372036854775807L) {
					int currentPcrPid = pcrPid;
					m4.e_2 timestampConverter = new m4.e_2();
					p0.q_2 timestampAdjuster = tsPcrDurationReader.b;
					j0_2 pcrSearch = new j0_2();
					pcrSearch.w = currentPcrPid;
					pcrSearch.x = timestampAdjuster;
					pcrSearch.y = new p0.l_2();
					P0.b_2 seeker =
							new P0.b_2(
									timestampConverter,
									pcrSearch,
									searcherDuration,
									searcherDuration + 1L,
									0L,
									inputLength,
									188L,
									940);

					chunkReader = seeker;
					extractorOutput.x((L0.d_2) seeker.b);
				} else {
					extractorOutput.x(new L0.t_2(searcherDuration));
				}
			}

			// Set when a consume call turned seeking on. All state is reset through d(0, 0), and k
			// asks to restart from byte 0 if the input is elsewhere.
			if (pendingFlush) {
				pendingFlush = false;
				d(0L, 0L);

				if (((L0.l_2) input).z != 0L) {
					seekPosition.a = 0L;
					return 1;
				}
			}

			// While chunkReader's d is non-null, the whole read step is delegated to it.
			if (chunkReader != null && chunkReader.d != null) {
				return chunkReader.a((L0.l_2) input, seekPosition);
			}
		}

		p0.l_2 packet = data;
		byte[] buffer = packet.a_3;

		// When fewer than 188 bytes of room remain, the packet.a() bytes from packet.b onward are
		// copied to the front so a full packet can follow.
		if (9400 - packet.b < 188) {
			int remainingBytes = packet.a();

			if (remainingBytes > 0) {
				System.arraycopy(buffer, packet.b, buffer, 0, remainingBytes);
			}

			packet.D(remainingBytes, buffer);
		}

		// Keeps reading until at least 188 bytes are held. End of input before that returns -1,
		// even if a partial packet is buffered.
		while (packet.a() < 188) {
			int bufferLimit = packet.c;
			int bytesRead = ((L0.l_2) input).S(buffer, bufferLimit, 9400 - bufferLimit);
			if (bytesRead == -1) {
				return -1;
			}
			packet.E(bufferLimit + bytesRead);
		}

		int startPosition = packet.b;
		int searchLimit = packet.c;
		byte[] packetData = packet.a_3;
		// Bytes before the next 71 sync byte are discarded, which resynchronises after corrupt
		// data.
		while (startPosition < searchLimit && packetData[startPosition] != 71) {
			startPosition += 1;
		}
		packet.F(startPosition);

		int endPosition = startPosition + 188;
		int limit = packet.c;
		// A packet whose sync byte is found but whose 188 bytes are not all buffered yet makes k
		// return 0, and the packet is retried on the next call.
		if (endPosition > limit) {
			return 0;
		}

		int header = packet.g();
		// Transport error indicator.
		if ((0x800000 & header) != 0) {
			packet.F(endPosition);
			return 0;
		}

		// The masks select the payload-unit-start bit (flag 1), the 13-bit PID, the
		// adaptation-field bit and the payload bit. For example, 0x410011 gives flag 1, PID 256,
		// no adaptation field, a payload and counter 1.
		int packetFlags = (header & 0x400000) != 0 ? 1 : 0;
		int pid = (header & 0x1fff00) >> 8;
		boolean adaptationFieldExists = (header & 0x20) != 0;
		ElementaryStreamReader reader;
		if ((header & 0x10) != 0) {
			reader = payloadReaders.get(pid);
		} else {
			reader = null;
		}
		if (reader == null) {
			packet.F(endPosition);
			return 0;
		}
		SparseIntArray continuityCounters = this.continuityCounters;
		int continuityCounter = header & 0xF;
		// The default is counter - 1, so a PID's first packet passes as consecutive: counter 5
		// defaults to 4.
		int previousCounter = continuityCounters.get(pid, continuityCounter - 1);
		continuityCounters.put(pid, continuityCounter);

		// A repeated counter marks a duplicate packet, which is dropped.
		if (previousCounter == continuityCounter) {
			packet.F(endPosition);
			return 0;
		}

		// A gap, such as 3 after 1, calls seek() on the reader before consuming. The wrap from 15
		// to 0 counts as consecutive because of the & 0xF.
		if (continuityCounter != (previousCounter + 1 & 0xF)) {
			reader.seek();
		}

		if (adaptationFieldExists) {
			// The field's length byte counts its flags byte, so length - 1 bytes are passed to G
			// after the flags byte is read. A set 0x40 bit in that flags byte adds flag 2.
			int adaptionFieldLength = packet.t();
			packetFlags |= (packet.t() & 0x40) != 0 ? 2 : 0;
			packet.G(adaptionFieldLength - 1);
		}

		boolean wasSeeking = seeking;
		boolean hasData = wasSeeking || !trackingPids.get(pid, false);

		if (hasData) {
			packet.E(endPosition);
			reader.consume(packetFlags, packet);
			packet.E(limit);
		}
		// A reader may set seeking during consume. Only a switch from false to true with a known
		// length schedules the flush.
		if (!wasSeeking && seeking && inputLength != -1L) {
			pendingFlush = true;
		}
		packet.F(endPosition);
		return 0;
	}

	@Override
	public final void d(long position, long timeUs) {
		List<p0.q_2> adjusters = timestampAdjusters;

		for (int index = 0; index < adjusters.size(); ++index) {
			p0.q_2 adjuster = adjusters.get(index);
			long adjusterNextSampleUs;
			synchronized (adjuster) {
				adjusterNextSampleUs = adjuster.b;
			}
			// An adjuster is reset to timeUs if its b is unset, or if its offset is set, non-zero
			// and different from timeUs.
			boolean resetAdjuster = adjusterNextSampleUs == -9223372036854775807L;

			if (!resetAdjuster) {
				long adjusterOffsetUs = adjuster.d();
				resetAdjuster = adjusterOffsetUs != -9223372036854775807L
						&& adjusterOffsetUs != 0L
						&& adjusterOffsetUs != timeUs;
			}
			if (resetAdjuster) {
				adjuster.e(timeUs);
			}
		}

		// chunkReader only receives non-zero times.
		if (timeUs != 0L && chunkReader != null) {
			chunkReader.c(timeUs);
		}

		data.C(0);
		// With the counters cleared, each PID's first packet after this is taken as consecutive.
		continuityCounters.clear();
		for (int i = 0; i < payloadReaders.size(); i++) {
			payloadReaders.valueAt(i).seek();
		}
	}

	@Override
	public final void e(L0.q_2 output) {
		// Bit 0 clear wraps the given output with clock; bit 0 set uses it directly.
		if ((flags & 1) == 0) {
			extractorOutput = new K3.e_2(output, clock);
		} else {
			extractorOutput = output;
		}
	}

	@Override
	public final void b() {
		// Do nothing.
	}
}
