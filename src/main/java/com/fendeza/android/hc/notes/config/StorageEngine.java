/*
 * Maps storage option names to engine constants and back; any name other than "dropbox" falls back
 * to LOCAL_INTERNAL.
 */
package com.fendeza.android.hc.notes.config;

/**
 * Encapsulate storage strategy options.
 *
 */
public enum StorageEngine {
	LOCAL_INTERNAL, DROPBOX;

	public static StorageEngine fromString(String engine) {

		if (engine.equals("local_internal")) {
			return LOCAL_INTERNAL;
		} else if (engine.equals("dropbox")) {
			return DROPBOX;
		}

		// Unknown names such as "sd_card" land here, so the local engine is the default.
		return LOCAL_INTERNAL;
	}

	@Override
	public String toString() {
		return this == LOCAL_INTERNAL ? "local_internal" : //
				this == DROPBOX ? "dropbox" : "local_internal";
	}
}
