/*
 * Checks, once the test application has started, the static fields JyslSDKConfig fills from the
 * shipped config and the answers PlatformConfig gives for set, empty and absent keys.
 */
package cc.belvoza.framework;

import static org.junit.Assert.*;

import org.junit.Test;

import cc.belvoza.framework.util.PlatformConfig;
import com.example.dkmsdk_demo.GameTestBase;

/** The application start loads assets/jysl_sdk.cfg through JyslSDKConfig.loadConfig. */
public class JyslSDKConfigTest extends GameTestBase {

	@Test
	public void loadConfigSetsFieldsAndPlatformConfigAnswersWithDefaults() {
		assertEquals("1001", JyslSDKConfig.JYSL_GAMEID);
		assertEquals("demo", JyslSDKConfig.JYSL_GAME_PKG);
		assertEquals("1", JyslSDKConfig.JYSL_PARTNERID);
		assertEquals("sample_secret_key", JyslSDKConfig.JYSL_SECRECTKEY);
		assertEquals("1", JyslSDKConfig.JYSL_CHANNEL_ID);
		assertTrue(JyslSDKConfig.JYSL_DEBUG);
		assertEquals("确定要退出游戏吗？", JyslSDKConfig.JYSL_EXITGAMETIPS);

		PlatformConfig config = PlatformConfig.getInstance();
		assertEquals("cc.solvizo.jysl.plugin.JYSLUserPlugin", config.getData("LOGINJAR", ""));
		// a key set empty answers "", an absent one the default
		assertEquals("", config.getData("STAJAR", "x"));
		// An absent key returns the default passed in; JyslSDKConfig.getConfig, which takes no
		// default, answers "" for it.
		assertEquals("0", config.getData("NO_SUCH_KEY", "0"));
		assertEquals("", JyslSDKConfig.getInstance().getConfig("NO_SUCH_KEY"));
	}
}
