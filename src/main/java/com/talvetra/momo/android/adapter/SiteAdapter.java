/*
 * List adapter that shows each Site as a row with its name and either a frequent badge or its
 * distance text.
 */
package com.talvetra.momo.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetra.momo.R;
import com.talvetra.momo.service.bean.Site;

public class SiteAdapter extends BaseListAdapter<Site> {
    public SiteAdapter(Context $context)
    {
        super($context);
    }

    @Override
    public View getView(int $position, View $convertView, ViewGroup $parent)
    {
        View $view = $convertView;
        // A recycled row already carries its holder under tag_userlist_item; only new rows are
        // inflated, searched and tagged, so the lookups run once per row view.
        if ($convertView == null) {
            ViewHolder $holder = new ViewHolder();
            $view = LayoutInflater.from(getContext2())
                    .inflate(R.layout.listitem_searchsite, null);
            $holder.distanceView = (TextView) $view.findViewById(R.id.tv_distance);
            $holder.frequentView = (TextView) $view.findViewById(R.id.tv_frequent);
            $holder.frequentView.setBackgroundResource(R.drawable.bg_message_status_sended);
            $holder.nameView = (TextView) $view.findViewById(R.id.tv_sitename);
            $view.setTag(R.id.tag_userlist_item, $holder);
        }
        ViewHolder holder = (ViewHolder) $view.getTag(R.id.tag_userlist_item);
        Site site = getItem($position);
        holder.nameView.setText(site.name);
        // Frequent sites show the badge and hide the distance; other sites do the reverse, though
        // the distance text is set in both cases.
        holder.frequentView.setVisibility(site.frequent ? View.VISIBLE : View.GONE);
        holder.distanceView.setVisibility(site.frequent ? View.GONE : View.VISIBLE);
        holder.distanceView.setText(site.distanceString);
        return $view;
    }

    private class ViewHolder
    {
        public TextView nameView;
        public TextView distanceView;
        public TextView frequentView;
    }

}
