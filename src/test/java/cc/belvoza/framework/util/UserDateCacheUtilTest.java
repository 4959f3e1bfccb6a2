/*
 * Exercises UserDateCacheUtil's saved logins in app storage and in the external-storage copy, and
 * AppUtil's saved-account file behind the drop-down, checking results as name sets or ordered name
 * lists.
 */
package cc.belvoza.framework.util;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import com.example.dkmsdk_demo.GameTestBase;

/** The stored accounts that the login dialog, auto-login and the account drop-down read. */
public class UserDateCacheUtilTest extends GameTestBase {

	@Test
	public void savedLoginsKeepEveryAccountWithItsLatestPassword() {
		assertEquals("", UserDateCacheUtil.getLastLoginUser(game));
		assertFalse("a new install does not log in by itself", UserDateCacheUtil.getCanAutoLogin());

		UserDateCacheUtil.saveLoginUser(game, "alice", "p1", false);
		UserDateCacheUtil.saveLoginUser(game, "bob", "p2", true);
		// Saving alice again updates her password to p3 and makes her the last user without adding
		// a second alice to the set; bob keeps p2.
		UserDateCacheUtil.saveLoginUser(game, "alice", "p3", false);
		UserDateCacheUtil.setCanAutoLogin(true);

		assertEquals("alice", UserDateCacheUtil.getLastLoginUser(game));
		assertEquals(set("alice", "bob"), UserDateCacheUtil.getAllLoginUser(game));
		assertEquals("p3", UserDateCacheUtil.getPasswordByUsername(game, "alice"));
		assertEquals("p2", UserDateCacheUtil.getPasswordByUsername(game, "bob"));
		// An unknown or empty name answers "" rather than null.
		assertEquals("", UserDateCacheUtil.getPasswordByUsername(game, "carol"));
		assertEquals("", UserDateCacheUtil.getPasswordByUsername(game, ""));
		assertTrue(UserDateCacheUtil.getCanAutoLogin());
	}

	@Test
	public void theSdCardCopyKeepsTheAccountsWhenTheAppDataIsCleared() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		UserDateCacheUtil.saveLoginUser(game, "alice", "p1", false);
		// Clearing the JYSLUserInfo preferences wipes the app-storage copy, so what follows can
		// only come from the external-storage file.
		game.getSharedPreferences("JYSLUserInfo", Context.MODE_PRIVATE).edit().clear().commit();

		assertEquals(set("alice"), UserDateCacheUtil.getAllLoginUserBySDCard(game));
		// getAllLoginUser falls back to the card copy when app storage holds no names.
		assertEquals(set("alice"), UserDateCacheUtil.getAllLoginUser(game));
		// the card is shared storage: it keeps the names, the passwords stay in the app's own storage
		assertEquals("", UserDateCacheUtil.getPasswordByUsername(game, "alice"));
		// the next login adds to the accounts found on the card
		UserDateCacheUtil.saveLoginUser(game, "bob", "p2", false);
		assertEquals(set("alice", "bob"), UserDateCacheUtil.getAllLoginUser(game));
		assertEquals("p2", UserDateCacheUtil.getPasswordByUsername(game, "bob"));
		assertEquals("", UserDateCacheUtil.getPassWordBySDCardUserName("bob"));
		// The card file holds Base64 text; after decoding, bob's password p2 must not appear in
		// it.
		String card = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "jyslgame/data.txt").toPath()));
		assertFalse(new String(Base64.decode(card)).contains("p2"));
	}

	@Test
	public void theDropDownListsSavedAccountsNewestFirstAndDeletesOne() {
		// dd_new, saved second and with the larger last argument, comes first; re-saving dd_old
		// with 3000 moves it ahead.
		UserData older = new UserData("1", "dd_old", "dd_old", "a", "t", "s", "1000", true);
		UserData newer = new UserData("2", "dd_new", "dd_new", "b", "t", "s", "2000", true);
		AppUtil.saveDatatoFile(older);
		AppUtil.saveDatatoFile(newer);
		assertEquals(Arrays.asList("dd_new", "dd_old"), mine());

		// saving an account again replaces its entry
		AppUtil.saveDatatoFile(new UserData("1", "dd_old", "dd_old", "c", "t", "s", "3000", true));
		assertEquals(Arrays.asList("dd_old", "dd_new"), mine());

		AppUtil.deleteDataFile(newer);
		assertEquals(Arrays.asList("dd_old"), mine());
		// With dd_new deleted, getUserData answers the remaining account dd_old.
		assertEquals("dd_old", AppUtil.getUserData().getUserName());

		// logout drops the current user but keeps the saved accounts
		AppUtil.saveDatatoFile(null);
		assertNull(AppUtil.getUserData());
		assertEquals(Arrays.asList("dd_old"), mine());
		// Deleting the last entry leaves the shared account file without dd_ names for other
		// tests.
		AppUtil.deleteDataFile(older);
	}

	private static Set<String> set(String... names) {
		return new HashSet<>(Arrays.asList(names));
	}

	private List<String> mine() {
		// Only names with the dd_ prefix are kept, so accounts saved elsewhere in the file don't
		// affect the ordered comparisons.
		return AppUtil.getAllUserData(game).stream().map(UserData::getUserName).filter(n -> n.startsWith("dd_"))
				.collect(Collectors.toList());
	}
}
