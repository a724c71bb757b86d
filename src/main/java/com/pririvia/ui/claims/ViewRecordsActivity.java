/*
 * Shows a claim's uploaded photos in four grids, each inside a section that starts hidden. getData
 * copies the RiderModel records and an optional severType out of the "data" map extra. findView
 * then sorts each record's path into one of four lists by its type code, in two passes over two
 * sets of codes, and binds each list to its grid through an adapter. A tap on a grid cell opens
 * ViewBigPicActivity with a URL built from the tapped path.
 */
package com.pririvia.ui.claims;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.pririvia.BaseActivity;
import com.pririvia.R;
import com.pririvia.adapter.NoScrollGridAdapter2;
import com.pririvia.obj.RiderModel;
import com.pririvia.widget.NoScrollGridView;
import com.pririvia.widget.RightImageTitle;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 查看病历照片
 */
public class ViewRecordsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private NoScrollGridView    gv_claims_from_a;
    private NoScrollGridView    gv_claims_from_b;
    private NoScrollGridView    gv_claims_from_b2;
    private NoScrollGridView    gv_invoice;

    private NoScrollGridAdapter2 adapter_a;
    private NoScrollGridAdapter2 adapter_b;
    private NoScrollGridAdapter2 adapter_b2;
    private NoScrollGridAdapter2 adapter_invoice;

    /**
     * Path lists, one per grid; each is handed to its grid's adapter, and onItemClick indexes the
     * same list by the tapped position, so the order of adds is the order positions refer to.
     */
    private ArrayList<String>   list_a;
    private ArrayList<String>   list_b;
    private ArrayList<String>   list_b2;
    private ArrayList<String>   list_invoice;

    /**
     * ll_b and ll_b2 are shown or hidden along with list_b and list_b2; sonllyone goes with list_a
     * and sonllyfour with list_invoice.
     */
    private LinearLayout        ll_b;
    private LinearLayout        ll_b2;

    private LinearLayout sonllyone;
    private LinearLayout sonllyfour;

    private ArrayList<RiderModel> list;
    /**
     * Service type taken from the intent map; it stays null when the map has no severType entry,
     * and findView treats null like any value other than 门诊.
     */
    private String severType;

    public ViewRecordsActivity() {
        super(R.layout.act_view_records);
    }

    @Override
    protected void getData() {

        // list is created even when there are no extras, so findView then walks an empty list and
        // leaves every section hidden.
        list = new ArrayList<RiderModel>();
        if(getIntent() != null && getIntent().getExtras() != null) {
            // The extra must be a map holding a list of RiderModel under "riderModels"; that
            // list's entries are copied into list rather than the list itself being kept.
            HashMap<String,Object> map = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
            if(map.get("severType") != null) {
                severType = (String) map.get("severType");
            }
            ArrayList<RiderModel> data = (ArrayList<RiderModel>) map.get("riderModels");
            list.addAll(data);

        }

    }

    @SuppressLint("NewApi")
    @Override
    protected void findView() {
        ll_b = (LinearLayout) findViewById(R.id.ll_b);
        ll_b2 = (LinearLayout) findViewById(R.id.ll_b2);

        sonllyone = (LinearLayout) findViewById(R.id.act_view_record_sonllyone);
        sonllyfour = (LinearLayout) findViewById(R.id.act_view_record_sonllyfour);

        gv_claims_from_a = (NoScrollGridView) findViewById(R.id.gv_claims_form_a);
        gv_claims_from_b = (NoScrollGridView) findViewById(R.id.gv_claims_form_b);
        gv_claims_from_b2 = (NoScrollGridView) findViewById(R.id.gv_claims_form_b_2);
        gv_invoice = (NoScrollGridView) findViewById(R.id.gv_invoice);

        RightImageTitle title = new RightImageTitle( this );
        title.setTitle(R.string.ui_claims_medical_record);

        list_a = new ArrayList<String>();
        list_b = new ArrayList<String>();
        list_b2 = new ArrayList<String>();
        list_invoice = new ArrayList<String>();


        // Every section starts hidden, and the passes below reveal a section as they add paths to
        // it.
        ll_b.setVisibility(View.GONE);
        ll_b2.setVisibility(View.GONE);
        sonllyone.setVisibility(View.GONE);
        sonllyfour.setVisibility(View.GONE);

        // First pass: codes A, D, C and B send the path to list_a, list_invoice, list_b and
        // list_b2; a null or empty path is skipped without showing anything, and other codes are
        // left to the second pass.
        for (RiderModel r : list) {
            if ("A".equals(r.getRidertype())) {
                if(r.getRiderpath()!= null && !r.getRiderpath().isEmpty()) {
                    sonllyone.setVisibility(View.VISIBLE);
                    list_a.add(r.getRiderpath());
                } continue;
            } else if ("D".equals(r.getRidertype())) {
                if(r.getRiderpath()!= null && !r.getRiderpath().isEmpty()) {
                    sonllyfour.setVisibility(View.VISIBLE);
                    list_invoice.add(r.getRiderpath());
                } continue;
            } else if ("C".equals(r.getRidertype())) {
                if(r.getRiderpath()!= null && !r.getRiderpath().isEmpty()) {
                    ll_b.setVisibility(View.VISIBLE);
                    list_b.add(r.getRiderpath());
                } continue;
            } else if ("B".equals(r.getRidertype())) {
                if(r.getRiderpath()!= null && !r.getRiderpath().isEmpty()) {
                    ll_b2.setVisibility(View.VISIBLE);
                    list_b2.add(r.getRiderpath());
                } continue;
            }
        }

            // A second pass reads the other set of type codes from the same records. As in the
            // first pass, a null or empty path adds nothing and reveals no section. It runs after
            // the first pass, so its visibility changes win.
            for (RiderModel r : list) {
                    Log.i("style",severType+r.getRidertype());
                // Code "1" hides the first B section and shows the second without adding a path,
                // and it is tested before the empty-path check; since records run in order, a
                // later 04 or CA05 record can show ll_b again.
                if ("1".equals(r.getRidertype())) {
                        ll_b.setVisibility(View.GONE);
                        ll_b2.setVisibility(View.VISIBLE);
                    }
                else if (TextUtils.isEmpty(r.getRiderpath())) {
                    continue;
                }
                else if ("05".equals(r.getRidertype()) || "CA02".equals(r.getRidertype()) ||"CA99".equals(r.getRidertype())) {
                    sonllyone.setVisibility(View.VISIBLE);
                    list_a.add(r.getRiderpath());
                }
                else if ("04".equals(r.getRidertype())|| "CA05".equals(r.getRidertype())) {
                    // 门诊 shows the second B section, anything else the first
                    if(severType != null && TextUtils.equals("门诊",severType)) {
                        ll_b2.setVisibility(View.VISIBLE);
                    } else  {
                        ll_b.setVisibility(View.VISIBLE);
                    }
                    // Both B lists get the path whichever section is shown, so the two B grids
                    // hold the same items.
                    list_b.add(r.getRiderpath());
                    list_b2.add(r.getRiderpath());
                }
                  else
                if ("01".equals(r.getRidertype())|| "02".equals(r.getRidertype())||"03".equals(r.getRidertype())|| "CA03".equals(r.getRidertype()) || "CA04".equals(r.getRidertype())) {
                    sonllyfour.setVisibility(View.VISIBLE);
                    list_invoice.add(r.getRiderpath());
                }
            }

        // Adapters are built only after both passes, so each grid gets its finished list.
        adapter_a = new NoScrollGridAdapter2(this, list_a);
        adapter_b = new NoScrollGridAdapter2(this, list_b);
        adapter_b2 = new NoScrollGridAdapter2(this, list_b2);
        adapter_invoice = new NoScrollGridAdapter2( this, list_invoice );

        gv_claims_from_a.setAdapter(adapter_a);
        gv_claims_from_b.setAdapter(adapter_b);
        gv_claims_from_b2.setAdapter(adapter_b2);
        gv_invoice.setAdapter(adapter_invoice);

        gv_claims_from_a.setOnItemClickListener(this);
        gv_claims_from_b.setOnItemClickListener(this);
        gv_claims_from_b2.setOnItemClickListener(this);
        gv_invoice.setOnItemClickListener(this);
    }

    @Override
    protected void refreshView() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The picture URL is the upload base plus the stored path from "/ui" on
        switch (parent.getId()) {
            case R.id.gv_claims_form_a:
                 // Example: a stored path "files/ui/2/a.jpg" has "/ui/" at index 5, so
                 // substring(8) keeps "/2/a.jpg", which is appended to the upload base; when
                 // "/ui/" is absent, indexOf gives -1 and the cut starts at index 2.
                 String   path = "https://api.claims.example/apptest/upfile/uploadfile" +list_a.get(position).substring(list_a.get(position).indexOf("/ui/")+3);
                    Log.d("3344__",  path);
                    startActivity(ViewBigPicActivity.class, path);
                break;
            // The other three grids build the URL the same way from their own list.
            case R.id.gv_claims_form_b:
                    startActivity(ViewBigPicActivity.class, "https://api.claims.example/apptest/upfile/uploadfile" +list_b.get(position).substring(list_b.get(position).indexOf("/ui/")+3));
                break;
            case R.id.gv_claims_form_b_2:
                    startActivity(ViewBigPicActivity.class,"https://api.claims.example/apptest/upfile/uploadfile"+list_b2.get(position).substring(list_b2.get(position).indexOf("/ui/")+3));
                break;
            case R.id.gv_invoice:
                    startActivity(ViewBigPicActivity.class, "https://api.claims.example/apptest/upfile/uploadfile" +list_invoice.get(position).substring(list_invoice.get(position).indexOf("/ui/")+3));
                break;
        }
    }

}
