/*
 * Puts DeinGalleryAdapter into a ViewPager of a Robolectric activity. The test checks that
 * toggleAll on the first page, before any swipe, makes the caption child of every created page
 * visible.
 */
package de.tordevo.ereaderengine.util.deinspiegel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.tordevo.ereaderengine.model.Article4;

@RunWith(RobolectricTestRunner.class)
public class DeinGalleryAdapterTest {

	/** The info button on the first page of a gallery, before any page was swiped away, shows every caption. */
	@Test
	public void infoOnFirstPageShowsCaptions() {
		// setup() takes the activity through create, start and resume so that views can attach.
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		ArrayList<Article4> pictures = new ArrayList<Article4>();
		for (String name : new String[] { "p1.jpg", "p2.jpg" }) {
			Article4 picture = new Article4();
			picture.setTitle(name);
			pictures.add(picture);
		}
		DeinGalleryAdapter adapter = new DeinGalleryAdapter(a, pictures, "/none/", null, true);
		ViewPager pager = new ViewPager(a);
		a.setContentView(pager);
		pager.setAdapter(adapter);
		// Pages are only instantiated once the main looper runs the pager's layout; without this
		// idle, the pager would have no children.
		shadowOf(Looper.getMainLooper()).idle();

		adapter.toggleAll();
		// ViewPager's default offscreen limit of one keeps both page 0 and page 1, so two pictures
		// give two children.
		assertEquals(2, pager.getChildCount());
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The test relies on index 1 of each page layout being the caption view.
			assertEquals(View.VISIBLE, ((ViewGroup) pager.getChildAt(i)).getChildAt(1).getVisibility());
		}
	}
}
