/*
 * Robolectric tests of the member card screen against the replacement server. openCard logs in,
 * builds InformationActivity and waits until the card container is visible. The static helpers
 * text, shown, imageAddress and pick read views or drive the drop-down, and other tests in the
 * package reuse them. The tests check two members' card fields, hidden empty rows, the plan-type
 * tip, a card built from an edited seed, switching to a family member, and the links to the other
 * information screens.
 */
package com.pririvia.ui.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pririvia.AppTest;
import com.pririvia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The member card screen, as the Home tile opens it. */
public class MemberInfoTest extends AppTest {

    /** Logs in and opens the member card screen; returns it once the card has arrived. */
    static InformationActivity openCard(String name, String password) {
        login(name, password);
        InformationActivity info = Robolectric.buildActivity(InformationActivity.class).setup().get();
        // Polls until the card container turns visible; reading fields before then would race the
        // card request.
        waitFor(() -> info.findViewById(R.id.ll).getVisibility() == View.VISIBLE);
        return info;
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int shown(android.app.Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /** The address the image loader was asked to show in the view (its cache key is address_WxH). */
    static String imageAddress(ImageView view) {
        // The loader's key for the view is the address plus "_WxH"; cutting at the last underscore
        // keeps underscores earlier in the address. If the loader holds no request for the view,
        // key is null and substring throws, failing the test.
        String key = ImageLoader.getInstance().getLoadingUriForView(view);
        return key.substring(0, key.lastIndexOf('_'));
    }

    /** Picks a row of the drop-down list that DialogUtil.getWindow shows. */
    static void pick(int position) {
        // The popup is taken from the application shadow, and the assertion rejects one that has
        // already been dismissed.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView rows = (ListView) popup.getContentView().findViewById(R.id.lv);
        // performItemClick with a null view still calls the list's item-click listener with the
        // position and that row's id.
        rows.performItemClick(null, position, rows.getItemIdAtPosition(position));
    }

    @Test
    public void theCardAndPolicyOfTheMemberShow() {
        InformationActivity info = openCard("E1001", "Abc12345");
        assertEquals("Zhang Wei", text(info, R.id.tv_name));
        assertEquals("E1001", text(info, R.id.tv_id));
        assertEquals("示例科技有限公司", text(info, R.id.tv_company_name));
        // The QR address ends with the member's value: 8800010001 here, and 8800010003 after the
        // third family entry is picked below.
        assertEquals("https://api.insurer.example/appservice/qrcodeServlet?value=8800010001",
                imageAddress((ImageView) info.findViewById(R.id.iv_code)));
        // the QR code arrives from the replacement server
        waitFor(() -> ((ImageView) info.findViewById(R.id.iv_code)).getDrawable() != null);
        assertEquals("PLAN-A", text(info, R.id.tv_policy_no));
        assertEquals("PL-2025-880001", text(info, R.id.tv_policy_number));
        assertEquals("高端医疗计划 A", text(info, R.id.tv_policy_type));
        // Only the shape of the validity is checked: two yyyy-MM-dd dates joined by " - ".
        assertTrue(text(info, R.id.tv_policy_validity).matches("\\d{4}-\\d\\d-\\d\\d - \\d{4}-\\d\\d-\\d\\d"));
        assertEquals("包含，每年 20,000 元", text(info, R.id.tv_give_birth));
        assertEquals("每次 50 元", text(info, R.id.tv_outpatient_deductible));
        // The annual limit is shown with grouping separators and two decimals.
        assertEquals("2,000,000.00", text(info, R.id.tv_annual_limit));
        // plan type and region agree: no tip
        assertEquals(View.INVISIBLE, shown(info, R.id.item_personal_policy_type_tip));

        // Tapping the card image opens a popup whose content contains an image view.
        info.findViewById(R.id.iv_card).performClick();
        PopupWindow card = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(card.isShowing());
        assertTrue(card.getContentView().findViewById(R.id.image) != null);
    }

    @Test
    public void emptyRowsAreHiddenAndASectionShowsWithAnyRow() {
        InformationActivity other = openCard("E1002", "Pass2024x");
        // The second member has no data for these rows, so they are GONE while the vision row
        // stays. The benefits section stays VISIBLE because at least one of its rows is shown.
        assertEquals(View.GONE, shown(other, R.id.ll_give_brith));
        assertEquals(View.GONE, shown(other, R.id.ll_dental_benefits));
        assertEquals(View.VISIBLE, shown(other, R.id.ll_vision_benefits));
        assertEquals(View.VISIBLE, shown(other, R.id.ll_benefits));
        assertEquals(View.VISIBLE, shown(other, R.id.ll_policy));
        assertEquals(View.VISIBLE, shown(other, R.id.ll_deductible));
    }

    @Test
    public void thePlanTypeTipShowsTheRegionWhenTheyDiffer() {
        InformationActivity info = openCard("E1002", "Pass2024x");
        // For this member the tip is shown, and tapping it toasts the region.
        assertEquals(View.VISIBLE, shown(info, R.id.item_personal_policy_type_tip));
        info.findViewById(R.id.item_personal_policy_type_tip).performClick();
        assertEquals("Asia", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPlanWithoutAPlanTypeStillShowsItsCard() throws Exception {
        // The seed edit is made before login, so the card is built from a policy without planType.
        // The policy number still fills, and the tip is then visible.
        OutStandingBalanceTest.seed(server).getAsJsonObject("policies").getAsJsonObject("G880001").remove("planType");
        InformationActivity info = openCard("E1001", "Abc12345");
        assertEquals("PLAN-A", text(info, R.id.tv_policy_no));
        assertEquals(View.VISIBLE, shown(info, R.id.item_personal_policy_type_tip));
    }

    @Test
    public void aPickedFamilyMemberShowsTheirCardAndTheirDocuments() {
        InformationActivity info = openCard("E1001", "Abc12345");
        // iv_right opens the family drop-down; the popup may not exist right after the click, so
        // the test waits for it.
        info.findViewById(R.id.iv_right).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        // Position 2 picks the third entry; the screen then reloads the card with that member's
        // name and QR value.
        pick(2);
        waitFor(() -> text(info, R.id.tv_name).equals("Zhang Xiaoming张小明"));
        assertEquals("https://api.insurer.example/appservice/qrcodeServlet?value=8800010003",
                imageAddress((ImageView) info.findViewById(R.id.iv_code)));

        info.findViewById(R.id.tv_benefit_rider).performClick();
        // The documents screen opened from the switched card lists the picked member's document,
        // not the login member's.
        BenefitRiderActivity documents = follow(info, BenefitRiderActivity.class);
        waitFor(() -> texts(documents.findViewById(R.id.ptrlv)).contains("Dependant rider I1003.txt"));
    }

    @Test
    public void theLinksOpenTheirScreensAndTheContactOnlyWithACardUrl() {
        InformationActivity own = openCard("E1001", "Abc12345");
        // The first member's card hides the contact link; the second member's card shows it, and
        // its screen shows an image.
        assertEquals(View.GONE, shown(own, R.id.ll_lvmh));
        own.findViewById(R.id.tv_customer_service).performClick();
        follow(own, CustomerServiceActivity.class);
        own.findViewById(R.id.tv_outstanding_balance).performClick();
        follow(own, OutStandingBalanceActivity.class);
        own.findViewById(R.id.tv_benefit_rider).performClick();
        follow(own, BenefitRiderActivity.class);

        InformationActivity other = openCard("E1002", "Pass2024x");
        assertEquals(View.VISIBLE, shown(other, R.id.ll_lvmh));
        other.findViewById(R.id.ll_lvmh).performClick();
        LVMHContactActivity contact = follow(other, LVMHContactActivity.class);
        assertTrue(((ImageView) contact.findViewById(R.id.image_detail)).getDrawable() != null);
    }
}
