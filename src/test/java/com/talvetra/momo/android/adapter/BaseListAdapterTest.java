package com.talvetra.momo.android.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvetra.momo.R;
import com.talvetra.momo.service.bean.Site;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BaseListAdapterTest {

    static class Names extends BaseListAdapter<String> {
        Names() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return null;
        }
    }

    @Test
    public void changesTheListAndTellsTheListener() {
        Names adapter = new Names();
        List<Integer> sizes = new ArrayList<>();
        int[] refreshes = {0};
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                refreshes[0]++;
            }
        });
        adapter.setOnDataChangeListener((list, size) -> sizes.add(size));
        adapter.replaceAll(Arrays.asList("c", "a"));
        adapter.add("b");
        adapter.insert(0, "d");
        adapter.remove("a");
        adapter.sort(String::compareTo);
        assertEquals(Arrays.asList("b", "c", "d"), adapter.getItems());
        assertEquals(Arrays.asList(2, 3, 4, 3), sizes);
        assertEquals(5, refreshes[0]);

        adapter.setAutoNotify(false);
        adapter.add("e");
        adapter.add("f");
        assertEquals(5, refreshes[0]);
        adapter.notifyDataSetChanged();
        adapter.add("g");
        assertEquals(7, refreshes[0]);

        sizes.clear();
        adapter.addAll(Arrays.asList("x"), false);
        adapter.clear(false);
        assertEquals(Arrays.asList(7, 0), sizes);
        assertEquals(7, refreshes[0]);
    }

    @Test
    public void siteRowsShowTheDistanceOrTheFrequentLabel() {
        SiteAdapter adapter = new SiteAdapter(RuntimeEnvironment.getApplication());
        Site near = new Site();
        near.name = "Library";
        near.distanceString = "300m";
        Site often = new Site();
        often.name = "Cafe";
        often.frequent = true;
        adapter.addItems(near, often);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        View row = adapter.getView(0, null, parent);
        assertEquals("Library", ((TextView) row.findViewById(R.id.tv_sitename)).getText().toString());
        assertEquals("300m", ((TextView) row.findViewById(R.id.tv_distance)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.tv_frequent).getVisibility());

        View reused = adapter.getView(1, row, parent);
        assertEquals("Cafe", ((TextView) reused.findViewById(R.id.tv_sitename)).getText().toString());
        assertEquals(View.VISIBLE, reused.findViewById(R.id.tv_frequent).getVisibility());
        assertEquals(View.GONE, reused.findViewById(R.id.tv_distance).getVisibility());
    }
}
