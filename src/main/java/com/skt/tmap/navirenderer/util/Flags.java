/*
 * Holds one int of bit flags, which is read and replaced whole.
 */
package com.skt.tmap.navirenderer.util;

/**
 * A set of bit flags.
 */
public class Flags {
	private int value;

	public boolean testFlag(int flag) {
		// True only when every bit of flag is set, so a flag of 0 always tests true.
		return (value & flag) == flag;
	}

	public int getInt() {
		return value;
	}

	public void setInt(int value) {
		this.value = value;
	}
}
