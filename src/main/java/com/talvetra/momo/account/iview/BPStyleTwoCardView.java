/*
 * Inflates a bind-phone dialog layout into a card view and routes clicks on its bind button and
 * close image to one handler. Only a click on the close image acts: it asks the city card manager
 * singleton to dismiss the shown card using the app context. setData ignores its bundle.
 */
package com.talvetra.momo.account.iview;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.talvetra.momo.MomoUtils;
import com.talvetra.momo.R;
import com.talvetra.momo.citycard.base.BaseCardView;

public class BPStyleTwoCardView extends BaseCardView implements View.OnClickListener {
    private Button bindButton;
    private ImageView closeButton;
    public BPStyleTwoCardView(Context context) {
        super(context);
        // Passing true for attachToRoot adds the inflated layout as a child of this card and
        // returns this card, so the lookups in bindViews search the whole card.
        View view = LayoutInflater.from(context).inflate(R.layout.auth_module_dialog_bind_phone_styletwo,this,true);
        bindViews(view);
        bindListeners();
    }
    private void bindViews(View view){
        bindButton = view.findViewById(R.id.auth_module_dialog_btn_bind);
        closeButton = view.findViewById(R.id.auth_module_dialog_iv_close);
    }
    private void bindListeners(){
        bindButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void setData(Bundle model) {

    }

    @Override
    public void onClick(View view) {
        // The bind button's id has no branch here, so its clicks reach this method and do nothing.
        int id = view.getId();
        if (id == R.id.auth_module_dialog_iv_close){
            com.talvetra.momo.citycard.CityCardManager.getInstance().dismiss(MomoUtils.getAppContext());
        }
    }
}
