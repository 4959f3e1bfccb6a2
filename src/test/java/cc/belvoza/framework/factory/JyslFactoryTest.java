/*
 * Checks that JyslFactory builds a plugin by class name, through the public (Activity) constructor
 * with the game Activity for newPlugin or the no-argument one for newPluginNoParam, and answers
 * null rather than throwing for an empty name, an unknown class or a constructor that throws.
 */
package cc.belvoza.framework.factory;

import static org.junit.Assert.*;

import android.app.Activity;

import org.junit.Test;

import com.example.dkmsdk_demo.GameTestBase;
import com.example.dkmsdk_demo.R;

public class JyslFactoryTest extends GameTestBase {

	public static class Plugin {
		Activity activity;
		/**
		 * Set only by the no-argument constructor, so it tells which constructor built the
		 * instance.
		 */
		boolean noArg;

		public Plugin(Activity activity) {
			this.activity = activity;
		}

		public Plugin() {
			noArg = true;
		}
	}

	public static class Failing {
		public Failing(Activity activity) {
			throw new IllegalStateException("plugin fails");
		}
	}

	@Test
	public void buildsTheNamedClassThroughItsConstructorOrAnswersNull() {
		press(R.id.intiBtn);
		Plugin p = (Plugin) JyslFactory.newPlugin(Plugin.class.getName());
		assertTrue("built through (Activity) with the game's", p.activity == game && !p.noArg);
		assertTrue(((Plugin) JyslFactory.newPluginNoParam(Plugin.class.getName())).noArg);

		assertNull(JyslFactory.newPlugin(""));
		assertNull(JyslFactory.newPluginNoParam(""));
		assertNull(JyslFactory.newPlugin("cc.belvoza.NoSuchPlugin"));
		assertNull(JyslFactory.newPlugin(Failing.class.getName()));
		assertNull(JyslFactory.newPluginNoParam(Failing.class.getName()));
	}
}
