/*
 * Rebuilds a standard MIDI file from a packed track format and can then scan that file for the
 * keys each instrument uses. Each static loader reads an entry from an Archive and passes the
 * bytes to the constructor, or returns null when readEntry gives null. The constructor makes two
 * passes over the packed bytes. The first pass counts events by kind, which fixes the output size
 * and the start of every separate value stream. The second pass writes the header and each track
 * into midiData. The note-map builders replay midiData through a MidiSequencer to fill
 * instrumentCache, and clearCache and resetCache drop that cache so the next build runs again.
 */
package unnamed;

import com.zenyte.oldscape.android.R;

public class MidiTrack extends BaseDefinition {

	/**
	 * The four loaders differ only in the byte passed to readEntry.
	 */
	static MidiTrack loadMusic(Archive archive, int group, int file) {
		byte[] data = archive.readEntry(group, file, (byte) 14);
		if(data == null) {
			return null;
		} else {
			return new MidiTrack(new ByteBuffer(data));
		}
	}

	static MidiTrack loadSoundEffect(Archive archive, int group, int file) {
		byte[] data = archive.readEntry(group, file, (byte) 22);
		if(data == null) {
			return null;
		} else {
			return new MidiTrack(new ByteBuffer(data));
		}
	}

	static MidiTrack loadVoice(Archive archive, int group, int file) {
		byte[] data = archive.readEntry(group, file, (byte) 87);
		if(data == null) {
			return null;
		} else {
			return new MidiTrack(new ByteBuffer(data));
		}
	}

	static MidiTrack loadInstrument(Archive archive, int group, int file) {
		byte[] data = archive.readEntry(group, file, (byte) 24);
		if(data == null) {
			return null;
		} else {
			return new MidiTrack(new ByteBuffer(data));
		}
	}

	/**
	 * Input layout as read here: an opcode stream from offset 0, one byte per event, with each
	 * track ending at 7. Next comes a variable-length delta time for every event, then controller
	 * numbers, then one value stream per kind of data, in the order the offsets below are taken.
	 * Throws RuntimeException on any opcode other than 7 or 23 whose low nibble is 7 or more.
	 */
	MidiTrack(ByteBuffer buffer) {
		// The last three bytes hold the track count and the time division; position goes back to 0
		// afterwards because the opcode stream starts there.
		buffer.position = (buffer.data.length - 3) * -1153985547;
		int numTracks = buffer.readUnsignedByte(R.string.abc_font_family_button_material);
		int midiDivision = buffer.readUnsignedShort(-1463960984);
		buffer.position = 0;
		// Base size: 14 bytes for the file header, plus 10 per track for the chunk tag, the chunk
		// length and the 47 and 0 of the end-of-track event. Each status byte is added per event
		// below.
		int eventCount = numTracks * 10 + 14;
		int tracksRead = 0;
		int tempoCount = 0;
		int noteOnCount = 0;
		int noteOffCount = 0;
		int controllerCount = 0;
		int pitchBendCount = 0;
		int keyPressureCount = 0;
		int channelPressureCount = 0;
		int programChangeCount = 0;

		// first pass: count the events of each type in the opcode stream
		while(tracksRead < numTracks) {
			// Reset per track, so the first event of every track counts a status byte.
			int lastEventNibble = -1;

			while(true) {
				int event = buffer.readUnsignedByte(R.string.abc_font_family_button_material);
				// This must mirror the running-status test in the second pass exactly, or midiData
				// ends up too small or too large. An event with a non-zero high nibble never
				// equals the stored low nibble, so a channel change always costs a status byte, and
				// the end of a track (7) is a meta event, which never runs on running status.
				if(event != lastEventNibble || event == 7) {
					++eventCount;
				}

				lastEventNibble = event & 15;
				if(event == 7) {
					++tracksRead;
					break;
				}

				// Opcode 23 is a tempo change; its low nibble 7 still becomes lastEventNibble, so
				// the event after it always counts a status byte.
				if(event == 23) {
					++tempoCount;
				} else if(lastEventNibble == 0) {
					++noteOnCount;
				} else if(lastEventNibble == 1) {
					++noteOffCount;
				} else if(lastEventNibble == 2) {
					++controllerCount;
				} else if(lastEventNibble == 3) {
					++pitchBendCount;
				} else if(lastEventNibble == 4) {
					++channelPressureCount;
				} else if(lastEventNibble == 5) {
					++keyPressureCount;
				} else {
					if(lastEventNibble != 6) {
						throw new RuntimeException();
					}

					++programChangeCount;
				}
			}
		}

		int noteCount = noteOnCount + noteOffCount;
		// Data bytes per event: 5 for tempo (81, 3 and three tempo bytes), 2 for notes,
		// controllers, pitch bend and key pressure, 1 for channel pressure and program change.
		// Example: one track with one note-on then the end gives 24 + 2 status bytes = 26, plus 2
		// = 28.
		int midiSize = eventCount + tempoCount * 5 + (noteCount + controllerCount + pitchBendCount + keyPressureCount) * 2 + (channelPressureCount + programChangeCount);
		int deltaStart = buffer.position * 659177565;
		// One delta time precedes every event, each end-of-track included, so this is the number
		// of opcodes read in the first pass.
		int totalEvents = numTracks + tempoCount + controllerCount + noteOnCount + noteOffCount + pitchBendCount + channelPressureCount + keyPressureCount + programChangeCount;
		for(int i = 0; i < totalEvents; ++i) {
			buffer.readVarInt((byte) -36);
		}

		// midiSize takes the input length of the delta stream, so writeVarInt must encode each
		// value in as many bytes as readVarInt consumed. In the example, two one-byte deltas give
		// 30.
		midiSize += buffer.position * 659177565 - deltaStart;
		int controllerOffset = buffer.position * 659177565;
		int countedController = 0;
		int switchCount = 0;
		int modulationMsbCount = 0;
		int modulationLsbCount = 0;
		int volumeMsbCount = 0;
		int volumeLsbCount = 0;
		int panMsbCount = 0;
		int panLsbCount = 0;
		int nrpnMsbCount = 0;
		int nrpnLsbCount = 0;
		int rpnMsbCount = 0;
		int rpnLsbCount = 0;
		int otherControllerCount = 0;

		// count the controller changes per controller group
		for(int i = 0; i < controllerCount; ++i) {
			// Controller numbers are delta-coded: + binds tighter than &, so the sum wraps mod
			// 128; e.g. previous 120 plus 10 gives 2.
			countedController = countedController + buffer.readUnsignedByte(R.string.abc_font_family_button_material) & 127;
			// Bank-select values (controllers 0 and 32) share the program-change stream, so this
			// count also sizes that stream; midiSize was already fixed above.
			if(countedController == 0 || countedController == 32) {
				++programChangeCount;
			} else if(countedController == 1) {
				++modulationMsbCount;
			} else if(countedController == 33) {
				++modulationLsbCount;
			} else if(countedController == 7) {
				++volumeMsbCount;
			} else if(countedController == 39) {
				++volumeLsbCount;
			} else if(countedController == 10) {
				++panMsbCount;
			} else if(countedController == 42) {
				++panLsbCount;
			} else if(countedController == 99) {
				++nrpnMsbCount;
			} else if(countedController == 98) {
				++nrpnLsbCount;
			} else if(countedController == 101) {
				++rpnMsbCount;
			} else if(countedController == 100) {
				++rpnLsbCount;
			} else if(countedController != 64 && countedController != 65 && countedController != 120 && countedController != 121 && countedController != 123) {
				++otherControllerCount;
			} else {
				++switchCount;
			}
		}

		// start offsets of the separate data streams
		int switchOffset = buffer.position * 659177565;
		// Each stream holds one byte per counted event, laid out in exactly this order. A changed
		// order or count here shifts every later stream the second pass reads.
		buffer.position += switchCount * -1153985547;
		int keyPressureOffset = buffer.position * 659177565;
		buffer.position += keyPressureCount * -1153985547;
		int channelPressureOffset = buffer.position * 659177565;
		buffer.position += channelPressureCount * -1153985547;
		int pitchBendMsbOffset = buffer.position * 659177565;
		// Pitch bend has two streams of equal length, MSB here and LSB further on, so the step is
		// used twice.
		int pitchBendStep = pitchBendCount * -1153985547;
		buffer.position += pitchBendStep;
		int modulationMsbOffset = buffer.position * 659177565;
		buffer.position += modulationMsbCount * -1153985547;
		int volumeMsbOffset = buffer.position * 659177565;
		buffer.position += volumeMsbCount * -1153985547;
		int panMsbOffset = buffer.position * 659177565;
		buffer.position += panMsbCount * -1153985547;
		int noteKeyOffset = buffer.position * 659177565;
		// One key stream serves note-on, note-off and key pressure, read in event order through
		// noteKeyOffset.
		buffer.position += (noteCount + keyPressureCount) * -1153985547;
		int noteOnVelocityOffset = buffer.position * 659177565;
		buffer.position += noteOnCount * -1153985547;
		int otherControllerOffset = buffer.position * 659177565;
		buffer.position += otherControllerCount * -1153985547;
		int noteOffVelocityOffset = buffer.position * 659177565;
		buffer.position += noteOffCount * -1153985547;
		int modulationLsbOffset = buffer.position * 659177565;
		buffer.position += modulationLsbCount * -1153985547;
		int volumeLsbOffset = buffer.position * 659177565;
		buffer.position += volumeLsbCount * -1153985547;
		int panLsbOffset = buffer.position * 659177565;
		buffer.position += panLsbCount * -1153985547;
		int programChangeOffset = buffer.position * 659177565;
		buffer.position += programChangeCount * -1153985547;
		int pitchBendLsbOffset = buffer.position * 659177565;
		buffer.position += pitchBendStep;
		int nrpnMsbOffset = buffer.position * 659177565;
		buffer.position += nrpnMsbCount * -1153985547;
		int nrpnLsbOffset = buffer.position * 659177565;
		buffer.position += nrpnLsbCount * -1153985547;
		int rpnMsbOffset = buffer.position * 659177565;
		buffer.position += rpnMsbCount * -1153985547;
		int rpnLsbOffset = buffer.position * 659177565;
		buffer.position += rpnLsbCount * -1153985547;
		int tempoOffset = buffer.position * 659177565;
		buffer.position += tempoCount * 833010655;
		// Sized from the first pass, so both passes must agree on every count, or the writes
		// overflow this array or leave trailing zero bytes.
		midiData = new byte[midiSize];
		ByteBuffer out = new ByteBuffer(midiData);
		// "MThd" header
		out.writeInt(1297377380, -995984973);
		out.writeInt(6, 1401590927);
		// Format 1 when there are several tracks, otherwise format 0.
		out.writeShort(numTracks > 1 ? 1 : 0, 185037055);
		out.writeShort(numTracks, 596511119);
		out.writeShort(midiDivision, 1013634321);
		// Rewinds to the delta stream, while opcodes are read straight from buffer.data through
		// opcodeOffset, starting again at 0.
		buffer.position = deltaStart * -1153985547;
		// Last value per controller number, shared by all channels; each controller event adds its
		// delta.
		int[] controllerValues = new int[128];
		// These running values are not reset between tracks, so each track continues from the
		// previous track's last values.
		int controller = 0;
		int opcodeOffset = 0;
		int channel = 0;
		int note = 0;
		int noteOnVelocity = 0;
		int noteOffVelocity = 0;
		int pitchBend = 0;
		int channelPressure = 0;
		int keyPressure = 0;

		// second pass: write each track as a standard MIDI track
		for(int track = 0; track < numTracks; ++track) {
			// "MTrk" chunk, its length is filled in at the end of the track
			out.writeInt(1297379947, -1051191768);
			out.position -= 320974892;
			// The length passed to writeLengthPrefix at the end is measured from here, so it
			// covers only this track's event bytes.
			int trackStart = out.position * 659177565;
			int lastEventNibble = -1;

			while(true) {
				// Each event, the end included, is preceded by its delta time copied from the
				// delta stream.
				out.writeVarInt(buffer.readVarInt((byte) -78), (byte) 79);
				int event = buffer.data[opcodeOffset++] & 255;
				// Same running-status test as the first pass; when false the status byte is left
				// out and the previous one applies.
				boolean changed = event != lastEventNibble;
				lastEventNibble = event & 15;
				if(event == 7) {
					out.writeByte(255, 955528365);
					out.writeByte(47, 955528365);
					out.writeByte(0, 955528365);
					out.writeLengthPrefix(out.position * 659177565 - trackStart, -2139552019);
					break;
				}

				// Tempo meta event: 255 (changed is always true for 23), 81, length 3 and three
				// raw bytes. continue skips the channel update, so tempo opcodes never alter
				// channel.
				if(event == 23) {
					if(changed) {
						out.writeByte(255, 955528365);
					}

					out.writeByte(81, 955528365);
					out.writeByte(3, 955528365);
					out.writeByte(buffer.data[tempoOffset++], 955528365);
					out.writeByte(buffer.data[tempoOffset++], 955528365);
					out.writeByte(buffer.data[tempoOffset++], 955528365);
					continue;
				}

				// The high nibble is XORed into the running channel, so 0 keeps it; e.g. channel 3
				// with opcode 80 (5 << 4, note-on) becomes 3 ^ 5 = 6 and writes status 150.
				channel ^= event >> 4;
				if(lastEventNibble == 0) {
					if(changed) {
						out.writeByte(channel + 144, 955528365);
					}

					// Key and velocity are deltas on running values, masked to 7 bits on output;
					// e.g. note 60 plus byte -2 writes 58.
					note += buffer.data[noteKeyOffset++];
					noteOnVelocity += buffer.data[noteOnVelocityOffset++];
					out.writeByte(note & 127, 955528365);
					out.writeByte(noteOnVelocity & 127, 955528365);
				} else if(lastEventNibble == 1) {
					if(changed) {
						out.writeByte(channel + 128, 955528365);
					}

					note += buffer.data[noteKeyOffset++];
					noteOffVelocity += buffer.data[noteOffVelocityOffset++];
					out.writeByte(note & 127, 955528365);
					out.writeByte(noteOffVelocity & 127, 955528365);
				} else if(lastEventNibble == 2) {
					if(changed) {
						out.writeByte(channel + 176, 955528365);
					}

					// Same mod-128 delta rule as the counting loop, so both passes pick the same
					// stream.
					controller = controller + buffer.data[controllerOffset++] & 127;
					out.writeByte(controller, 955528365);
					byte value;
					if(controller == 0 || controller == 32) {
						value = buffer.data[programChangeOffset++];
					} else if(controller == 1) {
						value = buffer.data[modulationMsbOffset++];
					} else if(controller == 33) {
						value = buffer.data[modulationLsbOffset++];
					} else if(controller == 7) {
						value = buffer.data[volumeMsbOffset++];
					} else if(controller == 39) {
						value = buffer.data[volumeLsbOffset++];
					} else if(controller == 10) {
						value = buffer.data[panMsbOffset++];
					} else if(controller == 42) {
						value = buffer.data[panLsbOffset++];
					} else if(controller == 99) {
						value = buffer.data[nrpnMsbOffset++];
					} else if(controller == 98) {
						value = buffer.data[nrpnLsbOffset++];
					} else if(controller == 101) {
						value = buffer.data[rpnMsbOffset++];
					} else if(controller == 100) {
						value = buffer.data[rpnLsbOffset++];
					} else if(controller != 64 && controller != 65 && controller != 120 && controller != 121 && controller != 123) {
						value = buffer.data[otherControllerOffset++];
					} else {
						value = buffer.data[switchOffset++];
					}

					// The stream byte is a delta on this controller's last value; e.g. last volume
					// 100 plus -10 writes 90.
					out.writeByte((controllerValues[controller] += value) & 127, 955528365);
				} else if(lastEventNibble == 3) {
					if(changed) {
						out.writeByte(channel + 224, 955528365);
					}

					// The LSB byte plus the MSB byte shifted by 7 is added as one 14-bit delta,
					// then written low 7 bits first.
					pitchBend = pitchBend + buffer.data[pitchBendLsbOffset++] + (buffer.data[pitchBendMsbOffset++] << 7);
					out.writeByte(pitchBend & 127, 955528365);
					out.writeByte(pitchBend >> 7 & 127, 955528365);
				} else if(lastEventNibble == 4) {
					if(changed) {
						out.writeByte(channel + 208, 955528365);
					}

					channelPressure += buffer.data[channelPressureOffset++];
					out.writeByte(channelPressure & 127, 955528365);
				} else if(lastEventNibble == 5) {
					if(changed) {
						out.writeByte(channel + 160, 955528365);
					}

					// Key pressure advances the shared note value and key stream like a note
					// event.
					note += buffer.data[noteKeyOffset++];
					keyPressure += buffer.data[keyPressureOffset++];
					out.writeByte(note & 127, 955528365);
					out.writeByte(keyPressure & 127, 955528365);
				} else {
					if(lastEventNibble != 6) {
						throw new RuntimeException();
					}

					if(changed) {
						out.writeByte(channel + 192, 955528365);
					}

					// Program numbers are written raw, not as deltas, from the stream that bank
					// select also reads.
					out.writeByte(buffer.data[programChangeOffset++], 955528365);
				}
			}
		}
	}

	/**
	 * Does nothing while instrumentCache exists. Records, per instrument id, each key struck by a
	 * note-on with nonzero velocity. A note-on with velocity 0 is skipped, since MIDI uses it to
	 * end a note.
	 */
	void buildNoteMap() {
		if(instrumentCache != null) {
			return;
		}
		instrumentCache = new LinkedCache(16);
		// Per-channel bank bits and current instrument id; channel 9 starts at 128 for both, other
		// channels at 0.
		int[] bankIds = new int[16];
		int[] instrumentIds = new int[16];
		instrumentIds[9] = 128;
		bankIds[9] = 128;
		MidiSequencer sequencer = new MidiSequencer(this.midiData);
		int numTracks = sequencer.trackCount();
		// Primes every track before the shared walk starts choosing tracks.
		for(int i = 0; i < numTracks; i++) {
			sequencer.initTrack(i);
			sequencer.readDelta(i);
			sequencer.advance(i);
		}
		while(true) {
			int track = sequencer.nextActiveTrack();
			// The inner loop keeps reading this track while its position entry still equals this
			// value, until advance changes it.
			int trackPos = sequencer.positions[track];
			do {
				sequencer.initTrack(track);
				int event = sequencer.readEvent(track);
				// Result 1 goes through readMeta and advance. The build ends when isDone is true;
				// otherwise control returns to choosing a track.
				if(event == 1) {
					sequencer.readMeta();
					sequencer.advance(track);
					if(sequencer.isDone()) {
						return;
					}
					break;
				}
				// The event packs the status in the low byte and the two data bytes in bits 8-15
				// and 16-23.
				int type = event & 240;
				if(type == 176) {
					int channel = event & 15;
					int number = (event >> 8) & 127;
					int value = (event >> 16) & 127;
					if(number == 0) {
						// Bank MSB fills bits 14-20 and LSB bits 7-13, and the masks clear just
						// those bits. A program change then adds the program in bits 0-6; e.g. MSB
						// 1, LSB 2, program 5 gives 16384 + 256 + 5 = 16645.
						bankIds[channel] = (bankIds[channel] & -2080769) + ((value << 14));
					}
					if(number == 32) {
						bankIds[channel] = (bankIds[channel] & -16257) + ((value << 7));
					}
				}
				if(type == 192) {
					int channel = event & 15;
					instrumentIds[channel] = bankIds[channel] + ((event >> 8) & 127);
				}
				if(type == 144) {
					int channel = event & 15;
					int note = (event >> 8) & 127;
					int velocity = (event >> 16) & 127;
					if(velocity > 0) {
						// Each instrument id gets one 128-entry flag array, created on first use.
						long instKey = instrumentIds[channel];
						InstrumentNotes notes = (InstrumentNotes) this.instrumentCache.get(instKey);
						if(notes == null) {
							notes = new InstrumentNotes(new byte[128]);
							this.instrumentCache.put(notes, instKey);
						}
						notes.noteFlags[note] = 1;
					}
				}
				sequencer.readDelta(track);
				sequencer.advance(track);
			} while(sequencer.positions[track] == trackPos);
		}
	}

	/**
	 * Same steps and result as buildNoteMap.
	 */
	void buildNoteMapCopy() {
		if(instrumentCache != null) {
			return;
		}
		instrumentCache = new LinkedCache(16);
		int[] bankIds = new int[16];
		int[] instrumentIds = new int[16];
		instrumentIds[9] = 128;
		bankIds[9] = 128;
		MidiSequencer sequencer = new MidiSequencer(this.midiData);
		int numTracks = sequencer.trackCount();
		for(int i = 0; i < numTracks; i++) {
			sequencer.initTrack(i);
			sequencer.readDelta(i);
			sequencer.advance(i);
		}
		while(true) {
			int track = sequencer.nextActiveTrack();
			int trackPos = sequencer.positions[track];
			do {
				sequencer.initTrack(track);
				int event = sequencer.readEvent(track);
				if(event == 1) {
					sequencer.readMeta();
					sequencer.advance(track);
					if(sequencer.isDone()) {
						return;
					}
					break;
				}
				int type = event & 240;
				if(type == 176) {
					int channel = event & 15;
					int number = (event >> 8) & 127;
					int value = (event >> 16) & 127;
					if(number == 0) {
						bankIds[channel] = (bankIds[channel] & -2080769) + ((value << 14));
					}
					if(number == 32) {
						bankIds[channel] = (bankIds[channel] & -16257) + ((value << 7));
					}
				}
				if(type == 192) {
					int channel = event & 15;
					instrumentIds[channel] = bankIds[channel] + ((event >> 8) & 127);
				}
				if(type == 144) {
					int channel = event & 15;
					int note = (event >> 8) & 127;
					int velocity = (event >> 16) & 127;
					if(velocity > 0) {
						long instKey = instrumentIds[channel];
						InstrumentNotes notes = (InstrumentNotes) this.instrumentCache.get(instKey);
						if(notes == null) {
							notes = new InstrumentNotes(new byte[128]);
							this.instrumentCache.put(notes, instKey);
						}
						notes.noteFlags[note] = 1;
					}
				}
				sequencer.readDelta(track);
				sequencer.advance(track);
			} while(sequencer.positions[track] == trackPos);
		}
	}

	/**
	 * Same steps and result as buildNoteMap.
	 */
	void buildNoteMapAlt() {
		if(instrumentCache != null) {
			return;
		}
		instrumentCache = new LinkedCache(16);
		int[] bankIds = new int[16];
		int[] instrumentIds = new int[16];
		instrumentIds[9] = 128;
		bankIds[9] = 128;
		MidiSequencer sequencer = new MidiSequencer(this.midiData);
		int numTracks = sequencer.trackCount();
		for(int i = 0; i < numTracks; i++) {
			sequencer.initTrack(i);
			sequencer.readDelta(i);
			sequencer.advance(i);
		}
		while(true) {
			int track = sequencer.nextActiveTrack();
			int trackPos = sequencer.positions[track];
			do {
				sequencer.initTrack(track);
				int event = sequencer.readEvent(track);
				if(event == 1) {
					sequencer.readMeta();
					sequencer.advance(track);
					if(sequencer.isDone()) {
						return;
					}
					break;
				}
				int type = event & 240;
				if(type == 176) {
					int channel = event & 15;
					int number = (event >> 8) & 127;
					int value = (event >> 16) & 127;
					if(number == 0) {
						bankIds[channel] = (bankIds[channel] & -2080769) + ((value << 14));
					}
					if(number == 32) {
						bankIds[channel] = (bankIds[channel] & -16257) + ((value << 7));
					}
				}
				if(type == 192) {
					int channel = event & 15;
					instrumentIds[channel] = bankIds[channel] + ((event >> 8) & 127);
				}
				if(type == 144) {
					int channel = event & 15;
					int note = (event >> 8) & 127;
					int velocity = (event >> 16) & 127;
					if(velocity > 0) {
						long instKey = instrumentIds[channel];
						InstrumentNotes notes = (InstrumentNotes) this.instrumentCache.get(instKey);
						if(notes == null) {
							notes = new InstrumentNotes(new byte[128]);
							this.instrumentCache.put(notes, instKey);
						}
						notes.noteFlags[note] = 1;
					}
				}
				sequencer.readDelta(track);
				sequencer.advance(track);
			} while(sequencer.positions[track] == trackPos);
		}
	}

	/**
	 * Drops the note map so the next build runs again; resetCache does the same.
	 */
	void clearCache() {
		instrumentCache = null;
	}

	void resetCache() {
		instrumentCache = null;
	}

	/**
	 * Null until a note map is built; maps instrument id to one flag per key.
	 */
	LinkedCache instrumentCache;
	/**
	 * Standard MIDI file bytes written by the constructor and read by the note-map builders.
	 */
	byte[] midiData;
}
