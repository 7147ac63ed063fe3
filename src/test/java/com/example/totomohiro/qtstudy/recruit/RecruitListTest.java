/*
 * Robolectric tests of the jobs tab inside MainActivity and of the screens it opens. They cover
 * the list loading only after sign-up, the type buttons, sort order and category tabs, paging with
 * refresh, the screening and city filters, city picking and keyword search with its history. Most
 * tests start with openJobs, which signs up a fresh mobile number, starts MainActivity and returns
 * the jobs fragment's root view once the list holds the expected row count. Filter screens are
 * either run from the intent the tab sent, or skipped by handing a result straight back with
 * receiveResult and result code 200.
 */
package com.example.totomohiro.qtstudy.recruit;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.ui.main.MainActivity;
import com.example.totomohiro.qtstudy.ui.main.innovate.InnovateFragment;
import com.example.totomohiro.qtstudy.ui.recruit.city.SelectCityActivity;
import com.example.totomohiro.qtstudy.ui.recruitment.screening.ScreeningActivity;
import com.example.totomohiro.qtstudy.ui.recruitment.search.SearchRecruitActivity;
import com.example.totomohiro.qtstudy.ui.recruitment.search.SearchRecruitListActivity;
import com.example.totomohiro.qtstudy.ui.recruitment.details.RecruitDetailsActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RecruitListTest extends RecruitCase {

    /** Signs up, opens the jobs tab and waits for its first page (full-time, recommended). */
    private View openJobs(String mobile) throws Exception {
        // Four is the row count of the full-time list, in recommended order, that the first test
        // sees for a new user.
        return openJobs(mobile, 4);
    }

    /**
     * rows is the count to wait for before returning. The paging test passes 15 because its extra
     * posts fill a whole first page.
     */
    private View openJobs(String mobile, int rows) throws Exception {
        signUp(mobile);
        View tab = jobsTab(start(MainActivity.class)).requireView();
        settled(); // user info's event 1 loads the list again
        // The wait is on the row count, not on a fixed delay, because the list can load more than
        // once after sign-in.
        until(() -> rows(tab.findViewById(R.id.recycler)).size() == rows);
        return tab;
    }

    @Test
    public void listLoadsOnceSignedInByTypeTabAndOrder() throws Exception {
        // setup() runs without a sign-up first, so the activity comes up signed out. The
        // controller is kept so the same activity can be paused and resumed later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View tab = jobsTab(controller.get()).requireView();
        TabLayout tabs = tab.findViewById(R.id.tabLayout);
        View list = tab.findViewById(R.id.recycler);
        Thread.sleep(500); // an answer to a request sent while signed out would be here by now
        until(() -> true);
        // No category tabs while signed out shows that no list answer was applied.
        assertEquals(0, tabs.getTabCount());

        signUp("13700030001");
        // After sign-up the same activity is only paused and resumed, and the tabs and rows are
        // expected to arrive from that resume alone.
        controller.pause().resume();
        until(() -> tabs.getTabCount() == 4);
        until(() -> rows(list).size() == 4);
        assertEquals(Arrays.asList("Java开发工程师", "课程产品经理", "外贸专员", "单证员"), rows(list));
        assertEquals("全部", tabs.getTabAt(0).getText());

        // shixiBtn switches to the two internships. newBtn then reverses their order, so the sort
        // applies to the type already chosen.
        tab.findViewById(R.id.shixiBtn).performClick();
        until(() -> rows(list).equals(Arrays.asList("Java开发实习生", "产品助理")));
        tab.findViewById(R.id.newBtn).performClick();
        until(() -> rows(list).equals(Arrays.asList("产品助理", "Java开发实习生")));
        assertEquals("Java开发", tabs.getTabAt(1).getText());
        // Tab 1 narrows the list to the Java category, leaving one internship.
        tabs.getTabAt(1).view.performClick();
        until(() -> rows(list).equals(Collections.singletonList("Java开发实习生")));
        ((ViewGroup) list).getChildAt(0).performClick();
        // Tapping the row opens details, with that post's companyPostId of 11 as an extra.
        assertEquals(11, started(controller.get(), RecruitDetailsActivity.class).getIntExtra("companyPostId", 0));
    }

    @Test
    public void pagesAppendAndAChosenFilterOrCityStartsAgainAtPageOne() throws Exception {
        // Adding 17 copies of post 1 with ids 900 to 916 gives 4 + 17 = 21 full-time rows. Page
        // one stops at 15, so one load-more adds the other 6.
        JsonArray posts = seed().getAsJsonArray("posts");
        for (int i = 0; i < 17; i++) {
            JsonObject p = posts.get(1).getAsJsonObject().deepCopy();
            p.addProperty("companyPostId", 900 + i);
            p.addProperty("lookNum", 1);
            posts.add(p);
        }
        // The finally block below undoes the seed change even when an assertion fails, so later
        // tests see the original posts.
        try {
            View tab = openJobs("13700030005", 15);
            MainActivity main = (MainActivity) tab.getContext();
            InnovateFragment jobs = jobsTab(main);
            View list = tab.findViewById(R.id.recycler);
            SmartRefreshLayout refresh = tab.findViewById(R.id.smart_refresh_layout);
            jobs.onLoadMore(refresh);
            until(() -> rows(list).size() == 21);
            // Refresh drops back to the first 15 rows, and a further load-more reaches 21 again,
            // so pages are not added twice.
            jobs.onRefresh(refresh);
            until(() -> rows(list).size() == 15);
            jobs.onLoadMore(refresh);
            until(() -> rows(list).size() == 21);

            tab.findViewById(R.id.screeningBtn).performClick();
            // A screening result of 硕士 restarts at page one and leaves the single matching post.
            shadowOf(main).receiveResult(started(main, ScreeningActivity.class), 200, new Intent().putExtra("education", "硕士"));
            until(() -> rows(list).equals(Collections.singletonList("课程产品经理")));
            // This load-more is left unanswered while the city changes, to check the order
            // handling noted below.
            jobs.onLoadMore(refresh);
            tab.findViewById(R.id.citySelectBtn).performClick();
            Intent city = started(main, SelectCityActivity.class);
            // Shanghai with area 310100 has no post matching the 硕士 screening, so the list empties
            // and nullLayout shows.
            shadowOf(main).receiveResult(city, 200, new Intent().putExtra("city", "上海市").putExtra("areaId", 310100));
            settled(); // the load-more's late reply must not clear the next city's list
            until(() -> rows(list).isEmpty() && tab.findViewById(R.id.nullLayout).getVisibility() == View.VISIBLE);
            tab.findViewById(R.id.citySelectBtn).performClick();
            // Choosing 全国 with no areaId lifts the city filter while the 硕士 screening stays, so
            // the same single post returns.
            shadowOf(main).receiveResult(started(main, SelectCityActivity.class), 200, new Intent().putExtra("city", "全国"));
            until(() -> rows(list).equals(Collections.singletonList("课程产品经理")));
        } finally {
            // Removing from the end takes back exactly the 17 posts appended above.
            for (int i = 0; i < 17; i++) {
                posts.remove(posts.size() - 1);
            }
        }
    }

    @Test
    public void screeningNarrowsTheListAndKeepsTheChoice() throws Exception {
        // This test runs ScreeningActivity itself from the intent the tab sent, then returns its
        // result to the tab through back.
        View tab = openJobs("13700030002");
        MainActivity main = (MainActivity) tab.getContext();
        tab.findViewById(R.id.screeningBtn).performClick();
        Intent request = started(main, ScreeningActivity.class);
        ScreeningActivity screening = start(ScreeningActivity.class, request);
        GridView education = screening.findViewById(R.id.educationGrid), salary = screening.findViewById(R.id.salaryGrid);
        // The grids fill after the screen starts, with three education options and four salary
        // options.
        until(() -> education.getChildCount() == 3 && salary.getChildCount() == 4);
        ((CheckBox) education.getChildAt(1).findViewById(R.id.checkbox)).performClick();
        // Education option 1 (本科, as checked below) plus salary option 2 narrow the four default
        // rows to two.
        salary.performItemClick(salary.getChildAt(2), 2, 2);
        click(screening, R.id.submitBtn);
        assertTrue(screening.isFinishing());
        back(main, request, screening);
        until(() -> rows(tab.findViewById(R.id.recycler)).equals(Arrays.asList("Java开发工程师", "外贸专员")));

        tab.findViewById(R.id.screeningBtn).performClick();
        // Reopening the screen checks that the chosen education comes back already ticked.
        ScreeningActivity again = follow(main, ScreeningActivity.class);
        GridView education2 = again.findViewById(R.id.educationGrid);
        until(() -> education2.getChildCount() == 3);
        assertEquals("本科", ((CheckBox) education2.getChildAt(1).findViewById(R.id.checkbox)).getText().toString());
        assertTrue(((CheckBox) education2.getChildAt(1).findViewById(R.id.checkbox)).isChecked());
    }

    @Test
    public void pickACityFromHotCitiesOrAnExactSearch() throws Exception {
        View tab = openJobs("13700030003");
        MainActivity main = (MainActivity) tab.getContext();
        tab.findViewById(R.id.citySelectBtn).performClick();
        Intent request = started(main, SelectCityActivity.class);
        SelectCityActivity city = start(SelectCityActivity.class, request);
        View index = city.findViewById(R.id.indexStickyView);
        // The grid is read only once it exists and holds four cities; hotCities can return null
        // before that.
        until(() -> hotCities(index) != null && hotCities(index).getChildCount() == 4);
        GridView hot = hotCities(index);
        assertEquals("上海市", ((TextView) hot.getChildAt(1).findViewById(R.id.cityText)).getText().toString());
        // Picking 上海市 finishes the picker at once. Its result sets the tab's city label and leaves
        // one post.
        hot.performItemClick(hot.getChildAt(1), 1, 1);
        assertTrue(city.isFinishing());
        back(main, request, city);
        assertEquals("上海市", ((TextView) tab.findViewById(R.id.cityText)).getText().toString());
        until(() -> rows(tab.findViewById(R.id.recycler)).equals(Collections.singletonList("外贸专员")));

        // An exact hit leaves the matched city alone, with its area id.
        SelectCityActivity search = start(SelectCityActivity.class, new Intent());
        // The first child of the index view is the list whose tv_index texts hold both letter
        // headers and city names.
        View list = ((ViewGroup) search.findViewById(R.id.indexStickyView)).getChildAt(0);
        until(() -> rows(list, R.id.tv_index).contains("杭州市"));
        // The partial key 杭州 still leaves other cities such as 上海市 listed. Only the full name
        // narrows the list to its header H and the one city.
        enter(search, R.id.et_search, "杭州");
        assertTrue(rows(list, R.id.tv_index).contains("上海市"));
        enter(search, R.id.et_search, "杭州市");
        assertEquals(Arrays.asList("H", "杭州市"), rows(list, R.id.tv_index));
        ((ViewGroup) list).getChildAt(2).performClick();
        assertEquals("杭州市", shadowOf(search).getResultIntent().getStringExtra("city"));
        assertEquals(330100, shadowOf(search).getResultIntent().getIntExtra("areaId", -1));
    }

    /** The hot-city grid in the index list's header row, once shown. */
    private static GridView hotCities(View index) {
        // The return value of rows is discarded. The call is made before the lookup, which may
        // still return null, and the caller checks for that.
        rows(((ViewGroup) index).getChildAt(0), R.id.tv_index);
        return index.findViewById(R.id.hotCityGrid);
    }

    @Test
    public void searchByKeywordKeepsHistory() throws Exception {
        View tab = openJobs("13700030004");
        MainActivity main = (MainActivity) tab.getContext();
        tab.findViewById(R.id.searchBtn).performClick();
        // A controller is used so this search screen can be destroyed before a new one is started
        // to read the history.
        ActivityController<SearchRecruitActivity> c = Robolectric.buildActivity(SearchRecruitActivity.class,
                started(main, SearchRecruitActivity.class)).setup();
        SearchRecruitActivity search = c.get();
        // Entering a keyword starts the result list with the keyword as its content extra.
        enter(search, R.id.et_search, "Java");
        Intent shown = started(search, SearchRecruitListActivity.class);
        assertEquals("Java", shown.getStringExtra("content"));
        SearchRecruitListActivity found = start(SearchRecruitListActivity.class, shown);
        assertEquals("Java", text(found, R.id.et_search));
        // Both a full-time and an internship post match Java, and the result screen shows 北京市 as
        // its city.
        until(() -> rows(found.findViewById(R.id.recycler)).equals(Arrays.asList("Java开发工程师", "Java开发实习生")));
        assertEquals("北京市", text(found, R.id.cityText));
        // Destroying the first search screen before opening a new one shows that the history
        // outlives the activity.
        c.pause().stop().destroy();
        SearchRecruitActivity again = start(SearchRecruitActivity.class);
        ViewGroup tags = again.findViewById(R.id.id_flowlayout);
        // The one history tag is the earlier keyword, and tapping it runs the same search again.
        until(() -> tags.getChildCount() == 1);
        tags.getChildAt(0).performClick();
        assertEquals("Java", started(again, SearchRecruitListActivity.class).getStringExtra("content"));
    }
}
