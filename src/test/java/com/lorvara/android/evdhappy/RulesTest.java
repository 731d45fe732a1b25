/*
 * Robolectric tests of three rules that need no screen. The umeng class d is built from an
 * exception and written to and read back from JSON. BaseResponser parses web API answers.
 * Utils.isCellphone checks phone numbers.
 */
package com.lorvara.android.evdhappy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvara.android.evdhappy.net.BaseResponser;
import com.lorvara.android.evdhappy.utils.Utils;
import com.umeng.analytics.a.d;

import java.io.IOException;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The umeng error record, the web API answer rules and the Utils rules that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void errorRecordKeepsTheWholeCauseChainThroughJson() throws Exception {
		// The test expects both messages of this two-level exception chain in field a after the
		// JSON round trip.
		d record = new d(new IllegalStateException("保存失败", new IOException("disk full")));
		assertTrue(record.a());
		JSONObject json = new JSONObject();
		record.b(json);

		d back = new d();
		assertFalse(back.a());
		// Reading back from json.toString() rather than from the same JSONObject makes the round
		// trip go through real JSON text.
		back.a(new JSONObject(json.toString()));
		assertTrue(back.a());
		assertEquals(record.a, back.a);
		assertTrue(back.a.contains("IllegalStateException: 保存失败"));
		assertTrue(back.a.contains("IOException: disk full"));
		assertEquals(record.g_15, back.g_15);
		assertTrue(back.g_15.matches("\\d{4}-\\d{2}-\\d{2}") && back.h_2.matches("\\d{2}:\\d{2}:\\d{2}"));
	}

	@Test
	public void answerIsSuccessOnlyForPositiveResultAndCarriesTheDescription() {
		BaseResponser ok = new BaseResponser();
		ok.parser("{\"Result\":1,\"RegisterFlag\":\"0\"}");
		assertTrue(ok.isSuccess);

		BaseResponser refused = new BaseResponser();
		refused.parser("{\"Result\":0,\"Description\":\"用户名或密码错误\"}");
		assertFalse(refused.isSuccess);
		assertEquals("用户名或密码错误", refused.errorMessage);

		BaseResponser broken = new BaseResponser();
		// For non-JSON text, parser is expected to return its input unchanged, leave isSuccess
		// false and set result to -1.
		assertEquals("<html>503</html>", broken.parser("<html>503</html>"));
		assertFalse(broken.isSuccess);
		assertEquals(-1, broken.result);
	}

	@Test
	public void cellphoneIsElevenDigitsStartingWithOne() {
		// The three failing cases cover one digit too few, a leading 2 and separators inside the
		// number.
		assertTrue(Utils.isCellphone("13800000001"));
		assertFalse(Utils.isCellphone("1380000000"));
		assertFalse(Utils.isCellphone("23800000001"));
		assertFalse(Utils.isCellphone("138-0000-001"));
	}
}
