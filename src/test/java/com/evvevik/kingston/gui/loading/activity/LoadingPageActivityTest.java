/*
 * Checks that the loading page lays out its main layout and, once enough real time has passed and
 * the main looper has run its due work, asks for the login page.
 */
package com.evvevik.kingston.gui.loading.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evvevik.kingston.mtrader.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LoadingPageActivityTest {

	@Test
	public void splashOpensLoginPageAfterItsDelay() throws Exception {
		LoadingPageActivity activity = Robolectric.buildActivity(LoadingPageActivity.class).setup().get();
		assertNotNull(activity.findViewById(R.id.loading_page_layout_linear_layout));

		// Real time must pass before the looper is idled; only then is the start of the login page
		// expected to have happened.
		Thread.sleep(1300);
		ShadowLooper.idleMainLooper();

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.evvevik.kingston.main.activity.LoginPageActivity", next.getComponent().getClassName());
	}
}
