/*
 * Shows a CommonDialog whose body is a single ListView, reports the clicked position to an
 * ItemSelectListener and dismisses unless keepOpen is set. Constructors chain down to the
 * context-only one, which inflates the list layout and registers the click handler; the
 * item-taking ones wrap a string-array resource, an object array or a list in a DialogListAdapter.
 * The adapter draws each row as text, adds an icon for DialogListItem entries and shows a check
 * mark on the row whose index equals selectedPosition.
 */
package com.talvetra.momo.android.view.dialog;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talvetra.momo.android.R;
import com.talvetra.momo.android.adapter.BaseListAdapter;

import java.util.Arrays;
import java.util.List;

public class SimpleListDialog extends CommonDialog implements AdapterView.OnItemClickListener{

	private ListView listView = null;
	/**
	 * -1 means no row shows the check mark; rows compare against it when drawn, so a change shows
	 * on rows drawn afterwards.
	 */
	int selectedPosition;
	private ItemSelectListener itemSelectedListener = null;
	private boolean keepOpen;
	/**
	 * 0 keeps the layout's text color; any other value is used as a color resource id when rows
	 * are drawn.
	 */
	private int titleColor = 0;

	public SimpleListDialog(Context context) {
		super(context);
		selectedPosition = -1;
		titleColor = 0;
		setTitle("操作");
		View contentView = getLayoutInflater().inflate(R.layout.include_dialog_simplelist, null);
		setContentView(contentView);
		setContentPadding(0, 0, -1, -1);
		listView = (ListView) contentView.findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
	}

	public SimpleListDialog(Context context, int items) {
		// items is a string-array resource id, resolved through the context's resources.
		this(context, context.getResources().getStringArray(items));
	}

	public SimpleListDialog(Context context, Object[] items){
		this(context, Arrays.asList(items));
	}
	public SimpleListDialog(Context context, List<?> items){
		this(context);
		setAdapter(new DialogListAdapter(getContext(), items));
	}

	/**
	 * The position is stored after the adapter is attached, which still works because rows read it
	 * only when they are drawn.
	 */
	public SimpleListDialog(Context context, CharSequence[] items, int selectedPosition) {
		this(context, items);
		this.selectedPosition = selectedPosition;
	}
	public void setAdapter(ListAdapter adapter) {
		listView.setAdapter(adapter);
	}
	public void setOnItemSelectedListener(ItemSelectListener listener){
		itemSelectedListener = listener;
	}

	/**
	 * An existing DialogListAdapter is refilled through replaceAll; any other adapter, or none, is
	 * replaced by a new DialogListAdapter.
	 */
	public void setItems(List<?> items) {
		ListAdapter adapter = listView.getAdapter();
		if(adapter instanceof DialogListAdapter){
			DialogListAdapter listAdapter = (DialogListAdapter) adapter;
			listAdapter.replaceAll(items);
		}else{
			setAdapter(new DialogListAdapter(getContext(), items));
		}
	}

	public void setKeepOpen(boolean flag){
		keepOpen = flag;
	}

	public void setTitleColor(int res) {
		titleColor = res;
	}

	protected class DialogListAdapter extends BaseListAdapter{

		public DialogListAdapter(Context context, List<?> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Object item = getItem(position);
			// A recycled row is reused as is, so every branch below sets both the visible and the
			// hidden state of each view.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.listitem_dialog, null);
			}
			TextView textView = (TextView) convertView.findViewById(R.id.textview);
			ImageView icon = (ImageView) convertView.findViewById(R.id.icon_text);
			if (titleColor != 0) {
				textView.setTextColor(context.getResources().getColor(titleColor));
			}
			// Non-CharSequence items show their toString; for DialogListItem this text is then
			// replaced by getText below.
			if(getItem(position) instanceof CharSequence){
				textView.setText((CharSequence) getItem(position));
			}else{
				textView.setText(getItem(position).toString());
			}
			if (item instanceof DialogListItem) {
				DialogListItem item1 = (DialogListItem) item;
				// An icon resource of -1 hides the icon; any other value is decoded into a bitmap
				// and shown.
				if (item1.getIconRes() != -1) {
					icon.setVisibility(View.VISIBLE);
					icon.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), item1.getIconRes()));
				} else {
					icon.setVisibility(View.GONE);
				}
				textView.setText(item1.getText());
			} else {
				icon.setVisibility(View.GONE);
			}
			// For example, with selectedPosition 2 only the third row shows the check mark; -1
			// matches no row.
			if(selectedPosition == position){
				convertView.findViewById(R.id.imageview).setVisibility(View.VISIBLE);
			}else{
				convertView.findViewById(R.id.imageview).setVisibility(View.GONE);				
			}
			return convertView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (itemSelectedListener != null) {
			itemSelectedListener.onItemSelected(position);
		}
		// Selection is reported before the dismiss, so the listener runs while the dialog is still
		// showing.
		if(!keepOpen){
			dismiss();
		}
	}

}
