/*
 * Drives PermissionManager's builder chain against the shadowed permission state. Each callback is
 * recorded in results as the text "granted deniedForever", so a test can assert the exact sequence
 * of calls. Every request asks for storage and contacts with askAgain(false). The tests grant some
 * permissions beforehand and then feed the outcome for the rest back under a request code.
 */
package com.dradelia.ringtones99.permissionutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.dradelia.ringtones99.MainActivityRun;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * PermissionManager's rules, with MainActivity handing the results on as the app does.
 */
public class PermissionManagerTest extends MainActivityRun {
	/**
	 * Storage is the only permission ever answered, because contacts is granted up front wherever
	 * a request actually goes out.
	 */
	private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
	private final List<String> results = new ArrayList<>();

	private void ask(PermissionManager manager) {
		manager.permission(PermissionEnum.WRITE_EXTERNAL_STORAGE, PermissionEnum.WRITE_CONTACTS).askAgain(false)
				.callback((granted, deniedForever) -> results.add(granted + " " + deniedForever)).ask(activity);
	}

	@Test
	public void alreadyGrantedReportsAtOnceWithoutAsking() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_CONTACTS);
		ask(PermissionManager.Builder().key(111));
		assertEquals(List.of("true false"), results);
		assertNull(shadowOf(activity).getLastRequestedPermission());
	}

	@Test
	public void onlyTheMissingOnesAreAskedUnderTheKeyOrTheDefaultKey() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
		ask(PermissionManager.Builder());
		// Nothing is reported until the missing storage permission is answered. With no key set,
		// the answer that completes the request is the one under
		// PermissionConstant.KEY_PERMISSION.
		assertEquals(List.of(), results);
		answer(PermissionConstant.KEY_PERMISSION, STORAGE, PackageManager.PERMISSION_GRANTED);
		assertEquals(List.of("true false"), results);
	}

	@Test
	public void aDenialIsForGoodOnlyWhenItCanNoLongerBeExplained() {
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
		ask(PermissionManager.Builder().key(111));
		answer(111, STORAGE, PackageManager.PERMISSION_DENIED);
		// The second round differs only in that no rationale would be shown any more, which turns
		// the same denial into "false true", denied for good.
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
		ask(PermissionManager.Builder().key(111));
		answer(111, STORAGE, PackageManager.PERMISSION_DENIED);
		assertEquals(List.of("false false", "false true"), results);
	}

	@Test
	public void aResultForAnotherKeyIsIgnored() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
		ask(PermissionManager.Builder().key(111));
		// 114 is simply a code other than 111, and a result under it must not reach the callback.
		activity.onRequestPermissionsResult(114, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
		assertEquals(List.of(), results);
		answer(111, STORAGE, PackageManager.PERMISSION_GRANTED);
		assertEquals(List.of("true false"), results);
	}
}
