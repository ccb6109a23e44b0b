/*
 * Checks MyUINavigationBar built from attribute sets: the title, the right-button text and the
 * left drawable come from tv_title, btn_rightText and left_drawable, and the setters change the
 * title and button text afterwards.
 */
package com.valbevan.vssmobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.valbevan.hidview.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyUINavigationBarTest {

	@Test
	public void attributesGiveTitleImageAndRightButton() {
		MyUINavigationBar bar = new MyUINavigationBar(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
				.addAttribute(R.attr.tv_title, "Cameras").addAttribute(R.attr.btn_rightText, "Edit")
				.addAttribute(R.attr.left_drawable, "@drawable/main_home_default").build());
		assertEquals("Cameras", bar.getTv_title().getText().toString());
		// Giving right-button text makes the button visible.
		assertEquals(View.VISIBLE, bar.getBtn_right().getVisibility());
		assertEquals("Edit", bar.getBtn_right().getText().toString());
		assertEquals(R.drawable.main_home_default, shadowOf(bar.getBtn_left().getDrawable()).getCreatedFromResId());
		bar.setStrTitle("Events");
		bar.setStrBtnRight("Done");
		assertEquals("Events", bar.getTv_title().getText().toString());
		assertEquals("Done", bar.getBtn_right().getText().toString());
	}

	@Test
	public void withoutAttributesRightButtonStaysHidden() {
		// With no attributes the right button is invisible rather than gone, and the left button
		// falls back to common_navi_btnback.
		MyUINavigationBar bar = new MyUINavigationBar(RuntimeEnvironment.getApplication(),
				Robolectric.buildAttributeSet().build());
		assertEquals(View.INVISIBLE, bar.getBtn_right().getVisibility());
		assertEquals(R.drawable.common_navi_btnback, shadowOf(bar.getBtn_left().getDrawable()).getCreatedFromResId());
	}
}
