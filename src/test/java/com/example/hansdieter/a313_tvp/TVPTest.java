/*
 * Runs TVP_ListActivity and TVP_InfoActivity against feeds served locally by FeedServer, whose
 * open method runs the downloads to the end before any assertion. The list tests check the header,
 * the row count, a row's title and what a tap passes on. The detail tests check title, description
 * and picture, including an item without a picture. A missing feed address must leave the screens
 * empty.
 */
package com.example.hansdieter.a313_tvp;

import static com.example.hansdieter.a313_tvp.FeedServer.intent;
import static com.example.hansdieter.a313_tvp.FeedServer.open;
import static com.example.hansdieter.a313_tvp.FeedServer.tapSecondRow;
import static com.example.hansdieter.a313_tvp.FeedServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The TV programme list and one item's detail. */
@RunWith(RobolectricTestRunner.class)
public class TVPTest {

    @Test
    public void listShowsHeaderAndRowsAndTapOpensTheItem() throws Exception {
        TVP_ListActivity list = open(TVP_ListActivity.class, intent(TVP_ListActivity.class, "tv.xml"));

        assertEquals("Jetzt im TV", text(list.getWindow().getDecorView(), R.id.textView2));
        ListView lv = list.getListView();
        assertEquals(3, lv.getAdapter().getCount());
        assertEquals("20:15 | ZDF | Küstenwache", text(lv.getAdapter().getView(1, null, lv), R.id.titel));

        // tapSecondRow clicks position 1, and the row index travels as the string "1", not as a
        // number.
        Intent next = tapSecondRow(list);
        assertEquals(TVP_InfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("position"));
        // url returns the same address as before because the server is created once and reused, so
        // the port matches the one in the intent.
        assertEquals(FeedServer.url("tv.xml"), next.getStringExtra("positioninter"));
    }

    @Test
    public void detailShowsTitleTextAndPicture() throws Exception {
        TVP_ListActivity list = open(TVP_ListActivity.class, intent(TVP_ListActivity.class, "tv.xml"));
        // The detail screen is started from the intent the list tap produced, so it gets the same
        // position and feed address as a real tap would.
        TVP_InfoActivity info = open(TVP_InfoActivity.class, tapSecondRow(list));

        assertEquals("20:15 | ZDF | Küstenwache", text(info.getWindow().getDecorView(), R.id.textViewbezeichnung));
        assertEquals("Krimi an der Ostsee", text(info.getWindow().getDecorView(), R.id.textViewbeschreibung));
        ImageView picture = info.findViewById(R.id.imageView11);
        assertEquals(View.VISIBLE, picture.getVisibility());
        Bitmap bitmap = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        assertNotNull(bitmap);
        // A decoded bitmap of width 4 shows the picture was actually downloaded and decoded, not
        // just that the view was made visible.
        assertEquals(4, bitmap.getWidth());
    }

    @Test
    public void itemWithoutPictureHidesTheImage() throws Exception {
        TVP_InfoActivity info = open(TVP_InfoActivity.class,
                intent(TVP_InfoActivity.class, "tv.xml").putExtra("position", "2"));

        assertEquals(View.GONE, info.findViewById(R.id.imageView11).getVisibility());
        assertEquals("21:45 | arte | Ohne Bild", text(info.getWindow().getDecorView(), R.id.textViewbezeichnung));
        assertEquals("Dokumentation", text(info.getWindow().getDecorView(), R.id.textViewbeschreibung));
    }

    @Test
    public void titleWithoutHyphenIsTheWholeHeader() throws Exception {
        TVP_ListActivity list = open(TVP_ListActivity.class, intent(TVP_ListActivity.class, "regional.xml"));

        // The regional list shows "Regionalsender heute" as its header for this same feed, so the
        // two list screens take their header from different parts of the feed.
        assertEquals("Regional", text(list.getWindow().getDecorView(), R.id.textView2));
        assertEquals(3, list.getListView().getAdapter().getCount());
    }

    @Test
    public void failedDownloadLeavesTheScreensEmpty() {
        TVP_ListActivity list = open(TVP_ListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TVP_ListActivity.class));
        // With no "positioninter" extra there is nothing to download: the adapter stays null
        // rather than being an empty list, and the detail title stays blank.
        assertNull(list.getListAdapter());

        TVP_InfoActivity info = open(TVP_InfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TVP_InfoActivity.class).putExtra("position", "0"));
        assertEquals("", text(info.getWindow().getDecorView(), R.id.textViewbezeichnung));
    }
}
