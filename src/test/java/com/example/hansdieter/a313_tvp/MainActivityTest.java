/*
 * Checks that each launcher button starts the matching list screen with the matching feed address.
 * Robolectric's shadow activity records started intents instead of launching them, so both clicks
 * can run on one MainActivity and be checked in turn.
 */
package com.example.hansdieter.a313_tvp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher opens each list with its feed's address. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachButtonOpensItsListWithItsFeed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.buttonTVP).performClick();
        // getNextStartedActivity removes the intent it returns, so the later call sees only the
        // second button's intent.
        Intent tv = shadowOf(main).getNextStartedActivity();
        assertEquals(TVP_ListActivity.class.getName(), tv.getComponent().getClassName());
        // The expected value is whatever R.string.tvp_feed holds, so editing that resource means
        // editing this assertion too.
        assertEquals("https://www.tvspielfilm.de/tv-programm/rss/jetzt.xml", tv.getStringExtra("positioninter"));

        main.findViewById(R.id.buttonTVP_R).performClick();
        Intent regional = shadowOf(main).getNextStartedActivity();
        assertEquals(TVP_R_ListActivity.class.getName(), regional.getComponent().getClassName());
        assertEquals("https://www.klack.de/xml/2015RSS.xml", regional.getStringExtra("positioninter"));
    }
}
