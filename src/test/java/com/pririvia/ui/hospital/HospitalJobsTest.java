/*
 * Drives the hospital-search screens through their user journeys: tiles and keywords, the city and
 * insured pickers, paging, the overseas intro, advanced search, the map, hospital details,
 * favourites, and picking a hospital for an appointment. Each journey starts from a search screen
 * that HospitalTest sets up with a logged-in member and a set position; settle is called before
 * the screens are read. When a result must flow back, the request intent is peeked before open
 * follows the started screen. That intent is then handed to returnResult together with the screen
 * that produced the answer.
 */
package com.pririvia.ui.hospital;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pririvia.R;
import com.pririvia.ui.reservation.ApplyAppointmentActivity;
import com.pririvia.widget.BladeView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The hospital-search jobs, each from its start as a user does it. */
public class HospitalJobsTest extends HospitalTest {

    @Test
    public void aTileListsTheHospitalsWithin3kmOfTheFix() {
        HospitalSearchActivity search = search();
        assertEquals("上海市", ((TextView) search.findViewById(R.id.tv_right)).getText().toString());
        search.findViewById(R.id.ll_complex).performClick();
        HospitalListActivity results = open(search, HospitalListActivity.class);
        settle();
        assertTrue(results.findViewById(R.id.ll_3km).isSelected());
        assertEquals(asList(asList("Shanghai Example International Hospital", "上海示例国际医院", "综合医院", "合资", "24小时", "0.8Km"),
                asList("Shanghai Example Women and Children Hospital", "上海示例妇儿医院", "专科医院", "公立", "24小时", "2.4Km")),
                rowTexts(list(results, R.id.lv_hospitals)));
    }

    @Test
    public void withoutAFixTheSearchAsksForLocationAndSearchesNothing() {
        login("E1001", "Abc12345");
        // A zero latitude and longitude counts as no position here, so the search asks for the
        // fine-location permission and explains why in an alert.
        fix(0, 0);
        HospitalSearchActivity search = openSearch(new Intent());
        assertTrue(asList(shadowOf(search).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
        assertEquals(str(R.string.ui_alert_permission_location),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        search.findViewById(R.id.ll_complex).performClick();
        HospitalListActivity results = open(search, HospitalListActivity.class);
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(str(R.string.ui_alert_permission_no_location), shadowOf(tip).getMessage().toString());
        // On the list, the no-location alert's button closes the screen before any hospital is
        // loaded.
        press(tip);
        assertTrue(results.isFinishing());
        assertEquals(0, rows(list(results, R.id.lv_hospitals)).size());
    }

    @Test
    public void theKeywordListsTheHospitalsWhoseNamesHoldIt() {
        HospitalSearchActivity search = search();
        HospitalListActivity results = keyword(search, "国际");
        // Four hospitals match the keyword, in the server's order.
        assertEquals(asList("Shanghai Example International Hospital", "Example International Clinic Century Park",
                "Beijing Example Union International Wing", "Shenzhen Example International Clinic"),
                names(list(results, R.id.lv_hospitals)));
    }

    @Test
    public void aPickedCityIsSearchedAfterwards() {
        HospitalSearchActivity search = search();
        search.findViewById(R.id.tv_right).performClick();
        // The pick request is peeked and kept so returnResult can answer it once the city screen
        // has chosen.
        Intent request = shadowOf(search).peekNextStartedActivity();
        CitySelectActivity cities = open(search, CitySelectActivity.class);
        settle();
        // The header view lists the frequent cities above the lettered list.
        assertEquals(asList("常用城市", "上海市", "北京市", "深圳市"), texts(cities.findViewById(R.id.addheadview)));
        ListView list = cities.findViewById(R.id.phl_city);
        // Each row shows its section letter only when it is the first of that letter; for example,
        // the second C city follows the first with no "C".
        assertEquals(asList(asList("A", "澳门"), asList("B", "北京市"), asList("C", "成都市"), asList("重庆市"),
                asList("D", "大连市"), asList("G", "广州市"), asList("H", "杭州市"), asList("N", "南京市"),
                asList("Q", "青岛市"), asList("S", "上海市"), asList("深圳市"), asList("苏州市"), asList("T", "天津市"),
                asList("W", "武汉市"), asList("X", "厦门市")), rowTexts(list));
        BladeView index = cities.findViewById(R.id.bv_city);
        // The touch point is the middle of the seventh band when the index's height is cut in
        // twelve; the list is then expected to jump to row 7, the N section.
        float n = index.getHeight() * 6.5f / 12;
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, n, 0));
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, n, 0));
        waitFor(() -> true);
        assertEquals(7, list.getFirstVisiblePosition());
        // The right title button switches to the overseas list and the left one switches back, so
        // row 1 below is the second domestic city.
        cities.findViewById(R.id.tv_right).performClick();
        assertEquals(asList(asList("H", "香港"), asList("S", "新加坡"), asList("U", "美国"), asList("E", "欧洲")), rowTexts(list));
        cities.findViewById(R.id.tv_left).performClick();
        rows(list).get(1).performClick();
        returnResult(search, cities, request);
        assertEquals("北京市", ((TextView) search.findViewById(R.id.tv_right)).getText().toString());
        search.findViewById(R.id.ll_complex).performClick();
        HospitalListActivity results = open(search, HospitalListActivity.class);
        settle();
        // Once the picked city is returned, the same tile lists only that city's one hospital.
        assertEquals(asList("Beijing Example Union International Wing"), names(list(results, R.id.lv_hospitals)));
    }

    @Test
    public void thePickedInsuredIsSentAsInsuredID() {
        HospitalSearchActivity search = search();
        search.findViewById(R.id.iv_right).performClick();
        settle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView people = popup.getContentView().findViewById(R.id.lv);
        assertEquals(asList("Zhang Wei张伟", "Li Na李娜", "Zhang Xiaoming张小明"), names(people));
        // Row 1 of the insured popup is picked, so the next search carries that person's id.
        people.performItemClick(people.getAdapter().getView(1, null, people), 1, 1);
        search.findViewById(R.id.ll_dental).performClick();
        HashMap<?, ?> sent = (HashMap<?, ?>) copy(shadowOf(search).peekNextStartedActivity()).getSerializableExtra("data");
        assertEquals("I1002", sent.get("insuredID"));
        // The tile's search map carries both the picked insured's id and the method "change".
        assertEquals("change", sent.get("method"));
    }

    @Test
    public void resultsComeTenAPageUntilAShortPage() {
        HospitalSearchActivity search = search();
        HospitalListActivity results = keyword(search, "示例");
        PullToRefreshListView pull = results.findViewById(R.id.lv_hospitals);
        assertEquals(10, rows(pull.getRefreshableView()).size());
        assertTrue(pull.pullFromEnd());
        settle();
        assertEquals(17, rows(pull.getRefreshableView()).size());
        assertEquals("Singapore Example Medical Centre", names(pull.getRefreshableView()).get(16));
        assertTrue(pull.pullFromEnd());
        assertEquals("没有更多！", ShadowToast.getTextOfLatestToast());
        assertEquals(17, rows(pull.getRefreshableView()).size());
    }

    @Test
    public void theUsaShowsItsIntroPageWithItsLinks() {
        HospitalSearchActivity search = search();
        search.findViewById(R.id.tv_right).performClick();
        Intent request = shadowOf(search).peekNextStartedActivity();
        CitySelectActivity cities = open(search, CitySelectActivity.class);
        settle();
        cities.findViewById(R.id.tv_right).performClick();
        ListView overseas = cities.findViewById(R.id.phl_city);
        // The overseas list reads H, S, U, E, so row 2 is the USA entry.
        rows(overseas).get(2).performClick();
        returnResult(search, cities, request);
        search.findViewById(R.id.ll_complex).performClick();
        HospitalListActivity results = open(search, HospitalListActivity.class);
        settle();
        assertEquals(asList("USA network", "Servicetype:Inpatient and outpatient direct billing",
                "美国境内就医请先致电援助热线，　我们将为您安排网络内医院。", "http://www.example.com/network/usa",
                "http://www.example.com/network/usa-pharmacy"), texts(results.findViewById(R.id.ll_europe)));
        // An overseas region shows its intro block in place of the hospital list.
        assertEquals(View.GONE, results.findViewById(R.id.lv_hospitals).getVisibility());
        ListView links = results.findViewById(R.id.lv_foreign);
        // Link row 1 is the second link, so the browser opens that one.
        links.performItemClick(links.getAdapter().getView(1, null, links), 1, 1);
        Intent browse = shadowOf(results).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("http://www.example.com/network/usa-pharmacy", browse.getDataString());
    }

    @Test
    public void advancedSearchListsTheMatches() {
        HospitalSearchActivity search = search();
        search.findViewById(R.id.tv_advanced).performClick();
        AdvancedSearchActivity advanced = open(search, AdvancedSearchActivity.class);
        // The advanced form shows the current city's English name.
        assertEquals("Shanghai", ((TextView) advanced.findViewById(R.id.tv_city)).getText().toString());
        pick(advanced, R.id.ll_featured, "口腔科");
        pick(advanced, R.id.ll_type, "综合医院");
        pick(advanced, R.id.ll_property, "IIIA_三级甲等");
        // The 24-hour row is a toggle, clicked once to turn it on before searching.
        advanced.findViewById(R.id.ll_24hour).performClick();
        advanced.findViewById(R.id.tv_search).performClick();
        HospitalListActivity results = open(advanced, HospitalListActivity.class);
        settle();
        assertEquals(asList("Shanghai Example Central Hospital", "Shanghai Example Sixth People's Hospital"),
                names(list(results, R.id.lv_hospitals)));
    }

    /** Opens a picker of the advanced search and picks the row with the label. */
    static void pick(AdvancedSearchActivity advanced, int row, String label) {
        advanced.findViewById(row).performClick();
        settle();
        ListView options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv);
        int i = names(options).indexOf(label);
        options.performItemClick(options.getAdapter().getView(i, null, options), i, i);
    }

    @Test
    public void theMapShowsAMarkerForEachListedHospitalAndTheFix() {
        HospitalSearchActivity search = search();
        search.findViewById(R.id.ll_complex).performClick();
        HospitalListActivity results = open(search, HospitalListActivity.class);
        settle();
        results.findViewById(R.id.iv_right).performClick();
        MarkerActivity map = open(results, MarkerActivity.class);
        waitFor(() -> true);
        AMap aMap = ((MapView) map.findViewById(R.id.mv_hospital)).getMap();
        List<String> markers = new ArrayList<>();
        for (Marker marker : aMap.getMapScreenMarkers()) {
            markers.add(marker.getTitle() + " " + marker.getPosition().latitude + "," + marker.getPosition().longitude);
        }
        // One marker per listed hospital, plus one with no title at the set position.
        assertEquals(asList("上海示例国际医院 31.2349,121.48", "上海示例妇儿医院 31.24839,121.46004", "null 31.2304,121.4737"), markers);
        assertEquals(LAT, aMap.getMyLocation().getLatitude(), 1e-9);
        assertEquals(LON, aMap.getMyLocation().getLongitude(), 1e-9);
        // the location service reports no location: the last fix stays
        map.onLocationChanged((AMapLocation) null);
        assertEquals(LAT, aMap.getMyLocation().getLatitude(), 1e-9);
    }

    @Test
    public void detailsShowTheHospital() {
        HospitalSearchActivity search = search();
        search.findViewById(R.id.ll_complex).performClick();
        HospitalListActivity results = open(search, HospitalListActivity.class);
        settle();
        clickRow(list(results, R.id.lv_hospitals), 0);
        HospitalDetailsActivity details = open(results, HospitalDetailsActivity.class);
        settle();
        // Only the first 22 texts are compared: the heading, names, labels and the values shown
        // before the longer sections.
        assertEquals(asList("医院详情", "Shanghai Example International Hospital", "上海示例国际医院", "直付医院", "医院等级", "三级甲等",
                "机构类型", "综合医院", "合资", "24小时", "电话", "021-5000-0001", "地址", "英文", "网址",
                "http://www.example.com/hospital/963", "专科", "内科、外科、儿科、妇产科", "服务语言", "营业时间", "医疗机构共付比例", "备注"),
                texts(details.getWindow().getDecorView()).subList(0, 22));
        TextSwitcher address = details.findViewById(R.id.tv_caddress);
        assertEquals("上海市黄浦区示例路1号", shown(address));
        // The language button swaps the address to English and then offers Chinese.
        details.findViewById(R.id.tv_adr_language).performClick();
        assertEquals("1 Example Road, Huangpu District, Shanghai", shown(address));
        assertEquals("中文", ((TextView) details.findViewById(R.id.tv_adr_language)).getText().toString());
        details.findViewById(R.id.ll_car).performClick();
        // The taxi popup shows the address in both languages under matching prompts.
        assertEquals(asList("出租车", "请带我去", "上海市黄浦区示例路1号", "Please take me to", "1 Example Road, Huangpu District, Shanghai"),
                texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()));
        details.findViewById(R.id.phoneroom).performClick();
        ListView phones = ShadowDialog.getLatestDialog().findViewById(R.id.lv);
        // The phone dialog lists each of the hospital's numbers, then a cancel row.
        assertEquals(asList(asList("021-5000-0001"), asList("021-5000-0002"), asList("取消")), rowTexts(phones));
        details.findViewById(R.id.tv_webaddr).performClick();
        assertEquals("http://www.example.com/hospital/963", shadowOf(details).getNextStartedActivity().getDataString());
        ListView hours = details.findViewById(R.id.lv_open_date);
        assertEquals(7, hours.getAdapter().getCount());
        // One row per weekday; Monday shows a morning and an afternoon span.
        assertEquals(asList("星期一：", "上午：00:00-12:00", "下午：12:00-24:00"), texts(hours.getAdapter().getView(0, null, hours)));
        details.findViewById(R.id.tv_copay).performClick();
        // Switching to the co-pay tab hides the hours section and shows the payment notes.
        assertEquals(View.GONE, details.findViewById(R.id.ll_time).getVisibility());
        assertTrue(texts(details.findViewById(R.id.ll_hospital_pays)).contains("就诊请携带会员卡及护照。"));
        details.findViewById(R.id.tv_notes).performClick();
        assertEquals(asList("国际部在2号楼。"), texts(details.findViewById(R.id.ll_note)));
        GridView languages = details.findViewById(R.id.gv_language);
        assertEquals(4, languages.getAdapter().getCount());
        languages.performItemClick(languages.getAdapter().getView(1, null, languages), 1, 1);
        // A language cell tells, in a toast, which language it stands for.
        assertEquals("支持语言：英语", ShadowToast.getTextOfLatestToast());
    }

    /** The text a TextSwitcher shows. Robolectric's ViewAnimator shadow keeps the switcher on its first child, so every setText lands on the second one. */
    static String shown(TextSwitcher switcher) {
        return ((TextView) switcher.getChildAt(1)).getText().toString();
    }

    @Test
    public void favouritesAreAddedListedRemovedAndCleared() {
        HospitalSearchActivity search = search();
        search.findViewById(R.id.ll_complex).performClick();
        HospitalListActivity results = open(search, HospitalListActivity.class);
        settle();
        // Row 1, the second listed hospital, is the one added to the favourites.
        clickRow(list(results, R.id.lv_hospitals), 1);
        HospitalDetailsActivity details = open(results, HospitalDetailsActivity.class);
        settle();
        assertTrue(!details.findViewById(R.id.iv_right).isSelected());
        details.findViewById(R.id.iv_right).performClick();
        settle();
        assertEquals(str(R.string.ui_collection_success), ShadowToast.getTextOfLatestToast());
        assertTrue(details.findViewById(R.id.iv_right).isSelected());

        search.findViewById(R.id.tv_favorite).performClick();
        FavoriteHospitalsActivity favourites = open(search, FavoriteHospitalsActivity.class);
        ListView saved = list(favourites, R.id.prl_hospitals);
        waitFor(() -> rows(saved).size() == 2);
        // The saved list also holds a clinic that the server data already marks as a favourite,
        // shown before the one just added.
        assertEquals(asList(asList("Example Family Clinic Xintiandi", "示例家庭诊所（新天地）", "门诊部", "私立", "1.5Km", "删除"),
                asList("Shanghai Example Women and Children Hospital", "上海示例妇儿医院", "专科医院", "公立", "24小时", "2.4Km", "删除")),
                rowTexts(saved));
        rows(saved).get(0).findViewById(R.id.tv_delete).performClick();
        // Deleting asks for a confirmation, and the row only goes once it is pressed.
        press(ShadowAlertDialog.getLatestAlertDialog());
        waitFor(() -> rows(saved).size() == 1);
        rows(saved).get(0).findViewById(R.id.ll_relative).performClick();
        HospitalDetailsActivity again = open(favourites, HospitalDetailsActivity.class);
        settle();
        assertEquals("Shanghai Example Women and Children Hospital",
                ((TextView) again.findViewById(R.id.tv_name_en)).getText().toString());
        // A hospital opened from the favourites comes up already marked.
        assertTrue(again.findViewById(R.id.iv_right).isSelected());
        // The title's right button clears every favourite after a confirmation, and the empty list
        // then shows its toast.
        favourites.findViewById(R.id.iv_right).performClick();
        press(ShadowAlertDialog.getLatestAlertDialog());
        waitFor(() -> rows(saved).size() == 0);
        assertEquals("暂无收藏的医疗机构", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAppointmentFormGetsThePickedHospital() {
        login("E1001", "Abc12345");
        fix(LAT, LON);
        grantLocation();
        ApplyAppointmentActivity form = Robolectric.buildActivity(ApplyAppointmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ApplyAppointmentActivity.class)).setup().get();
        settle();
        form.findViewById(R.id.rl_select_hospital).performClick();
        // The form asks the search for a result, and the search asks the list for one; both
        // requests are peeked and kept.
        Intent toSearch = shadowOf(form).peekNextStartedActivity();
        HospitalSearchActivity search = open(form, HospitalSearchActivity.class);
        waitFor(() -> true);
        search.findViewById(R.id.ll_complex).performClick();
        Intent toList = shadowOf(search).peekNextStartedActivity();
        HospitalListActivity results = open(search, HospitalListActivity.class);
        settle();
        // The appointment button on row 0 is what picks the hospital and ends the list screen.
        rows(list(results, R.id.lv_hospitals)).get(0).findViewById(R.id.btn_make_an_appointment).performClick();
        settle();
        // The results must go back in this order: the list answers the search first, and only then
        // can the search answer the form.
        returnResult(search, results, toList);
        returnResult(form, search, toSearch);
        assertEquals("上海示例国际医院", ((TextView) form.findViewById(R.id.tv_hospital_cn)).getText().toString());
        assertEquals("Shanghai Example International Hospital",
                ((TextView) form.findViewById(R.id.tv_hospital_en)).getText().toString());
    }
}
