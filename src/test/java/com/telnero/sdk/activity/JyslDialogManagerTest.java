package com.telnero.sdk.activity;

import static org.junit.Assert.assertEquals;


import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.example.dkmsdk_demo.GameTestBase;
import com.example.dkmsdk_demo.R;

public class JyslDialogManagerTest extends GameTestBase {

	@Test
	public void showShowsOnlyTheNamedAccountDialogAndCloseDialogHidesThemAll() throws Exception {
		press(R.id.intiBtn);
		awaitResult(1);
		int[] types = {1, 2, 3, 5, 6, 1};
		Class<?>[] dialogs = {JyslLoginActivity.class, JyslRegistertActivity.class,
				JyslMobileRegistertActivity.class, JyslForgetpwd.class, JyslSaftbind.class, JyslLoginActivity.class};
		for (int i = 0; i < types.length; i++) {
			JyslDialogManager.show(game, types[i]);
			idle();
			assertEquals("after show " + types[i], Collections.singletonList(dialogs[i].getSimpleName()), showing());
		}
		JyslDialogManager.CloseDialog();
		idle();
		assertEquals(Collections.emptyList(), showing());
	}

	private static List<String> showing() {
		return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof JyslBaseDialogAct && d.isShowing())
				.map(d -> d.getClass().getSimpleName()).distinct().collect(Collectors.toList());
	}
}
