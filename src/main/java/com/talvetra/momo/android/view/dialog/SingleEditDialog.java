/*
 * A CommonDialog whose content is a single EditText, with a cancel button on the left and a
 * confirm button on the right that calls the given listener.
 */
package com.talvetra.momo.android.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.cosmos.mdlog.MDLog;
import com.talvetra.momo.R;
import com.talvetra.momo.util.StringUtils;
import com.talvetra.momo.util.TextLengthWatcher;

public class SingleEditDialog extends CommonDialog{

	public SingleEditDialog(Context context, DialogInterface.OnClickListener listener){
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_singleedittext, null);
		setContentView(view);
		// The layout's root view must itself be an EditText for this cast to work.
		editText = (EditText) view;
		textWatcher = new TextLengthWatcher(-1, editText);
		editText.addTextChangedListener(textWatcher);

		setButton(CommonDialog.INDEX_LEFT, com.talvetra.momo.android.R.string.dialog_btn_cancel, null);
		setButton(CommonDialog.INDEX_RIGHT, com.talvetra.momo.android.R.string.dialog_btn_confim, listener);
	}

	/**
	 * Field initializers run before the constructor body, so these nulls do not overwrite the
	 * values set above.
	 */
	EditText editText = null;
	TextLengthWatcher textWatcher = null;

	public Editable getInputText(){
		return editText.getText();
	}

	public void setInputText(CharSequence text){
		// Null or empty text is ignored, so this method cannot clear the field.
		if(StringUtils.isEmpty(text))return;
		editText.setText(text);
		try {
			// Puts the cursor after the new text; a failure here is only logged.
			editText.setSelection(text.length());
		} catch (Exception e) {
			MDLog.printErrStackTrace("momo", e);
		}

	}

}
