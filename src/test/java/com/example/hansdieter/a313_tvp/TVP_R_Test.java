/*
 * Runs the regional list and both regional detail screens, TVP_RR_InfoActivity and
 * TVP_R_InfoActivity, against feeds served locally by FeedServer, with downloads finished before
 * each assertion. A tap on the list must open TVP_RR_InfoActivity with the row index and the feed
 * address. That screen must show the title, the description text and a picture. The edge cases are
 * a description without an image tag, blank or empty descriptions and a missing feed address.
 * Wherever both detail screens are run, they must give the same result.
 */
package com.example.hansdieter.a313_tvp;

import static com.example.hansdieter.a313_tvp.FeedServer.intent;
import static com.example.hansdieter.a313_tvp.FeedServer.open;
import static com.example.hansdieter.a313_tvp.FeedServer.tapSecondRow;
import static com.example.hansdieter.a313_tvp.FeedServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The regional list and one item's detail. */
@RunWith(RobolectricTestRunner.class)
public class TVP_R_Test {

    @Test
    public void listShowsHeaderAndRowsAndTapOpensTheItem() throws Exception {
        TVP_R_ListActivity list = open(TVP_R_ListActivity.class, intent(TVP_R_ListActivity.class, "regional.xml"));

        assertEquals("Regionalsender heute", text(list.getWindow().getDecorView(), R.id.textView2));
        ListView lv = list.getListView();
        assertEquals(3, lv.getAdapter().getCount());
        // A regional row fills two views, datum and titel, both read from the same row view.
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("2026-12-18", text(row, R.id.datum));
        assertEquals("Straßenfest in Köln", text(row, R.id.titel));

        Intent next = tapSecondRow(list);
        // The tap opens TVP_RR_InfoActivity. TVP_R_InfoActivity is reached in these tests only by
        // opening it directly.
        assertEquals(TVP_RR_InfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("position"));
        assertEquals(FeedServer.url("regional.xml"), next.getStringExtra("positioninter"));
    }

    @Test
    public void detailShowsTitleTextAfterTheImageTagAndPicture() throws Exception {
        TVP_R_ListActivity list = open(TVP_R_ListActivity.class, intent(TVP_R_ListActivity.class, "regional.xml"));
        TVP_RR_InfoActivity info = open(TVP_RR_InfoActivity.class, tapSecondRow(list));

        assertEquals("Straßenfest in Köln", text(info.getWindow().getDecorView(), R.id.textViewbezeichnung));
        assertEquals("Musik und Tanz am Rhein", text(info.getWindow().getDecorView(), R.id.textViewbeschreibung));
        ImageView picture = info.findViewById(R.id.imageView11);
        assertEquals(View.VISIBLE, picture.getVisibility());
        // Width 4 shows that a bitmap was decoded from the served picture.
        assertEquals(4, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void descriptionWithoutImageTagShowsWholeTextAndNoPicture() throws Exception {
        TVP_RR_InfoActivity info = open(TVP_RR_InfoActivity.class,
                intent(TVP_RR_InfoActivity.class, "regional.xml").putExtra("position", "2"));

        assertEquals("Morgen Schnee im Bergland", text(info.getWindow().getDecorView(), R.id.textViewbeschreibung));
        assertEquals(View.GONE, info.findViewById(R.id.imageView11).getVisibility());

        // The same item must come out the same on TVP_R_InfoActivity, so any change to how
        // descriptions are shown has to be made on both detail screens.
        TVP_R_InfoActivity older = open(TVP_R_InfoActivity.class,
                intent(TVP_R_InfoActivity.class, "regional.xml").putExtra("position", "2"));
        assertEquals("Morgen Schnee im Bergland", text(older.getWindow().getDecorView(), R.id.textViewbeschreibung));
        assertEquals(View.GONE, older.findViewById(R.id.imageView11).getVisibility());
    }

    @Test
    public void blankChannelDescriptionHidesTheHeader() throws Exception {
        TVP_R_ListActivity list = open(TVP_R_ListActivity.class, intent(TVP_R_ListActivity.class, "regional_blank.xml"));

        assertEquals(View.GONE, list.findViewById(R.id.textView2).getVisibility());
        // The header is GONE rather than showing blank text, and the single item still makes a
        // row, so a blank channel description does not empty the list.
        assertEquals(1, list.getListView().getAdapter().getCount());
    }

    @Test
    public void emptyDescriptionsAreHidden() throws Exception {
        TVP_R_ListActivity list = open(TVP_R_ListActivity.class, intent(TVP_R_ListActivity.class, "regional_empty.xml"));
        assertEquals(View.GONE, list.findViewById(R.id.textView2).getVisibility());
        assertEquals(1, list.getListView().getAdapter().getCount());

        TVP_RR_InfoActivity info = open(TVP_RR_InfoActivity.class,
                intent(TVP_RR_InfoActivity.class, "regional_empty.xml").putExtra("position", "0"));
        assertEquals("Wetter", text(info.getWindow().getDecorView(), R.id.textViewbezeichnung));
        // An empty item description hides the description view, while the title "Wetter" still
        // shows.
        assertEquals(View.GONE, info.findViewById(R.id.textViewbeschreibung).getVisibility());

        TVP_R_InfoActivity older = open(TVP_R_InfoActivity.class,
                intent(TVP_R_InfoActivity.class, "regional_empty.xml").putExtra("position", "0"));
        assertEquals("Wetter", text(older.getWindow().getDecorView(), R.id.textViewbezeichnung));
        assertEquals(View.GONE, older.findViewById(R.id.textViewbeschreibung).getVisibility());
    }

    @Test
    public void failedDownloadLeavesTheScreensEmpty() {
        TVP_R_ListActivity list = open(TVP_R_ListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TVP_R_ListActivity.class));
        // With no feed extra, the list adapter stays null, and both detail screens below show a
        // blank title.
        assertNull(list.getListAdapter());

        TVP_RR_InfoActivity info = open(TVP_RR_InfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TVP_RR_InfoActivity.class).putExtra("position", "0"));
        assertEquals("", text(info.getWindow().getDecorView(), R.id.textViewbezeichnung));

        TVP_R_InfoActivity older = open(TVP_R_InfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TVP_R_InfoActivity.class).putExtra("position", "0"));
        assertEquals("", text(older.getWindow().getDecorView(), R.id.textViewbezeichnung));
    }
}
