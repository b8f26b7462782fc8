/*
 * Drives MainActivity through the spec-choosing screens under Robolectric, clicking views by id
 * and reading their texts. Each test builds a fresh MainActivity and waits with idle for the
 * catalogue, then clicks and asserts. currentPage finds the list in the view pager's shown page,
 * and text reads a TextView under a root view. When a click starts another screen, the test takes
 * the next started intent from the application shadow, builds that activity from it and feeds its
 * result back to main by hand.
 */
package com.prisario.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.MainActivity;
import com.prisario.photoeditor.activity.SelectCountryActivity;
import com.prisario.photoeditor.manager.data.IDPhotoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.resources2.IdRes;
import idphoto.IdPhotoManager;
import idphoto.IdPhotoType;
import provider.IdPhotoDataProvider;

import java.time.Duration;
import java.util.Map;

/** Jobs: choose a country, browse and search ID-photo specs, recent specs. */
@RunWith(RobolectricTestRunner.class)
public class SpecJobTest {

    @Test
    public void choosingAnotherCountryChangesMainsLabelAndTheGenerateTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(IdRes.main_generate).performClick();
        idle();
        main.findViewById(IdRes.country_region).performClick();
        idle();
        // Robolectric only records the start of the country screen, so it is built here from the
        // recorded intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SelectCountryActivity select = Robolectric.buildActivity(SelectCountryActivity.class, intent).setup().get();
        ((EditText) select.findViewById(IdRes.search_edit)).setText("germ");
        idle();
        RecyclerView countries = select.findViewById(IdRes.country_region_recycler);
        assertEquals(1, countries.getAdapter().getItemCount());
        countries.getChildAt(0).performClick();
        select.findViewById(IdRes.apply).performClick();
        assertTrue(select.isFinishing());
        // Hands the country screen's result code to main as if it had returned, with no result
        // data.
        shadowOf(main).receiveResult(intent, shadowOf(select).getResultCode(), null);
        idle();

        assertEquals("DE", ((TextView) main.findViewById(IdRes.country_region)).getText().toString());
        TabLayout tabs = main.findViewById(IdRes.tab_layout);
        // The fourth tab's first row must now name the German passport spec.
        tabs.getTabAt(3).select();
        idle();
        assertEquals("Germany Passport", text(currentPage(main).getChildAt(0), IdRes.type_title));
        // A pixel spec's row gives its size in millimetres at its DPI: 320 px at 300 dpi.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Tabs are matched by the text of their title view; if none reads Social, the
            // selection stays on tab 3.
            if ("Social".equals(text(tabs.getTabAt(i).getCustomView(), IdRes.tab_title))) {
                tabs.getTabAt(i).select();
            }
        }
        idle();
        // 320 / 300 × 25.4 = 27.09 mm, shown with one decimal.
        assertEquals("27.1 × 27.1 mm", text(currentPage(main).getChildAt(0), IdRes.type_size_text));
    }

    @Test
    public void aRowOpensItsSpecSheetAndSearchListsMatchesOrTheEmptyView() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(IdRes.generate_banner).performClick();
        idle();
        currentPage(main).getChildAt(0).performClick();
        idle();
        // 25 mm at 300 dpi is 25 / 25.4 × 300 = 295.3, so 295 px; 35 mm gives 413.4, so 413 px.
        assertEquals("25.0 × 35.0 mm", text(main.getWindow().getDecorView(), IdRes.sizeText));
        assertEquals("295 × 413 px", text(main.getWindow().getDecorView(), IdRes.sizePixel));
        main.findViewById(IdRes.dpiSecond).performClick();
        assertEquals("148 × 207 px", text(main.getWindow().getDecorView(), IdRes.sizePixel));
        // The first back leaves the spec sheet and the second the list, after which the fragment
        // container must be empty.
        main.onBackPressed();
        idle();
        main.onBackPressed();
        idle();
        assertEquals(null, main.getSupportFragmentManager().findFragmentById(IdRes.fragment_container));

        main.findViewById(IdRes.main_search).performClick();
        idle();
        EditText edit = main.findViewById(IdRes.search_edit);
        RecyclerView results = main.findViewById(IdRes.recycler_view);
        edit.setText("passport");
        idle();
        // "passport" must match one spec per country, so the result count equals the number of
        // countries.
        assertEquals(IdPhotoManager.getInstance().getCountries().size(), results.getAdapter().getItemCount());
        assertEquals(View.GONE, main.findViewById(IdRes.empty_view).getVisibility());
        edit.setText("no such spec");
        idle();
        assertEquals(View.VISIBLE, main.findViewById(IdRes.empty_view).getVisibility());
        edit.setText("japan visa");
        idle();
        // The first row for "japan visa" opens that spec's sheet.
        results.getChildAt(0).performClick();
        idle();
        assertEquals("Japan Visa", text(main.getWindow().getDecorView(), IdRes.typeText));
    }

    @Test
    public void aRecentRowCanBeDeletedAndTheRecentTabGoesWithTheLast() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        Map<IdPhotoType, ? extends java.util.List<IDPhotoEntity>> types = IdPhotoManager.getInstance().getTypeMap();
        // Two specs are recorded as recent through the data provider before the spec list opens,
        // so a Recent tab exists at index 1.
        IdPhotoDataProvider.getInstance().updateEntity(types.get(IdPhotoType.VISA).get(0), 0);
        IdPhotoDataProvider.getInstance().updateEntity(types.get(IdPhotoType.PASSPORT).get(0), 0);
        main.findViewById(IdRes.main_generate).performClick();
        idle();
        TabLayout tabs = main.findViewById(IdRes.tab_layout);
        assertEquals("Recent", text(tabs.getTabAt(1).getCustomView(), IdRes.tab_title));
        tabs.getTabAt(1).select();
        idle();
        assertEquals(View.VISIBLE, main.findViewById(IdRes.guide_container).getVisibility());
        // The guide overlay is clicked before any row's delete button is used.
        main.findViewById(IdRes.guide_container).performClick();

        RecyclerView recent = currentPage(main);
        recent.getChildAt(0).findViewById(IdRes.type_delete).performClick();
        idle();
        // Each delete removes one row from the adapter and one record from stored recent data.
        assertEquals(1, recent.getAdapter().getItemCount());
        assertEquals(1, IdPhotoDataProvider.getInstance().queryRecentData(0).size());
        recent.getChildAt(0).findViewById(IdRes.type_delete).performClick();
        idle();
        assertTrue(IdPhotoDataProvider.getInstance().queryRecentData(0).isEmpty());
        // With the last recent record gone, the tab at index 1 must no longer carry the Recent
        // title.
        assertFalse("Recent".equals(text(tabs.getTabAt(1).getCustomView(), IdRes.tab_title)));
    }

    /**
     * ViewPager2 keeps its pages in an inner RecyclerView at child 0; the current item's page is
     * found by position, and its own recycler_view is returned. A page that is not yet laid out
     * makes this throw.
     */
    private static RecyclerView currentPage(MainActivity main) {
        androidx.viewpager2.widget.ViewPager2 pager = main.findViewById(IdRes.view_pager);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        return pages.getLayoutManager().findViewByPosition(pager.getCurrentItem()).findViewById(IdRes.recycler_view);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The catalogue loads on a background thread, then posts to the main looper. */
    private static void idle() {
        // Fifteen rounds of a 20 ms real sleep and 100 ms of looper time: about 300 ms for the
        // background thread, 1.5 s for posted callbacks.
        for (int i = 0; i < 15; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Turns the interrupt into an unchecked exception, so callers need no throws
                // clause.
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
