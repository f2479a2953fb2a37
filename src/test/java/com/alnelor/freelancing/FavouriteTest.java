/*
 * Checks the favourites screen against what SharedPreference stores. Rows come from the favourites
 * JSON in preferences, and each like icon follows is_like. Tapping the icon removes that favourite
 * from both the shown grid and storage, and the llFavourite placeholder replaces the scroll view
 * once none are left.
 */
package com.alnelor.freelancing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnelor.freelancing.activity.Favourite_Activity;
import com.alnelor.freelancing.files.SharedPrefs;
import com.alnelor.freelancing.model.SharedPreference;

import org.junit.Test;

/** The favourites kept in storage. */
public class FavouriteTest extends AppTest {

    private Favourite_Activity open() {
        return start(Favourite_Activity.class, new Intent(context, Favourite_Activity.class));
    }

    /**
     * Compares by the drawable resource the icon was created from, so vc_like and vc_unlike can be
     * told apart without comparing images.
     */
    private static int like(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.imgLikes)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void storedFavouritesShowTheirLikeStateAndTheIconRemovesThem() {
        // Two favourites: id 3 with is_like 1 is expected to show vc_like, and id 9 with is_like 0
        // to show vc_unlike.
        SharedPrefs.save(context, SharedPreference.FAVORITES, "[{\"id\":\"3\",\"name\":\"Pricing Your Work\",\"image\":\"http://localhost/3\",\"is_like\":\"1\"},"
                + "{\"id\":\"9\",\"name\":\"The Weekend Coder\",\"image\":\"http://localhost/9\",\"is_like\":\"0\"}]");
        Favourite_Activity screen = open();
        GridView grid = screen.findViewById(R.id.grdMenu);
        assertEquals(View.GONE, screen.findViewById(R.id.llFavourite).getVisibility());
        assertEquals(2, grid.getAdapter().getCount());
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("Pricing Your Work", ((TextView) first.findViewById(R.id.txtAdtName)).getText().toString());
        assertEquals(R.drawable.vc_like, like(first));
        assertEquals(R.drawable.vc_unlike, like(grid.getAdapter().getView(1, null, grid)));

        // The click goes through the already bound row's own listener. Reopening the screen
        // afterwards proves the removal reached preferences, not only the adapter.
        first.findViewById(R.id.imgLikes).performClick();
        assertEquals(1, grid.getAdapter().getCount());
        GridView reopened = open().findViewById(R.id.grdMenu);
        assertEquals(1, reopened.getAdapter().getCount());
        assertEquals(R.drawable.vc_unlike, like(reopened.getAdapter().getView(0, null, reopened)));

        // Position 0 now holds the remaining entry, id 9. Removing it should swap the scroll view
        // for the placeholder, both on this screen and on a freshly opened one.
        click(grid, 0, R.id.imgLikes);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llFavourite).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.scrolldata).getVisibility());
        assertEquals(View.VISIBLE, open().findViewById(R.id.llFavourite).getVisibility());
    }

    @Test
    public void noFavouritesShowThePlaceholder() {
        Favourite_Activity screen = open();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llFavourite).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.scrolldata).getVisibility());
    }
}
