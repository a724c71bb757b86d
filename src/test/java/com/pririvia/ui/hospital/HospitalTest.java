package com.pririvia.ui.hospital;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pririvia.AppTest;
import com.pririvia.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What the hospital tests share: the fix, the search opened as Home opens it, screens started as Android starts them. */
public abstract class HospitalTest extends AppTest {
    /** Central Shanghai (People's Square). */
    static final double LAT = 31.2304;
    static final double LON = 121.4737;

    /** The screens the test started, to pause one when it opens another and resume it on the way back. */
    private static final Map<Activity, ActivityController<? extends Activity>> screens = new HashMap<>();

    @Before
    public void forgetScreens() {
        screens.clear();
    }

    /** The permissions the search asks for, as the user grants them. */
    static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
    }

    /** Sets a fix the AMap stand-in reads (city and city code from the extras); (0, 0) is no fix and has none. */
    static void fix(double lat, double lon) {
        Context app = RuntimeEnvironment.getApplication();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        if (lat != 0 || lon != 0) {
            Bundle extras = new Bundle();
            extras.putString("city", "上海市");
            extras.putString("citycode", "021");
            extras.putString("desc", "上海市 黄浦区 人民大道");
            location.setExtras(extras);
        }
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /** Logs in as E1001 with a fix in central Shanghai and opens the search as the Home tile does. */
    static HospitalSearchActivity search() {
        login("E1001", "Abc12345");
        grantLocation();
        fix(LAT, LON);
        return openSearch(new Intent());
    }

    /** The search started with the given extras (Home: none; the appointment form: getCity). */
    static HospitalSearchActivity openSearch(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HospitalSearchActivity.class).putExtras(extras);
        ActivityController<HospitalSearchActivity> screen = Robolectric.buildActivity(HospitalSearchActivity.class, intent).setup();
        screens.put(screen.get(), screen);
        waitFor(() -> true);
        return screen.get();
    }

    /**
     * Starts the screen the activity started last, its extras passed through a Parcel as Android passes them, and
     * pauses the activity. (The copy is taken now, so what the activity added to its map after the start comes along.)
     */
    static <A extends Activity> A open(Activity from, Class<A> type) {
        Intent next = shadowOf(from).peekNextStartedActivity();
        assertTrue("no Activity started", next != null);
        assertTrue("started " + next.getComponent(), next.getComponent().getClassName().equals(type.getName()));
        shadowOf(from).getNextStartedActivity();
        if (screens.containsKey(from)) {
            screens.get(from).pause();
        }
        ActivityController<A> screen = Robolectric.buildActivity(type, copy(next)).setup();
        screens.put(screen.get(), screen);
        return screen.get();
    }

    /** Types the keyword, searches from the keyboard and returns the results once they show. */
    static HospitalListActivity keyword(HospitalSearchActivity search, String word) {
        EditText input = (EditText) search.findViewById(R.id.et_input);
        input.setText(word);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        HospitalListActivity results = open(search, HospitalListActivity.class);
        settle();
        return results;
    }

    /** The user leaves the child (Back) and is on the parent again. */
    static void back(Activity parent, Activity child) {
        child.finish();
        if (screens.containsKey(parent)) {
            screens.get(parent).resume();
        }
    }

    static Intent copy(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** Hands the result the child set to the parent, as Android does when the child finishes. */
    static void returnResult(Activity parent, Activity child, Intent request) {
        assertTrue("not finished", child.isFinishing());
        Intent data = shadowOf(child).getResultIntent();
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), data == null ? null : copy(data));
        if (screens.containsKey(parent)) {
            screens.get(parent).resume();
        }
    }

    static ListView list(Activity screen, int id) {
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    /** The data rows of a list (header rows left out), each as its row view. */
    static List<View> rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<View> out = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++) {
            out.add(adapter.getView(i, null, list));
        }
        return out;
    }

    /** The texts of each data row. */
    static List<List<String>> rowTexts(ListView list) {
        List<List<String>> out = new ArrayList<>();
        for (View row : rows(list)) {
            out.add(texts(row));
        }
        return out;
    }

    /** The first text of each data row (the English name in the hospital rows). */
    static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (List<String> row : rowTexts(list)) {
            out.add(row.get(0));
        }
        return out;
    }

    static void clickRow(ListView list, int row) {
        int position = row + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Presses the dialog's positive button (its handler runs on the main looper). */
    static void press(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }
}
