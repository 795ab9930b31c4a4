/*
 * Checks the update offer made when the main screen opens, using the test backend from JobTest.
 * When the server advertises a newer version, MainAc shows a prompt. Cancelling it starts nothing.
 * Confirming it shows a download bar and then starts an installer view intent whose file holds
 * exactly the bytes the server serves. A second test advertises a version that is lower when
 * compared by its dotted parts, and expects no prompt. versionPrompt waits for the prompt and
 * checks its text before either test taps a button.
 */
package com.bm.unimpededdriverside.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bm.unimpededdriverside.JobTest;
import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.activity.MainAc;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import freightserver.FreightServer;

/** A newer version on the backend: the main frame offers it; "现在更新" downloads the package and opens its installer. */
public class UpdatePromptTest extends JobTest {

	@Test
	public void newerVersionIsOfferedAndDownloaded() throws Exception {
		String url = FreightServer.FILE_URL + "driver-1.1.apk";
		server.setVersion("1.1", url);
		open(MainAc.class);
		Dialog later = versionPrompt();
		later.findViewById(R.id.bt_cancel).performClick();
		assertFalse(later.isShowing());
		// After a cancel, no activity has been started, so nothing was downloaded and no installer
		// was opened.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// The cancelled prompt is gone, so MainAc is opened again to get a fresh prompt.
		open(MainAc.class);
		Dialog prompt = versionPrompt();
		assertEquals("现在更新", ((TextView) prompt.findViewById(R.id.bt_sure)).getText().toString());
		prompt.findViewById(R.id.bt_sure).performClick();
		until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.pbDownload) != null);
		// A one-element array lets the lambda keep the intent it polled. getNextStartedActivity
		// removes the intent it returns, so the intent must be captured in the same call that
		// tests it.
		Intent[] install = new Intent[1];
		until(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The installer's file must match the served package byte for byte.
		assertArrayEquals(server.file(url), Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
	}

	@Test
	public void versionsCompareByTheirParts() {
		server.setVersion("0.9.9", FreightServer.FILE_URL + "driver-0.9.9.apk"); // older than 1.0, though 099 > 10
		open(MainAc.class);
		// The background work is allowed to finish and the main looper is drained before looking,
		// so a prompt posted late would already be visible.
		until(() -> !appThreadRunning());
		shadowOf(Looper.getMainLooper()).idle();
		Dialog d = ShadowDialog.getLatestDialog();
		// The test passes when there is no dialog, when the dialog is hidden, or when the dialog
		// lacks dialog_content and so is not the version prompt.
		assertTrue(d == null || !d.isShowing() || d.findViewById(R.id.dialog_content) == null);
	}

	private static Dialog versionPrompt() {
		// dialog_content tells the version prompt apart from any other dialog that may be showing.
		until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content) != null);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("有新版本需要更新，是否下载", ((TextView) d.findViewById(R.id.dialog_content)).getText().toString());
		return d;
	}
}
