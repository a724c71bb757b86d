/*
 * Drives the hospital screens in Robolectric the way a user does: a click starts a screen, `open`
 * from HospitalTest takes that intent and builds the next activity, and `settle` waits for the
 * replies before any list is read. For that reason every test clicks first, then opens, then
 * settles, and any request intent that `returnResult` needs is peeked before `open` consumes it.
 * The helpers `distances` and `ids` read only the data rows below the list header.
 * `pickCityAndSearch` chains the city picker into a hospital search. Picker mode comes from the
 * "getCity" extra, which also sets the static `HospitalSearchActivity.sIsGetCity`, so the tests
 * check that finishing the search clears it.
 */
package com.pririvia.ui.hospital;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pririvia.R;
import com.pririvia.finals.InterfaceFinals;
import com.pririvia.obj.BaseModel;
import com.pririvia.obj.HospitalListObj;
import com.pririvia.obj.cityListObj;
import com.pririvia.util.PrefUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The rules the hospital jobs rest on: distance and paging ends, the tiles' filters, picker mode against normal mode. */
public class HospitalRulesTest extends HospitalTest {

    /**
     * Every wider tab must add exactly one hospital to the ones already listed, in distance order,
     * and the 3 km tab must cut the list back.
     */
    @Test
    public void theDistanceTabsWidenTheSearchAroundTheFixAndAllTakesItsCity() {
        HospitalSearchActivity search = search();
        search.findViewById(R.id.ll_complex).performClick();
        HospitalListActivity results = open(search, HospitalListActivity.class);
        settle();
        ListView list = list(results, R.id.lv_hospitals);
        // Two hospitals lie within the first radius the list opens with, and the last step checks
        // that the 3 km tab gives the same two again.
        List<String> expected = new ArrayList<>(asList("0.8Km", "2.4Km"));
        assertEquals(expected, distances(list));
        // more[i] is the hospital that tabs[i] adds. After the 5 km tab the expected list is 0.8,
        // 2.4, 3.6, and after the last tab it holds all six distances.
        String[] more = {"3.6Km", "7.5Km", "9.2Km", "22.0Km"};
        int[] tabs = {R.id.ll_5km, R.id.ll_8km, R.id.ll_10km, R.id.ll_all};
        for (int i = 0; i < tabs.length; i++) {
            results.findViewById(tabs[i]).performClick();
            settle();
            // The tapped tab must also show as selected, not only reload the list.
            assertTrue(results.findViewById(tabs[i]).isSelected());
            expected.add(more[i]);
            assertEquals(expected, distances(list));
        }
        // Going back to the smallest radius must replace the rows rather than keep the wider
        // results.
        results.findViewById(R.id.ll_3km).performClick();
        settle();
        assertEquals(asList("0.8Km", "2.4Km"), distances(list));
    }

    /**
     * Reads the distance label of each row that `rows` builds from the adapter, so header views
     * are skipped and the order is the adapter order.
     */
    static List<String> distances(ListView list) {
        List<String> out = new ArrayList<>();
        for (View row : rows(list)) {
            out.add(((TextView) row.findViewById(R.id.tv_distance)).getText().toString());
        }
        return out;
    }

    @Test
    public void eachTileSendsItsFilter() {
        HospitalSearchActivity search = search();
        int[] tiles = {R.id.ll_complex, R.id.ll_dental, R.id.ll_wellness, R.id.ll_24hour, R.id.ll_hospitalrep};
        // filters[i] belongs to tiles[i]. Only that one key may be in the request, and the other
        // two of hospitaltype, dbflag and deputyflag must be missing.
        String[][] filters = {{"hospitaltype", "99"}, {"hospitaltype", "3"}, {"hospitaltype", "4"}, {"dbflag", "01"},
                {"deputyflag", "01"}};
        // The providers each tile's filter leaves after the list is widened to 10 km, in list
        // order.
        List<List<String>> within10km = asList(
                asList("P00000963", "P00001063", "P00001101", "P00001104", "P00001105"),
                asList("P00000216"),
                asList("P00001102"),
                asList("P00000963", "P00001063", "P00001101", "P00001104"),
                asList("P00000963", "P00001063", "P00001104"));
        for (int i = 0; i < tiles.length; i++) {
            search.findViewById(tiles[i]).performClick();
            // peekNextStartedActivity leaves the intent queued, so `open` below still finds it.
            // The Parcel copy shows the map as the next screen would receive it.
            HashMap<?, ?> sent = (HashMap<?, ?>) copy(shadowOf(search).peekNextStartedActivity()).getSerializableExtra("data");
            // Every tile sends the same "3000" value, whatever its filter.
            assertEquals("3000", sent.get("km"));
            for (String key : new String[] {"hospitaltype", "dbflag", "deputyflag"}) {
                assertEquals(key.equals(filters[i][0]) ? filters[i][1] : null, sent.get(key));
            }
            HospitalListActivity results = open(search, HospitalListActivity.class);
            settle();
            results.findViewById(R.id.ll_10km).performClick();
            settle();
            assertEquals(within10km.get(i), ids(results));
            // Finishing the results and resuming the search lets the next tile be clicked on a
            // resumed screen.
            back(search, results);
        }
    }

    /** The providersid of each listed hospital, in list order. */
    static List<String> ids(HospitalListActivity results) {
        // Adapter positions below getHeaderViewsCount belong to header views, so reading starts
        // after them and each item is a HospitalListObj.
        ListView list = list(results, R.id.lv_hospitals);
        List<String> out = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            out.add(((HospitalListObj) list.getAdapter().getItem(i)).getProvidersid());
        }
        return out;
    }

    /**
     * A keyword search pages in 10 rows at a time: page two brings 7 more, a pull from the top
     * drops back to the first 10, and the next pull from the bottom loads page two again.
     */
    @Test
    public void aPullDownStartsAgainAtPageOneAndPagingResumes() {
        HospitalSearchActivity search = search();
        HospitalListActivity results = keyword(search, "示例");
        PullToRefreshListView pull = results.findViewById(R.id.lv_hospitals);
        // Keyword results hide the area bar.
        assertEquals(View.GONE, results.findViewById(R.id.ll_area).getVisibility());
        pull.pullFromEnd();
        settle();
        // Ten rows from page one plus seven from page two.
        assertEquals(17, rows(pull.getRefreshableView()).size());
        assertTrue(pull.pullFromStart());
        settle();
        // The refresh replaces the list with page one instead of adding to it.
        assertEquals(10, rows(pull.getRefreshableView()).size());
        assertTrue(pull.pullFromEnd());
        settle();
        assertEquals(17, rows(pull.getRefreshableView()).size());
    }

    @Test
    public void onlyPickerModeOpensResultsForAResultWithAnAppointmentButton() {
        HospitalSearchActivity normal = search();
        normal.findViewById(R.id.ll_complex).performClick();
        // Robolectric reports a request code of -1 for an activity started without a result
        // request, so normal mode does not wait for a result.
        assertEquals(-1, shadowOf(normal).peekNextStartedActivityForResult().requestCode);
        HospitalListActivity results = open(normal, HospitalListActivity.class);
        settle();
        assertEquals(View.GONE, rows(list(results, R.id.lv_hospitals)).get(0)
                .findViewById(R.id.btn_make_an_appointment).getVisibility());
        normal.finish();

        // With the getCity extra the search becomes a picker and sets the static flag, which
        // outlives the activity.
        HospitalSearchActivity picker = openSearch(new Intent().putExtra("getCity", true));
        assertTrue(HospitalSearchActivity.sIsGetCity);
        picker.findViewById(R.id.ll_complex).performClick();
        // In picker mode the same tile starts the list for a result with request code 3.
        assertEquals(3, shadowOf(picker).peekNextStartedActivityForResult().requestCode);
        // Kept before `open` consumes it, since `returnResult` has to hand the result back against
        // this request.
        Intent toList = shadowOf(picker).peekNextStartedActivity();
        HospitalListActivity choices = open(picker, HospitalListActivity.class);
        settle();
        assertEquals(View.VISIBLE, rows(list(choices, R.id.lv_hospitals)).get(0)
                .findViewById(R.id.btn_make_an_appointment).getVisibility());
        choices.finish();
        // The list finished without setting a result, and the picker must stay open after
        // receiving it.
        returnResult(picker, choices, toList);
        assertFalse(picker.isFinishing());
        picker.finish();
        // With nothing picked, the picker ends with RESULT_CANCELED. Finishing must reset the
        // static flag, or a later normal search would still act as a picker.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertFalse(HospitalSearchActivity.sIsGetCity);
    }

    @Test
    public void makeAppointmentRefusesShenzhenPublicHospitalsAndAsksWhenOutpatientsAreNotDirect() {
        // These steps are the ones `search()` takes, but the screen is opened with the picker
        // extra.
        login("E1001", "Abc12345");
        grantLocation();
        fix(LAT, LON);
        HospitalSearchActivity picker = openSearch(new Intent().putExtra("getCity", true));
        HospitalListActivity shenzhen = pickCityAndSearch(picker, "深圳市");
        rows(list(shenzhen, R.id.lv_hospitals)).get(0).findViewById(R.id.btn_make_an_appointment).performClick();
        settle();
        // For the Shenzhen city the appointment button only shows this toast and the list stays
        // open.
        assertEquals(str(R.string.shenzhen_appointment_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(shenzhen.isFinishing());

        // The same picker is reused, so switching cities has to update its later searches.
        HospitalListActivity shanghai = pickCityAndSearch(picker, "上海市");
        // Checks that row 2 is the expected provider before tapping it, so a change in row order
        // cannot pass silently.
        assertEquals("P00001101", ids(shanghai).get(2));
        rows(list(shanghai, R.id.lv_hospitals)).get(2).findViewById(R.id.btn_make_an_appointment).performClick();
        settle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(str(R.string.ui_hospital_no_open), shadowOf(ask).getMessage().toString());
        assertFalse(shanghai.isFinishing());
        // Only the positive answer ends the list with this hospital as the result.
        press(ask);
        assertTrue(shanghai.isFinishing());
        Intent picked = copy(shadowOf(shanghai).getResultIntent());
        assertEquals("P00001101", ((HospitalListObj) picked.getSerializableExtra("hospital")).getProvidersid());
        // The result carries the hospital's languages as a list, here the single entry "01".
        assertEquals(asList("01"), picked.getSerializableExtra("languages"));
    }

    /** Picks a common city in the city tab, then opens the hospitals tile. */
    static HospitalListActivity pickCityAndSearch(HospitalSearchActivity search, String city) {
        // tv_right opens the city picker. Its intent is peeked before `open` consumes it so the
        // choice can be returned against it.
        search.findViewById(R.id.tv_right).performClick();
        Intent request = shadowOf(search).peekNextStartedActivity();
        CitySelectActivity cities = open(search, CitySelectActivity.class);
        settle();
        // list_head_view holds the common cities, and the requested city has to be among them.
        ListView common = cities.findViewById(R.id.list_head_view);
        int i = names(common).indexOf(city);
        // Position and id are both the row index, because this list has no header rows.
        common.performItemClick(common.getAdapter().getView(i, null, common), i, i);
        // Hands the picked city back and resumes the search before the hospitals tile is clicked.
        returnResult(search, cities, request);
        search.findViewById(R.id.ll_complex).performClick();
        HospitalListActivity results = open(search, HospitalListActivity.class);
        settle();
        return results;
    }

    @Test
    public void aFavouritePickedForAnAppointmentReturnsWithItsLanguages() {
        login("E1001", "Abc12345");
        grantLocation();
        fix(LAT, LON);
        HospitalSearchActivity picker = openSearch(new Intent().putExtra("getCity", true));
        // The favourites are started for a result with the same request code 3 as the hospital
        // list.
        picker.findViewById(R.id.tv_favorite).performClick();
        assertEquals(3, shadowOf(picker).peekNextStartedActivityForResult().requestCode);
        FavoriteHospitalsActivity favourites = open(picker, FavoriteHospitalsActivity.class);
        ListView saved = list(favourites, R.id.prl_hospitals);
        // Favourites load asynchronously, so the test waits until the single saved hospital has a
        // row.
        waitFor(() -> rows(saved).size() == 1);
        rows(saved).get(0).findViewById(R.id.btn_make_an_appointment).performClick();
        settle();
        assertTrue(favourites.isFinishing());
        Intent picked = copy(shadowOf(favourites).getResultIntent());
        // This hospital is checked by its linkkey, while the list tests check providersid.
        assertEquals("P00001038", ((HospitalListObj) picked.getSerializableExtra("hospital")).getLinkkey());
        // Unlike the Shanghai list hospital, this favourite returns two languages.
        assertEquals(asList("01", "02"), picked.getSerializableExtra("languages"));
    }

    @Test
    public void aHospitalWithoutDirectBillingSaysSoAndCloses() {
        HospitalSearchActivity search = search();
        search.findViewById(R.id.ll_complex).performClick();
        HospitalListActivity results = open(search, HospitalListActivity.class);
        settle();
        // The 10 km tab brings in the fifth hospital, at index 4, which has no direct billing.
        results.findViewById(R.id.ll_10km).performClick();
        settle();
        assertEquals("P00001105", ids(results).get(4));
        // `clickRow` adds the header count, so 4 is the fifth data row.
        clickRow(list(results, R.id.lv_hospitals), 4);
        HospitalDetailsActivity details = open(results, HospitalDetailsActivity.class);
        settle();
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(str(R.string.ui_no_payment_toast), shadowOf(tip).getMessage().toString());
        assertFalse(details.isFinishing());
        // Pressing the positive button is what closes the details screen, not the dialog itself.
        press(tip);
        assertTrue(details.isFinishing());
    }

    @Test
    public void europeFromTheAdvancedSearchShowsItsIntroWhateverTheOtherFilters() {
        HospitalSearchActivity search = search();
        search.findViewById(R.id.tv_advanced).performClick();
        AdvancedSearchActivity advanced = open(search, AdvancedSearchActivity.class);
        advanced.findViewById(R.id.ll_city).performClick();
        Intent request = shadowOf(advanced).peekNextStartedActivity();
        CitySelectActivity cities = open(advanced, CitySelectActivity.class);
        settle();
        // tv_right switches the picker to the abroad regions, and row 3 of that list is taken.
        cities.findViewById(R.id.tv_right).performClick();
        rows(cities.findViewById(R.id.phl_city)).get(3).performClick();
        returnResult(advanced, cities, request);
        ((EditText) advanced.findViewById(R.id.et_city)).setText("none such");
        advanced.findViewById(R.id.ll_hospitalrep).performClick();
        advanced.findViewById(R.id.tv_search).performClick();
        HospitalListActivity results = open(advanced, HospitalListActivity.class);
        settle();
        assertEquals(View.VISIBLE, results.findViewById(R.id.ll_europe).getVisibility());
        // The intro holds its title, service type, notice and link, in this order.
        assertEquals(asList("Europe network", "Servicetype:Inpatient direct billing", "欧洲就医请提前48小时申请担保。",
                "http://www.example.com/network/europe"), texts(results.findViewById(R.id.ll_europe)));
    }

    @Test
    public void aCityListWithoutCommonCitiesShowsAndTheAbroadRegionsAreGroupedByLetter() {
        login("E1001", "Abc12345");
        HashMap<String, String> data = new HashMap<>();
        data.put("insuredID", "I1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CitySelectActivity.class).putExtra("data", data);
        // The activity is built directly with an insuredID instead of being reached through the
        // search.
        CitySelectActivity cities = Robolectric.buildActivity(CitySelectActivity.class, intent).setup().get();
        settle();
        BaseModel<cityListObj> reply = new Gson().fromJson("{\"success\":\"t\",\"result\":{\"searchList\":[{\"cityname\":\"上海市\","
                + "\"initial\":\"S\"}],\"internationalRegionList\":[{\"cityname\":\"香港\",\"initial\":\"H\"},{\"cityname\":\"新加坡\","
                + "\"initial\":\"S\"},{\"cityname\":\"河内\",\"initial\":\"H\"}]}}", new TypeToken<BaseModel<cityListObj>>() { }.getType());
        // onSuccess routes replies by request code, so the reply is tagged as the city request
        // before it is delivered by hand.
        reply.setRequest_code(InterfaceFinals.GET_CITYS);
        cities.onSuccess(reply);
        ListView list = cities.findViewById(R.id.phl_city);
        // An empty common-city list still shows the searched cities, each group headed by its
        // initial letter.
        assertEquals(asList(asList("S", "上海市")), rowTexts(list));
        cities.findViewById(R.id.tv_right).performClick();
        // Abroad regions are grouped by initial, and H comes before S. Only the first row of a
        // group shows the letter, so the second H region is a row with just its name.
        assertEquals(asList(asList("H", "香港"), asList("河内"), asList("S", "新加坡")), rowTexts(list));
    }

    @Test
    public void theAdvancedSearchOpensWithNoStoredUser() {
        // With no stored user the advanced search still opens, and it shows "Shanghai" as its
        // city.
        PrefUtil.setPreferences(RuntimeEnvironment.getApplication(), "user", null);
        HashMap<String, String> data = new HashMap<>();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdvancedSearchActivity.class).putExtra("data", data);
        AdvancedSearchActivity advanced = Robolectric.buildActivity(AdvancedSearchActivity.class, intent).setup().get();
        settle();
        assertEquals("Shanghai", ((TextView) advanced.findViewById(R.id.tv_city)).getText().toString());
    }

    @Test
    public void inEnglishTheMapNamesTheHospitalsInEnglish() {
        PrefUtil.setPreferences(RuntimeEnvironment.getApplication(), "locale", "en");
        HospitalSearchActivity search = search();
        search.findViewById(R.id.ll_complex).performClick();
        HospitalListActivity results = open(search, HospitalListActivity.class);
        settle();
        // iv_right opens the map of the listed hospitals.
        results.findViewById(R.id.iv_right).performClick();
        MarkerActivity map = open(results, MarkerActivity.class);
        waitFor(() -> true);
        List<String> titles = new ArrayList<>();
        for (Marker marker : ((MapView) map.findViewById(R.id.mv_hospital)).getMap().getMapScreenMarkers()) {
            titles.add(marker.getTitle());
        }
        // Titles follow the English locale set above, and the third marker has no title.
        assertEquals(asList("Shanghai Example International Hospital", "Shanghai Example Women and Children Hospital", null),
                titles);
    }
}
