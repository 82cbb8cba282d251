/*
 * Shows a fixed-width dropdown list of order options in a PopupWindow, with a full-screen tinted
 * view added directly to the WindowManager behind it. The constructor inflates the list, hands the
 * options to a private adapter and adds that backdrop at once, so the backdrop appears when the
 * object is built rather than when it is shown. Tapping a row goes from the adapter to
 * notifySelected, which dismisses the popup and then calls the single registered listener. Every
 * dismissal runs through the overridden dismiss, which removes the backdrop.
 */
package com.talvetra.momo.android.view.dialog

import android.content.Context
import android.graphics.PixelFormat
import android.graphics.drawable.BitmapDrawable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView

import com.talvetra.android.module.feedlist.data.api.response.bean.OrderOptionModel
import com.talvetra.android.momo.feed.R
import com.talvetra.framework.utils.DensityUtils
import com.talvetra.momo.android.adapter.BaseListAdapter

class OrderOptionPopupWindow(private val context: Context, private val options: List<OrderOptionItem>) : PopupWindow(context) {
    private val windowManager: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    /**
     * Popup width: 150 dp converted to pixels.
     */
    private val itemWidth: Int = DensityUtils.dpToPx(150f)
    /**
     * Holds the backdrop while it is attached to the window manager and is null otherwise, so
     * removeOverlay can run more than once without removing a view twice.
     */
    private var overlayView: View? = null
    private val listView: ListView

    private var listener: OnOptionSelectedListener? = null

    init {
        width = itemWidth
        height = ViewGroup.LayoutParams.WRAP_CONTENT

        val view = LayoutInflater.from(context).inflate(R.layout.dialog_notice_category, null)
        contentView = view
        listView = view.findViewById<View>(R.id.list_view) as ListView
        // The adapter gets this popup so that row clicks can call back into notifySelected.
        listView.adapter = OrderOptionAdapter(context, options, this)

        // 设置弹窗的背景
        setBackgroundDrawable(BitmapDrawable())

        // With a background set, outside touchability and focus let the popup close on an outside
        // tap or the back key, and both paths end in the overridden dismiss.
        isOutsideTouchable = true
        isFocusable = true

        animationStyle = R.style.Popup_Animation_Publish_Feed_Select
        // The backdrop is added during construction, before any show call.
        showOverlay()
    }

    private fun showOverlay() {
        val params = WindowManager.LayoutParams()
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        params.format = PixelFormat.TRANSLUCENT
        // The backdrop is a full-screen application panel with a translucent format, so the
        // content under it stays visible through the tint.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
        val overlay = View(context)
        overlayView = overlay
        overlay.setBackgroundColor(0x18000000)
        overlay.fitsSystemWindows = false
        // On the back key the backdrop is removed, but false is returned, so the key event still
        // passes on to other handlers.
        overlay.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    this@OrderOptionPopupWindow.removeOverlay()
                }
                return false
            }
        })
        windowManager.addView(overlay, params)
    }

    private fun removeOverlay() {
        overlayView?.also {
            windowManager.removeViewImmediate(it)
        }
        overlayView = null
    }

    /**
     * Pairs an icon value with an option; equals compares both fields, so two items with the same
     * icon and equal options count as the same item.
     */
    class OrderOptionItem(val icon: Int, val orderOption: OrderOptionModel) {
        override fun equals(other: Any?): Boolean {
            return this === other || (other is OrderOptionItem
              && icon == other.icon
              && orderOption == other.orderOption)
        }

        override fun hashCode(): Int {
            // Combines the same two fields that equals compares, using the multiplier 31; for
            // example, icon 2 with an option hash of 5 gives 67.
            return icon * 31 + orderOption.hashCode()
        }

        override fun toString(): String {
            return "CommonListItem(icon=$icon, orderOption=$orderOption)"
        }
    }

    private class OrderOptionAdapter constructor(context: Context, list: List<OrderOptionItem>, val box: OrderOptionPopupWindow) : BaseListAdapter<OrderOptionItem>(context, list) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view: View = convertView ?: inflater.inflate(R.layout.listitem_follow_list_box, null)

            val textView = view.findViewById<View>(R.id.menu_tv_text) as TextView
            val imageView = view.findViewById<View>(R.id.menu_iv) as ImageView

            // The background shape depends on row position: with 3 items, row 0 gets the top
            // shape, row 2 the bottom shape, and row 1 gets no background call; a single item gets
            // the shape rounded on all sides.
            if (items.size > 1) {
                when (position) {
                    0 -> view.setBackgroundResource(R.drawable.bg_dialog_listitem_selector_top_15dp)
                    items.size - 1 -> view.setBackgroundResource(R.drawable.bg_dialog_listitem_selector_bottom_15dp)
                }
            } else {
                view.setBackgroundResource(R.drawable.bg_dialog_listitem_selector_15dp)
            }
            val item = getItem(position)
            textView.text = item?.orderOption?.description
            // The indicator shows only when the icon is not -1 and the option's selected flag is
            // 1; a null item ends up GONE because its selected check yields null.
            if (item?.icon != -1 && item?.orderOption?.selected == 1) {
                imageView.visibility = View.VISIBLE
            } else {
                imageView.visibility = View.GONE
            }

            view.setOnClickListener {
                // position and item are captured at bind time, so a reused row view reports the
                // row it was last bound to.
                box.notifySelected(position, item)
            }
            return view
        }
    }

    /**
     * Dismisses before calling the listener, so the backdrop is already gone when the listener
     * runs; with no listener set, the tap just closes the popup.
     */
    fun notifySelected(position: Int, item: OrderOptionItem?) {
        dismiss()
        listener?.onSelected(position, item)
    }

    fun setListener(listener: OnOptionSelectedListener) {
        this.listener = listener
    }

    override fun dismiss() {
        // The backdrop is removed before the popup closes, so it goes away on every dismissal
        // path, not only after a selection.
        removeOverlay()
        super.dismiss()
    }

    interface OnOptionSelectedListener {
        fun onSelected(position: Int, item: OrderOptionItem?)
    }
}
