/*
 * Checks the $SP preference helper: a value written under a key reads back, lands in the
 * "app_config" preferences file with both key and value passed through Salfs.encode, and reads as
 * an empty string once removed.
 */
package cn.fenrator.dcb;

import android.content.Context;
import android.content.SharedPreferences;

import cn.fenrator.thirdparty.Salfs;
import cn.fenrator.thirdparty.db.$SP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class SPUtilsTest {

    @Test
    public void valueRoundTripsAndIsStoredEncoded() {
        $SP.$("districtCodeStr", "411002");
        assertEquals("411002", $SP.$("districtCodeStr").getValue());

        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("app_config", Context.MODE_PRIVATE);
        // The stored key is the encoded name with its newlines stripped, while the stored value is
        // the encoded text as is.
        String storedKey = Salfs.encode("districtCodeStr").replace("\n", "");
        assertEquals(Salfs.encode("411002"), prefs.getString(storedKey, null));
        // Neither the plain key nor the plain value may appear anywhere in the file.
        assertFalse(prefs.getAll().containsKey("districtCodeStr"));
        assertFalse(prefs.getAll().containsValue("411002"));

        $SP.removeKey("districtCodeStr");
        assertEquals("", $SP.$("districtCodeStr").getValue());
    }
}
