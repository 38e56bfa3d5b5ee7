/*
 * Holds integer resource IDs for the download library's string resources. download_trickter is
 * assigned in a static initializer, so unlike the others it is not a compile-time constant inlined
 * into callers.
 */
package com.download.library;

public final class R$string {
	public static final int download_click_open = 2131689625;

	public static final int download_coming_soon_download = 2131689626;

	public static final int download_current_downloaded_length = 2131689627;

	public static final int download_current_downloading_progress = 2131689628;

	public static final int download_download_fail = 2131689629;

	public static final int download_file_download = 2131689631;

	public static final int download_paused = 2131689633;

	public static final int download_tips = 2131689636;

	public static final int download_trickter;

	static {
		download_trickter = 2131689637;
	}
}
