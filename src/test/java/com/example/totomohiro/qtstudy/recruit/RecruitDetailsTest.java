/*
 * Robolectric tests of a post's details, a company's profile, the user's two application lists,
 * and the empty-search and sign-in prompts. They read results back from the store and from started
 * intents. post(id) opens a details screen from a companyPostId with a fixed trade name. marker()
 * waits for the first marker on a map view and returns its position. Each test that applies or
 * lists applications signs up its own user first, since both work per user.
 */
package com.example.totomohiro.qtstudy.recruit;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.ui.map.MapActivity;
import com.example.totomohiro.qtstudy.ui.recruit.city.SelectCityActivity;
import com.example.totomohiro.qtstudy.ui.recruitment.company.details.CompanyDetailsActivity;
import com.example.totomohiro.qtstudy.ui.recruitment.details.RecruitDetailsActivity;
import com.example.totomohiro.qtstudy.ui.recruitment.search.SearchRecruitActivity;
import com.example.totomohiro.qtstudy.ui.user.recruitment.MyRecruitmentActivity;
import com.example.totomohiro.qtstudy.ui.user.recruitment.RecruitmentMyActivity;
import com.example.totomohiro.qtstudy.ui.video.VideoActivity;
import com.example.totomohiro.qtstudy.ui.web.WebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RecruitDetailsTest extends RecruitCase {

    private static RecruitDetailsActivity post(int id) {
        // companyPostId is put as an int extra.
        return start(RecruitDetailsActivity.class, new Intent().putExtra("companyPostId", id).putExtra("tradeName", "互联网"));
    }

    /** The marker the stand-in map got, once there. */
    private static LatLng marker(View map) {
        // Markers appear only after the address is loaded, so this waits before reading the first
        // one.
        until(() -> !((MapView) map).getMap().getMapScreenMarkers().isEmpty());
        return ((MapView) map).getMap().getMapScreenMarkers().get(0).getPosition();
    }

    @Test
    public void postDetailsApplyCompanyVideosAndMap() throws Exception {
        signUp("13700030011");
        RecruitDetailsActivity details = post(12);
        until(() -> text(details, R.id.companyName).equals("星云科技有限公司"));
        assertEquals("Java开发工程师", text(details, R.id.postNameText));
        assertEquals("10-15K", text(details, R.id.salaryText));
        assertEquals("北京市", text(details, R.id.addressText));
        assertEquals("星云科技有限公司.招聘经理", text(details, R.id.HRPosition));
        // Coordinates are compared within 1e-3.
        assertEquals(39.983, marker(details.findViewById(R.id.map)).latitude, 1e-3);
        until(() -> details.findViewById(R.id.videoRecyclerLayout1).getVisibility() == View.VISIBLE);
        ViewGroup interview = details.findViewById(R.id.videoRecycler1);
        // Called only to measure and lay out the list, so that its first row exists for
        // getChildAt(0).
        rows(interview);
        interview.getChildAt(0).findViewById(R.id.innovateImg).performClick();
        assertEquals("video/company-1-iv.mp4", started(details, VideoActivity.class).getStringExtra("url"));
        // Applying is possible before the first application.
        assertTrue(details.findViewById(R.id.applyBtn).isEnabled());

        click(details, R.id.applyBtn);
        toast("应聘成功");
        // After a successful apply the button turns disabled.
        until(() -> !details.findViewById(R.id.applyBtn).isEnabled());
        long user = store.userByMobile("13700030011").get("userId").getAsLong();
        // The store must hold an application for post 12 by this user.
        assertTrue(store.rows("applications").stream().anyMatch(a -> a.get("companyPostId").getAsInt() == 12
                && a.get("userId").getAsLong() == user));
        // Applying also opens a web screen whose URL points at the company's recruit page for
        // company 1.
        assertTrue(started(details, WebViewActivity.class).getStringExtra("url").contains("recruitIndex?companyId=1"));

        click(details, R.id.companyDetailsLayout);
        assertEquals(1, started(details, CompanyDetailsActivity.class).getIntExtra("companyId", 0));
        click(details, R.id.map);
        MapActivity map = follow(details, MapActivity.class);
        assertEquals(116.316, marker(map.findViewById(R.id.map)).longitude, 1e-3);
    }

    @Test
    public void companyProfilePositionsAddressesAndVideos() throws Exception {
        signUp("13700030012");
        CompanyDetailsActivity company = start(CompanyDetailsActivity.class, new Intent().putExtra("companyId", 2));
        View list = company.findViewById(R.id.recycler);
        // Waits for both the two positions and the profile, since they arrive separately.
        until(() -> rows(list).size() == 2 && text(company, R.id.fullNameText).equals("海川贸易集团"));
        assertEquals("500人以上", text(company, R.id.staffSizeText));
        assertEquals("2", text(company, R.id.postNumText));
        assertEquals("餐补", text(company, R.id.welfare2));
        // Only as many welfare labels are shown as the company has, and the third is gone here.
        assertEquals(View.GONE, company.findViewById(R.id.welfare3).getVisibility());
        until(() -> text(company, R.id.addressText).equals("上海市浦东新区世纪大道100号"));
        // This company has no interview videos, so that section stays gone.
        assertEquals(View.GONE, company.findViewById(R.id.videoRecyclerLayout1).getVisibility());

        click(company, R.id.searchBtn);
        enter(company, R.id.et_search, "外贸");
        // Pressing Enter with a keyword filters the positions to the one matching row.
        assertEquals(Collections.singletonList("外贸专员"), rows(list));
        // Cancelling and opening search again starts a fresh query.
        click(company, R.id.cancelBtn);
        click(company, R.id.searchBtn);
        enter(company, R.id.et_search, "单证");
        assertEquals(Collections.singletonList("单证员"), rows(list));
        ((ViewGroup) list).getChildAt(0).findViewById(R.id.item).performClick();
        // Tapping the filtered row opens that post's details with its id.
        assertEquals(15, started(company, RecruitDetailsActivity.class).getIntExtra("companyPostId", 0));

        ListView addresses = company.findViewById(R.id.listAddress);
        // Item position 1 is the second address, and its map shows that address's latitude.
        addresses.performItemClick(null, 1, 1);
        MapActivity map = follow(company, MapActivity.class);
        assertEquals(23.119, marker(map.findViewById(R.id.map)).latitude, 1e-3);

        CompanyDetailsActivity withVideos = start(CompanyDetailsActivity.class, new Intent().putExtra("companyId", 1));
        // Waits for the fourth video section, then checks that the other three are shown as well.
        until(() -> withVideos.findViewById(R.id.videoRecyclerLayout4).getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, View.VISIBLE), Arrays.asList(
                withVideos.findViewById(R.id.videoRecyclerLayout1).getVisibility(),
                withVideos.findViewById(R.id.videoRecyclerLayout2).getVisibility(),
                withVideos.findViewById(R.id.videoRecyclerLayout3).getVisibility()));
    }

    @Test
    public void myApplicationsAndTheAcceptedOnes() throws Exception {
        signUp("13700030013");
        for (int id : new int[]{12, 14}) {
            RecruitDetailsActivity details = post(id);
            // Waits for the button to become enabled, which shows that the post is loaded before
            // applying.
            until(() -> details.findViewById(R.id.applyBtn).isEnabled());
            click(details, R.id.applyBtn);
            until(() -> !details.findViewById(R.id.applyBtn).isEnabled());
        }
        MyRecruitmentActivity mine = start(MyRecruitmentActivity.class);
        // Both applications are listed, in the order the list is expected to give.
        until(() -> rows(mine.findViewById(R.id.recycler)).equals(Arrays.asList("外贸专员", "Java开发工程师")));
        assertEquals("我应聘的", text(mine, R.id.tv_top_bar_title));
        RecruitmentMyActivity accepted = start(RecruitmentMyActivity.class);
        // The list of posts that took the user contains only one of the two.
        until(() -> rows(accepted.findViewById(R.id.recycler)).equals(Collections.singletonList("Java开发工程师")));
        assertEquals("招聘我的", text(accepted, R.id.tv_top_bar_title));
    }

    @Test
    public void emptySearchesAskForTextAndListsNeedSignIn() {
        for (android.app.Activity screen : new android.app.Activity[]{start(SelectCityActivity.class),
                start(SearchRecruitActivity.class), start(CompanyDetailsActivity.class, new Intent().putExtra("companyId", 1))}) {
            // Toasts are reset for each screen, so the check sees only that screen's prompt.
            ShadowToast.reset();
            enter(screen, R.id.et_search, "");
            toast("请输入搜索内容");
        }
        // Opening the user's application list without signing in shows a sign-in prompt.
        start(MyRecruitmentActivity.class);
        toast("请先登录");
    }
}
