/*
 * Shows a CommonDialog with a ListView whose rows each have a title and a subtitle, reports the
 * clicked position to an ItemSelectListener and dismisses unless keepOpen is set. Items may be
 * plain text, an android.util.Pair of title and subtitle, or any other object, which is shown by
 * toString. zipToPairs and zipArrayToPairs build such a Pair list from a list of titles and a map
 * from title to subtitle, ready for the list constructor. The rows take their colors from
 * titleColor and subTitleColor when these hold a positive resource id.
 */
package com.talvetra.momo.android.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.momo.android.R;
import com.talvetra.momo.android.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SubTitleListDialog extends CommonDialog implements AdapterView.OnItemClickListener {

    private ListView listView;

    int selectedPosition;

    private ItemSelectListener itemSelectedListener;

    private boolean keepOpen;

    /**
     * 0 leaves the layout's color; a positive value is read as a color resource id in getView.
     */
    private int titleColor;
    private int subTitleColor;

    public SubTitleListDialog(Context context) {
        super(context);
        listView = null;
        itemSelectedListener = null;

        selectedPosition = -1;
        titleColor = 0;
        subTitleColor = 0;

        setTitle("操作");
        View contentView = getLayoutInflater().inflate(R.layout.include_dialog_simplelist, null);
        setContentView(contentView);
        setContentPadding(0, 0, -1, -1);
        listView = contentView.findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
    }

    public SubTitleListDialog(Context context, List<?> items) {
        this(context);
        setAdapter(new SubTitleListAdapter(getContext(), items));
    }

    /**
     * @param strings keys of pairs
     * @param map     map for values of the position of key
     */
    public static List<Pair<String, String>> zipToPairs(List<String> strings, Map<String, String> map) {
        // For example, titles ["A", "B"] with map {"A": "x"} give [("A", "x"), ("B", null)]; a
        // null map gives null for every subtitle, and duplicate titles are kept in order.
        List<Pair<String, String>> pairs = new ArrayList<Pair<String, String>>();
        for (int i = 0; i < strings.size(); i++) {
            String text = strings.get(i);
            pairs.add(new Pair<>(text, map != null ? map.get(text) : null));
        }
        return pairs;
    }

    public static List<Pair<String, String>> zipArrayToPairs(String[] strings, Map<String, String> map) {
        return zipToPairs(Arrays.asList(strings), map);
    }

    private void setTextColorRes(TextView textView, int res) {
        // Only a positive id changes the color, so 0 keeps whatever color the view already has.
        if (res > 0) {
            textView.setTextColor(DensityUtils.getColor(res));
        }
    }

    /**
     * Null or empty text hides the view; non-empty text makes it visible again, which matters for
     * recycled rows hidden earlier.
     */
    private void setTextOrHide(TextView textView, CharSequence sequence) {
        if (!TextUtils.isEmpty(sequence)) {
            textView.setText(sequence);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * A CharSequence goes through the hide-if-empty rule; other non-null objects set toString
     * without touching visibility; null leaves the view unchanged.
     */
    private void setTextValue(TextView textView, Object obj) {
        if (obj instanceof CharSequence) {
            setTextOrHide(textView, (CharSequence) obj);
        } else if (obj != null) {
            textView.setText(obj.toString());
        }
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setOnItemSelectedListener(ItemSelectListener listener) {
        itemSelectedListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (itemSelectedListener != null) {
            itemSelectedListener.onItemSelected(position);
        }
        if (!keepOpen) {
            dismiss();
        }
    }

    protected class SubTitleListAdapter extends BaseListAdapter {

        public SubTitleListAdapter(Context context, List<?> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object item = getItem(position);
            if (convertView == null){
                convertView = inflater.inflate(R.layout.listitem_sub_title, null);
            }
            TextView textView = convertView.findViewById(R.id.title);
            TextView subTextView = convertView.findViewById(R.id.sub_title);

            // Both this call and the following one apply titleColor only when it is positive, so a
            // 0 leaves the row's color untouched.
            if (titleColor > 0) {
                textView.setTextColor(context.getResources().getColor(titleColor));
            }
            setTextColorRes(textView, titleColor);
            setTextColorRes(subTextView, subTitleColor);

            // A plain CharSequence sets the title view and hides the subtitle.
            if(item instanceof CharSequence){
                textView.setText((CharSequence) item);
                setTextOrHide(subTextView, null);
            } else if(item instanceof Pair) {
                setTextValue(textView, ((Pair<?, ?>) item).first);
                Object second = ((Pair<?, ?>) item).second;
                setTextValue(subTextView, second != null ? second : "");
            } else if(item != null){
                setTextValue(textView, item.toString());
                setTextValue(subTextView, "");
            }
            return convertView;
        }

    }

}
