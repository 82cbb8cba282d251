/*
 * Inflates a layout holding an icon image and a triangle indicator into this RelativeLayout. The
 * icon can be set from a bitmap or a resource id. The triangle is shown only while the button is
 * selected.
 */
package com.talvetra.momo.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talvetra.momo.R;

public class PublishButton extends RelativeLayout {

	private ImageView iconView;
	private ImageView triangleView;

	public PublishButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initViews();
	}

	public PublishButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews();
	}

	public PublishButton(Context context) {
		super(context);
		
		initViews();
	}

	private void initViews() {

		LayoutInflater flater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		flater.inflate(R.layout.include_publishbtn,this,true);

		iconView = (ImageView) findViewById(R.id.iv_icon);
		triangleView=(ImageView) findViewById(R.id.iv_triangle);
	}


	public void setBitmap(Bitmap b){
		iconView.setImageBitmap(b);
	}
	public void setIcon(int resId){
		iconView.setImageResource(resId);
	}
	
	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		
		// Calls super first so the normal selected state still applies; the triangle is removed
		// from layout (GONE) when not selected.
		triangleView.setVisibility(selected?VISIBLE:GONE);
	}
}
