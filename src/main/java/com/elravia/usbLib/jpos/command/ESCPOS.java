package com.elravia.usbLib.jpos.command;

/**
 * Builders of ESC/POS commands. Each method returns the bytes of one command; int arguments are
 * sent as single bytes.
 */
public class ESCPOS {

	private static final byte ESC = 0x1b;
	private static final byte GS = 0x1d;
	private static final byte FS = 0x1c;
	private static final byte DLE = 0x10;

	private static byte[] cmd(int... aBytes) {
		byte[] b = new byte[aBytes.length];
		for (int i = 0; i < aBytes.length; i++) {
			b[i] = (byte) aBytes[i];
		}
		return b;
	}

	private static byte[] join(byte[] aHead, byte[] aData) {
		byte[] b = new byte[aHead.length + aData.length];
		System.arraycopy(aHead, 0, b, 0, aHead.length);
		System.arraycopy(aData, 0, b, aHead.length, aData.length);
		return b;
	}

	/** ESC M n: character font (0 font A, 1 font B). */
	public byte[] ESC_M(int n) {
		return cmd(ESC, 'M', n);
	}

	/** ESC a n: justification (0 left, 1 center, 2 right). */
	public byte[] ESC_a(int n) {
		return cmd(ESC, 'a', n);
	}

	/** GS ! n: character size (width in the high nibble, height in the low nibble). */
	public byte[] GS_EXCLAMATION(int n) {
		return cmd(GS, '!', n);
	}

	/** ESC k n: printer specific character setting sent before text. */
	public byte[] ESC_k(int n) {
		return cmd(ESC, 'k', n);
	}

	/** ESC ! n: print mode bits. */
	public byte[] ESC_EXCLAMATION(int n) {
		return cmd(ESC, '!', n);
	}

	/** ESC E n: emphasized (bold) on/off. */
	public byte[] ESC_E(int n) {
		return cmd(ESC, 'E', n);
	}

	/** GS B n: white/black reverse on/off. */
	public byte[] GS_B(int n) {
		return cmd(GS, 'B', n);
	}

	/** ESC - n: underline (0 off, 1 one dot, 2 two dots). */
	public byte[] ESC_HYPHEN(int n) {
		return cmd(ESC, '-', n);
	}

	/** ESC t n: character code table. */
	public byte[] ESC_t(int n) {
		return cmd(ESC, 't', n);
	}

	/** GS v 0 m xL xH yL yH d...: raster bit image, xL/xH bytes per row, yL/yH rows. */
	public byte[] GS_v(int m, int xL, int xH, int yL, int yH, byte[] d) {
		return join(cmd(GS, 'v', '0', m, xL, xH, yL, yH), d);
	}

	/** GS w n: bar code module width. */
	public byte[] GS_w(int n) {
		return cmd(GS, 'w', n);
	}

	/** GS h n: bar code height in dots. */
	public byte[] GS_h(int n) {
		return cmd(GS, 'h', n);
	}

	/** GS H n: position of the human readable characters of a bar code. */
	public byte[] GS_H(int n) {
		return cmd(GS, 'H', n);
	}

	/** GS k m n d...: bar code of system m (65 to 73) with n data bytes. */
	public byte[] GS_k(int m, int n, byte[] d) {
		return join(cmd(GS, 'k', m, n), d);
	}

	/** DLE EOT n: real-time status request. */
	public byte[] DLE_EOT(int n) {
		return cmd(DLE, 0x04, n);
	}

	/** FS p n m: print NV bit image n in mode m. */
	public byte[] FS_p(int n, int m) {
		return cmd(FS, 'p', n, m);
	}

	/** GS a n: automatic status back. */
	public byte[] GS_a(int n) {
		return cmd(GS, 'a', n);
	}

	/** ESC p m t1 t2: drawer kick pulse on pin m. */
	public byte[] ESC_p(int m, int t1, int t2) {
		return cmd(ESC, 'p', m, t1, t2);
	}

	/** ESC L: page mode. */
	public byte[] ESC_L() {
		return cmd(ESC, 'L');
	}

	/** ESC S: standard mode. */
	public byte[] ESC_S() {
		return cmd(ESC, 'S');
	}

	/** ESC T n: print direction in page mode. */
	public byte[] ESC_T(int n) {
		return cmd(ESC, 'T', n);
	}

	/** GS P x y: horizontal and vertical motion units. */
	public byte[] GS_P(int x, int y) {
		return cmd(GS, 'P', x, y);
	}

	/** ESC W: printing area in page mode (origin, then width and height, low byte first). */
	public byte[] ESC_W(int xL, int xH, int yL, int yH, int dxL, int dxH, int dyL, int dyH) {
		return cmd(ESC, 'W', xL, xH, yL, yH, dxL, dxH, dyL, dyH);
	}

	/** ESC $ nL nH: absolute horizontal position. */
	public byte[] ESC_DOLLAR(int nL, int nH) {
		return cmd(ESC, '$', nL, nH);
	}

	/** ESC \ nL nH: relative horizontal position. */
	public byte[] ESC_BACKSLASH(int nL, int nH) {
		return cmd(ESC, '\\', nL, nH);
	}

	/** GS $ nL nH: absolute vertical position in page mode. */
	public byte[] GS_DOLLAR(int nL, int nH) {
		return cmd(GS, '$', nL, nH);
	}

	/** GS \ nL nH: relative vertical position in page mode. */
	public byte[] GS_BACKSLASH(int nL, int nH) {
		return cmd(GS, '\\', nL, nH);
	}

	/**
	 * FS M '0': clears the magnetic card reader's data and makes it ready for a new read.
	 */
	public byte[] msrdataRequest() {
		return cmd(FS, 'M', '0');
	}

	/**
	 * FS M n: puts the magnetic card reader in read mode for the tracks n (ESCPOSConst.MSR_TRACK_*).
	 */
	public byte[] FS_M(int mode) {
		return cmd(FS, 'M', mode);
	}
}
