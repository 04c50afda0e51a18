/*
 * Checks through PushStart's helpers how pushes become notifications: a JSON alert, a plain string
 * alert, an aps that is not JSON, and a push with no aps. Each test compares shown's text and,
 * where it matters, checks that the latest wake lock was released.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	@Test
	public void jsonAlertBecomesNotificationWhoseTapOpensTheGame() throws Exception {
		PushStart.deliver("{\"aps\":{\"alert\":{\"Title\":\"Raid\",\"Message\":\"Boss is up\",\"param\":\"p1\",\"id\":7,\"sound\":1,\"vibrate\":1}}}");
		// Title and Message give title and text, and param becomes push_param; defaults=3 is
		// DEFAULT_SOUND (1) plus DEFAULT_VIBRATE (2), from sound:1 and vibrate:1.
		assertEquals("id=7 title=Raid text=Boss is up defaults=3 open=org.cocos2dx.cpp.AppActivity push_param=p1\n", PushStart.shown());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void plainAlertNonIntegerIdAndApsThatIsNotJson() throws Exception {
		PushStart.deliver("{\"aps\":\"not json\"}");
		// An aps that cannot be parsed produces no notification.
		assertEquals("", PushStart.shown());
		PushStart.deliver("{\"aps\":{\"alert\":\"Hello\",\"param\":\"q\",\"id\":3}}");
		String plain = PushStart.shown();
		// The plain alert becomes the text, and the title is a default that differs from it;
		// defaults=0 because sound and vibrate are absent.
		assertTrue(plain, plain.matches("id=3 title=(?!Hello)\\S+ text=Hello defaults=0 open=org.cocos2dx.cpp.AppActivity push_param=q\n"));
		// A JSON alert with no Title keeps the same default title; its id "x" falls back to 1.
		PushStart.deliver("{\"aps\":{\"alert\":{\"Message\":\"m\",\"param\":\"r\",\"id\":\"x\"}}}");
		assertTrue(PushStart.shown().contains(plain.replace("id=3", "id=1").replace("Hello", "m").replace("=q", "=r")));
	}

	@Test
	public void oneSignalPushClearsTheGamesNotificationAndShowsItsOwn() throws Exception {
		PushStart.deliver("{\"aps\":{\"alert\":\"Hi\",\"id\":4}}");
		// Because "." does not match a newline, the check below passes only if exactly one
		// notification remains, so the id=4 one must have been removed.
		PushStart.deliver("{\"custom\":{\"i\":\"0b5cbd7e-1111-2222-3333-444455556666\"},\"title\":\"Guild\",\"alert\":\"Event starts\"}");
		// This push has no aps: GcmIntentService must skip it without crashing and release its wake lock.
		assertTrue(PushStart.shown().matches("id=-?\\d+ title=Guild text=Event starts .*\n"));
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}
}
