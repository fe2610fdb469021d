/*
 * A reusable list picker that callers configure through the static fields items, title and
 * multiSelect before launching it. onCreate turns the true values in items into row positions in
 * selectedItems, and the adapter shows a tick for each listed position. A click either toggles
 * that row (multi-select) or makes it the only selection (single-select). Confirming returns the
 * positions as an integer list extra named "selectedItems" with RESULT_OK.
 */
package com.teltatra.air;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;
import cn.iwgang.familiarrecyclerview.baservadapter.FamiliarEasyAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SelectItemActivity extends BaseActivity {
    /**
     * Maps each label to whether it starts selected. LinkedHashMap keeps insertion order, so row
     * positions follow the order in which the caller added entries.
     */
    public static LinkedHashMap<String, Boolean> items = new LinkedHashMap<>();
    public static String title;
    public static boolean multiSelect;

    @BindView(R.id.familiarRecyclerView)
    FamiliarRecyclerView familiarRecyclerView;

    protected ArrayList<Integer> selectedItems = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Converts flags to positions, e.g. {A:false, B:true, C:true} gives [1, 2].
        int i = 0;
        for (String key : items.keySet()) {
            if (items.get(key)) {
                selectedItems.add(i);
            }
            i++;
        }

        setContentView(R.layout.activity_select_item);
        ButterKnife.bind(this);
        setTitle(title);
        setRightTextAction("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Returns row positions, not labels; the caller maps them back using its own
                // ordering.
                intent.putIntegerArrayListExtra("selectedItems", selectedItems);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        List<String> data = new ArrayList<>();
        data.addAll(items.keySet());

        FamiliarEasyAdapter<String> adapter = new FamiliarEasyAdapter<String>(this, R.layout.view_select_item, data) {
            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                holder.itemView.findViewById(R.id.ivItemSelectTag).setVisibility(selectedItems.contains(position) ? View.VISIBLE : View.GONE);
                TextView textView = holder.itemView.findViewById(R.id.tvItemTitle);
                // Each label is looked up again by position in the key set, which has the same
                // order as data.
                textView.setText((String) items.keySet().toArray()[position]);
            }
        };
        familiarRecyclerView.setAdapter(adapter);
        familiarRecyclerView.setOnItemClickListener(new FamiliarRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(FamiliarRecyclerView parent, View view, int position) {
                boolean containsItem = selectedItems.contains(position);
                View v = view.findViewById(R.id.ivItemSelectTag);
                if (multiSelect) {
                    // Multi-select flips only the clicked row's tick, with no full refresh.
                    v.setVisibility(v.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    if (containsItem) {
                        // Integer.valueOf selects remove(Object). remove(int) would delete by
                        // index instead: with [3, 0] and position 0 it would drop 3.
                        selectedItems.remove(Integer.valueOf(position));
                    } else {
                        selectedItems.add(position);
                    }
                } else {
                    v.setVisibility(View.VISIBLE);
                    // Single-select replaces the whole selection, and notifyDataSetChanged redraws
                    // the rows so the other ticks are hidden.
                    selectedItems.clear();
                    selectedItems.add(position);
                    parent.getAdapter().notifyDataSetChanged();
                    // Called only in single-select mode and always with true.
                    onItemSelected(position, true);
                }
            }
        });
    }

    /**
     * Empty hook that subclasses can override to react to a single-select click.
     */
    protected void onItemSelected(int index, boolean isSelected) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only items is emptied, and only when the page closes, not when it is recreated. title and
        // multiSelect keep their last values for the next launch.
        if (isFinishing()) items.clear();
    }
}
