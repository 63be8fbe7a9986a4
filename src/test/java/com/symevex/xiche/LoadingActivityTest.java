/*
 * Starts LoadingActivity through Robolectric's full lifecycle, then checks that its layout holds
 * the wel_item_iv image with the loading drawable as its background, identified by the resource id
 * Robolectric records.
 */
package com.symevex.xiche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

	@Test
	public void startsWithItsLayoutAndLoadingImage() {
		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		ImageView image = (ImageView) activity.findViewById(R.id.wel_item_iv);
		assertNotNull(image);
		assertEquals(R.drawable.loading, shadowOf(image.getBackground()).getCreatedFromResId());
	}
}
