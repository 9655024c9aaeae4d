/*
 * Computes SHA-256 over a string's UTF-16 code units in big-endian byte order, keeping one
 * reusable digest per thread.
 */
package com.briratec.sonar.plugins.hdl;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SourceDigest {

	private static final ThreadLocal<MessageDigest> SHA256 = ThreadLocal.withInitial(SourceDigest::newDigest);

	private SourceDigest() {
	}

	public static byte[] of(String text) {
		final MessageDigest digest = SHA256.get();
		// Reset so that nothing left on this thread's digest mixes into the hash.
		digest.reset();
		// Null and empty text hash identically, as zero bytes.
		if (text == null || text.isEmpty()) {
			return digest.digest();
		}
		// 4096 chars fill the 8192-byte buffer, high byte first: 'A' becomes 0x00, 0x41.
		final byte[] chunk = new byte[8192];
		for (int i = 0; i < text.length();) {
			final int count = Math.min(4096, text.length() - i);
			int written = 0;
			for (int j = 0; j < count; j++) {
				final char value = text.charAt(i + j);
				chunk[written++] = (byte) (value >>> 8);
				chunk[written++] = (byte) value;
			}
			digest.update(chunk, 0, written);
			i += count;
		}
		return digest.digest();
	}

	private static MessageDigest newDigest() {
		try {
			return MessageDigest.getInstance("SHA-256");
		} catch (NoSuchAlgorithmException ex) {
			throw new IllegalStateException(ex);
		}
	}
}
