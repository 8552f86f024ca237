package com.fenmelio.fmradio.myanmarradiolive;

import android.content.Intent;
import com.fenmelio.fmradio.myanmarradiolive.activity.MyanmarMainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void mainOpens() {
        Intent i = new Intent();
        i.putExtra("FROM", "splash");
        i.putExtra("response_data", "{\"data\":[\"no^*^1****News^^^^img**http://127.0.0.1:1/a.wav**One**radio^^img**u**Two**radio***^^^***Music^^^^img**u**Three**radio\"]}");
        i.putExtra("ads_data", "{\"success\":\"yes\",\"data\":[\"http://127.0.0.1/x.png**com.example.game**Game\"]}");
        MyanmarMainActivity a = Robolectric.buildActivity(MyanmarMainActivity.class, i.setClassName("com.fenmelio.fmradio.myanmarradiolive", MyanmarMainActivity.class.getName())).setup().get();
        assertNotNull(a);
    }
}
