package com.fenmelio.fmradio.myanmarradiolive;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.nativead.NativeAdAdapter;
import app.ads.nativead.StationAdapter;

import com.fenmelio.fmradio.myanmarradiolive.Model.MyanmarTempModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class NativeAdAdapterTest {

    @Test
    public void adAfterEveryNineStationsAndRowsMapPastThem() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<MyanmarTempModel> models = new ArrayList<>();
        for (int i = 1; i <= 20; i++) models.add(new MyanmarTempModel("S" + i, "img", "url" + i, "radio"));
        StationAdapter stations = new StationAdapter(context, models);
        NativeAdAdapter adapter = NativeAdAdapter.Builder.create("placement", "unit", stations).build();

        assertEquals(22, adapter.getItemCount());
        int stationType = stations.getItemViewType(0);
        for (int p = 0; p < 22; p++) {
            assertEquals("position " + p, p == 9 || p == 19, adapter.getItemViewType(p) != stationType);
        }
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(context), stationType);
        adapter.onBindViewHolder(row, 21);
        assertEquals("S20", ((TextView) row.itemView.findViewById(R.id.tv_row_station_list)).getText().toString());
    }
}
