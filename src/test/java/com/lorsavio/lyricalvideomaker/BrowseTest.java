/*
 * Drives the home, search and template-list screens against the local video API that AppTest
 * starts, checking adapter counts, item view types, toasts and the intents each tap starts. Each
 * home test opens MainActivity through openMain, which waits until both grids have adapters. The
 * tests then scroll or pull to trigger paging and refresh, and scrollToEnd and pull advance the
 * main looper's clock so that delayed page requests and view animations run. Before each test ads
 * are switched off and real draw traversals switched on; after it, the draw switch is set back
 * because it is static and shared with other test classes.
 */
package com.lorsavio.lyricalvideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsavio.lyricalvideomaker.Utils.AdConfig;
import com.lorsavio.lyricalvideomaker.india.activity.AlbumActivity;
import com.lorsavio.lyricalvideomaker.india.activity.MainActivity;
import com.lorsavio.lyricalvideomaker.india.activity.SearchActivity;
import com.lorsavio.lyricalvideomaker.india.activity.SplashActivity;
import com.lorsavio.lyricalvideomaker.india.activity.VideoListActivity;
import com.lorsavio.lyricalvideomaker.india.activity.WhatsappActivity;
import com.lorsavio.lyricalvideomaker.model.VideoModel;
import com.ak.galaxywallpaperhd1.R;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.time.Duration;
import java.util.ArrayList;

/**
 * NATIVE graphics mode makes drawing run real native code, which the real draw traversals switched
 * on below rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowseTest extends AppTest {

    @Before
    public void noAdsAndRealDrawing() {
        // With ads off, a tap on a template skips the ad counter; the counter test turns ads back
        // on itself.
        SplashActivity.adsEnabled = false;
        // view animations (the drawer's slide, the refresh spinner's) end only when really drawn
        ShadowView.setUseRealDrawTraversals(true);
    }

    @After
    public void endRealDrawing() {
        // Other test classes do not set this switch, so it is cleared here rather than left on for
        // them.
        ShadowView.setUseRealDrawTraversals(false);
    }

    /** MainActivity as StartActivity opens it, once its first page is in. */
    static MainActivity openMain(String type) {
        // The "type" extra picks the feed: "create_video" gives Latest with ad slots, and
        // "funny_video" gives three templates with none.
        Intent intent = new Intent(app(), MainActivity.class).putExtra("type", type);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        RecyclerView categories = main.findViewById(R.id.all_category);
        RecyclerView videos = main.findViewById(R.id.all_videos);
        // setup() returns before the first pages arrive; waitFor idles the main looper between
        // checks so work posted there can set both adapters, and it fails after 10 s.
        assertTrue(waitFor(() -> categories.getAdapter() != null && videos.getAdapter() != null, 10000));
        return main;
    }

    /** Scrolls the grid to its last entry and lets the page request posted 100 ms later go out. */
    static void scrollToEnd(RecyclerView videos) {
        videos.scrollToPosition(videos.getAdapter().getItemCount() - 1);
        // Advancing the clock 200 ms passes the 100 ms delay before the next page is requested.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Pulls the list down from its top as a finger does, past the distance that starts a refresh. */
    static void pull(RecyclerView list) {
        // Starting from the top makes the drag a refresh gesture rather than a scroll back up the
        // list.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Events go to the list's parent, as a real touch reaches the parent first and can be
        // taken by it.
        View view = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Thirty moves in 20 px steps take the finger from y 10 to 600, a drag of 590 px.
        for (int y = 20; y <= 600; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
        // One second of looper time lets the spinner animate and the refresh request go out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Assumes a start happened: with none, getNextStartedActivity gives null and this throws.
     */
    static String started(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void mainShowsCategoriesAndPagesAndOpensTheTappedTemplate() {
        MainActivity main = openMain("create_video");
        RecyclerView categories = main.findViewById(R.id.all_category);
        RecyclerView videos = main.findViewById(R.id.all_videos);
        // Four categories come from the server's data for this feed.
        assertEquals(4, categories.getAdapter().getItemCount());
        // page 1 of Latest: ten templates, an ad slot after the fifth
        assertEquals(11, videos.getAdapter().getItemCount());
        assertEquals(0, videos.getAdapter().getItemViewType(5));
        scrollToEnd(videos);
        // page 2: the other nine, again an ad slot after five
        assertTrue(waitFor(() -> videos.getAdapter().getItemCount() == 21, 10000));
        assertEquals(0, videos.getAdapter().getItemViewType(16));
        // there is no page 3; a later scroll to the end asks for it again
        scrollToEnd(videos);
        assertTrue(waitFor(() -> "No video found".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The toast count is kept so that one more toast proves the empty page was asked for
        // again, not just read from before.
        int toasts = ShadowToast.shownToastCount();
        // Scrolling away to the top and back to the end is what makes the grid ask for the next
        // page a second time.
        videos.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        scrollToEnd(videos);
        assertTrue(waitFor(() -> ShadowToast.shownToastCount() == toasts + 1, 10000));
        // Nothing is appended by the empty page, so the count stays 21.
        assertEquals(21, videos.getAdapter().getItemCount());

        // A position must be laid out before findViewHolderForAdapterPosition returns its holder;
        // otherwise it gives null.
        videos.scrollToPosition(7);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        videos.findViewHolderForAdapterPosition(7).itemView.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), next.getComponent().getClassName());
        // the list goes without its ad slots, so the seventh template is at 6
        ArrayList<VideoModel> list = (ArrayList<VideoModel>) next.getSerializableExtra("mdata");
        assertEquals(19, list.size());
        assertEquals(6, next.getIntExtra("position", -1));
        assertEquals("15", list.get(6).getId());
        // The list screen shows each of the 19 templates it was handed.
        RecyclerView shown = Robolectric.buildActivity(VideoListActivity.class, next).setup().get().findViewById(R.id.rv_videos);
        assertEquals(19, shown.getAdapter().getItemCount());
    }

    @Test
    public void belowTheCounterATapIsCountedAndTheTemplateOpensAtOnce() {
        MainActivity main = openMain("create_video");
        RecyclerView videos = main.findViewById(R.id.all_videos);
        SplashActivity.adsEnabled = true;
        // With counter 2 and the retry count at 1, the tap takes the count to 2 and the list
        // screen still starts at once.
        SplashActivity.adConfig = new Gson().fromJson("{\"adtype\":\"facebook\",\"counter\":2}", AdConfig.class);
        SplashActivity.adRetryCount = 1;
        videos.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(2, SplashActivity.adRetryCount);
        assertEquals(VideoListActivity.class.getName(), started(main));
    }

    @Test
    public void searchFieldCategoriesAndDrawerOpenTheirScreens() {
        MainActivity main = openMain("create_video");
        EditText field = main.findViewById(R.id.search_bar_edit_text);
        // An empty field only shows the keyword toast and starts nothing.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(main.getString(R.string.enter_keyword), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        field.setText("news");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("news", next.getStringExtra("tag_search"));

        RecyclerView categories = main.findViewById(R.id.all_category);
        // Category index 2 sends its name, "Particle", as the search term.
        categories.findViewHolderForAdapterPosition(2).itemView.performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Particle", next.getStringExtra("tag_search"));

        main.findViewById(R.id.save_wp).performClick();
        assertEquals(WhatsappActivity.class.getName(), started(main));
        main.findViewById(R.id.home).performClick();
        // One second of looper time lets the drawer's slide finish, which ends only under real
        // drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        main.findViewById(R.id.nav_creation).performClick();
        assertEquals(AlbumActivity.class.getName(), started(main));
        main.findViewById(R.id.nav_rate).performClick();
        // Rating opens a view intent, and sharing wraps its send intent in a chooser.
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
        main.findViewById(R.id.nav_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void funnyVideosComeWithoutAdSlotsAndRefreshFromTheFirstPage() {
        MainActivity main = openMain("funny_video");
        RecyclerView videos = main.findViewById(R.id.all_videos);
        assertEquals(3, videos.getAdapter().getItemCount());
        // Every item is a template (view type 1), so this feed has no ad slots.
        for (int i = 0; i < 3; i++) assertEquals(1, videos.getAdapter().getItemViewType(i));
        // all three fit on the screen, so page 2 is asked for at once: there is none
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(waitFor(() -> "No video found".equals(ShadowToast.getTextOfLatestToast()), 10000));
        int toasts = ShadowToast.shownToastCount();
        // a refresh loads page 1 again, and paging goes on from there
        pull(videos);
        // The count going back to 3 rather than 6 shows the refresh replaced the list instead of
        // appending to it.
        assertTrue(waitFor(() -> videos.getAdapter().getItemCount() == 3, 10000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // After the refresh, page 2 is asked for again, and its absence gives one more toast.
        assertTrue(waitFor(() -> ShadowToast.shownToastCount() == toasts + 1, 10000));
    }

    @Test
    public void searchListsTheTermsResultsAndAsksAgainPastTheEnd() {
        Intent intent = new Intent(app(), SearchActivity.class).putExtra("tag_search", "rakhi");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // A progress dialog is up as soon as the search screen is set up, before any result is in.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView videos = search.findViewById(R.id.all_videos);
        assertTrue(waitFor(() -> videos.getAdapter() != null, 10000));
        // 11 entries for the term's first page, and two more arrive on the next.
        assertEquals(11, videos.getAdapter().getItemCount());
        scrollToEnd(videos);
        assertTrue(waitFor(() -> videos.getAdapter().getItemCount() == 13, 10000));
        scrollToEnd(videos);
        // Search uses its own end-of-results text, unlike the home feed's "No video found".
        assertTrue(waitFor(() -> "No More videos Found".equals(ShadowToast.getTextOfLatestToast()), 10000));
        int toasts = ShadowToast.shownToastCount();
        videos.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        scrollToEnd(videos);
        assertTrue(waitFor(() -> ShadowToast.shownToastCount() == toasts + 1, 10000));
        assertEquals(13, videos.getAdapter().getItemCount());
        // a refresh starts again at page 1, and pages again
        pull(videos);
        // A refresh brings the list back to page 1's 11 entries, and paging then gives 13 again.
        assertTrue(waitFor(() -> videos.getAdapter().getItemCount() == 11, 10000));
        scrollToEnd(videos);
        assertTrue(waitFor(() -> videos.getAdapter().getItemCount() == 13, 10000));

        search.findViewById(R.id.back).performClick();
        // Back starts MainActivity and finishes the search screen.
        assertEquals(MainActivity.class.getName(), started(search));
        assertTrue(search.isFinishing());
    }
}
