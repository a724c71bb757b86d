/*
 * Round-trips a HospitalAdvancedObj holding one Commonuse and one InternationalRegionList entry
 * through Java object serialization in memory. It then checks that each city name comes back
 * unchanged, including non-ASCII text.
 */
package com.pririvia.obj;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** The advanced-search city lists, serialized as an Intent or a saved state carries them. */
public class HospitalAdvancedObjTest {

    @Test
    public void citiesAndRegionsSurviveSerialization() throws Exception {
        HospitalAdvancedObj.Commonuse city = new HospitalAdvancedObj.Commonuse();
        city.cityname = "上海市";
        HospitalAdvancedObj.InternationalRegionList region = new HospitalAdvancedObj.InternationalRegionList();
        region.cityname = "Singapore";
        HospitalAdvancedObj obj = new HospitalAdvancedObj();
        obj.commonuse = new ArrayList<HospitalAdvancedObj.Commonuse>(Arrays.asList(city));
        obj.internationalRegionList = new ArrayList<HospitalAdvancedObj.InternationalRegionList>(Arrays.asList(region));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Writing fails with NotSerializableException if the outer object or either nested class
        // is not Serializable, so this line also proves that all three are.
        new ObjectOutputStream(bytes).writeObject(obj);
        // A fresh copy is read back from the bytes, so the assertions below check deserialized
        // values rather than the objects built above.
        HospitalAdvancedObj back = (HospitalAdvancedObj) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("上海市", back.commonuse.get(0).cityname);
        assertEquals("Singapore", back.internationalRegionList.get(0).cityname);
    }
}
