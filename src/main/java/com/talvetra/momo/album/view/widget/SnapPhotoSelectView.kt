/*
 * A checkbox row whose look follows a three-value state. The setter enables or disables the
 * checkbox, sets its check mark and text color, and then calls onStateChangedBlock. A toggle from
 * the checkbox, or from a click anywhere on the view, reports the VIP type and checked flag
 * through VipStatLogger and moves the state to 1 or 2. In state 0 clicks are ignored, because the
 * checkbox is disabled.
 */
package com.talvetra.momo.album.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.TextView
import com.talvetra.momo.AppUtils
import com.talvetra.momo.R
import com.talvetra.momo.album.view.VipStatLogger
import com.talvetra.statistic.event.ServiceLocator

class SnapPhotoSelectView : FrameLayout {

    companion object

    private lateinit var checkBox: CheckBox
    private lateinit var openText: TextView

    constructor(context: Context) : this(context, null)
    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int)
            : super(context, attributeSet, defStyleAttr) {
        inflate(getContext(), R.layout.view_shan_photo_select, this)
        checkBox = findViewById<CheckBox>(R.id.checkd)
        openText = findViewById<TextView>(R.id.tv_open)

        // This must come after both views are found, since the setter uses them;
        // onStateChangedBlock is still null here, so no block runs.
        state = 0

        checkBox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
                // Svip takes precedence over Vip; users with neither report an empty string.
                val vipType: String = if (AppUtils.isSvip()) {
                    "Svip"
                } else if (AppUtils.isVip()) {
                    "Vip"
                } else {
                    ""
                }
                ServiceLocator.get(VipStatLogger::class.java).reportCheckSelect(vipType, if (checked) {
                    "1"
                } else {
                    "0"
                })

                // The nested setChecked with an unchanged value does not fire this listener again.
                // Setting state to 1 or 2 from code when it flips the check mark does come back
                // here. That reports a statistic and runs the setter again inside the first call,
                // so onStateChangedBlock fires twice.
                if (checked) state = 2 else state = 1
            }

        })

        setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (checkBox.isEnabled) {
                    checkBox.isChecked = !checkBox.isChecked
                }
            }
        })
    }

    /**
     * 状态枚举值
     * 0: 不能选，白色半透明文字+disable checkbox
     * 1：能选，未选中，enable且未勾选的checkbox
     * 2： 选中，enable且勾选的checkbox
     */
    var state: Int = 0
        set(value) {
            field = value
            // Values other than 0, 1 and 2 are stored but change nothing on screen.
            when (value) {
                0 -> {
                    checkBox.setEnabled(false)
                    openText.setTextColor(resources.getColor(R.color.white_opacity_30))
                    onStateChangedBlock?.let { it(value) }
                }
                1 -> {
                    checkBox.setEnabled(true)
                    checkBox.setChecked(false)
                    openText.setTextColor(resources.getColor(R.color.white))
                    onStateChangedBlock?.let { it(value) }
                }
                2 -> {
                    checkBox.setEnabled(true)
                    checkBox.setChecked(true)
                    openText.setTextColor(resources.getColor(R.color.white))
                    onStateChangedBlock?.let { it(value) }
                }
            }
        }

    var onStateChangedBlock: ((Int) -> Unit)? = null


}
