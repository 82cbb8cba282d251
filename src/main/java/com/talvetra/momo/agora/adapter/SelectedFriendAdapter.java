/*
 * Adapter for the horizontal strip of avatars of users picked for invitation. `addUser` appends a
 * user and `removeUser` deletes one by id; each reports the exact insert or remove position, so
 * RecyclerView animates only that item. Both lock on the adapter while scanning and changing the
 * list. Items get uniform padding with a wider left inset on the first, and avatars are drawn with
 * rounded corners.
 */
package com.talvetra.momo.agora.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvetra.framework.imageloader.ImageLoader;
import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.momo.R;
import com.talvetra.momo.android.view.OnItemClickListener;
import com.talvetra.momo.group.audio.data.api.response.GroupAudioUser;

import java.util.ArrayList;
import java.util.List;

public class SelectedFriendAdapter extends RecyclerView.Adapter {

    /**
     * Pixel sizes converted once from dp in the constructor: 2 dp corner radius, 4 dp padding and
     * an 11 dp left inset for the first item.
     */
    int imageRadius;
    int itemPadding;
    int edgePadding;

    private List<GroupAudioUser> selectedUsers = new ArrayList<>();

    private OnItemClickListener itemClickListener;

    public SelectedFriendAdapter() {

        imageRadius = DensityUtils.dpToPx(2.0f);
        itemPadding = DensityUtils.dpToPx(4.0f);
        edgePadding = DensityUtils.dpToPx(11.0f);
    }

    /**
     * Returns -1 and changes nothing when a user with the same id is already present. Otherwise it
     * returns the new index; with two users present, adding a third returns 2.
     */
    public int addUser(GroupAudioUser user) {
        synchronized (this) {
            for (GroupAudioUser u : selectedUsers) {
                if (u.getId().equals(user.getId())) {
                    return -1;
                }
            }

            selectedUsers.add(user);

            notifyItemInserted(selectedUsers.size() - 1);

            return selectedUsers.size() - 1;
        }
    }

    /**
     * Scans the whole list, so the last entry with a matching id is removed. An id that is not
     * present changes nothing and sends no notification.
     */
    public void removeUser(GroupAudioUser user) {
        synchronized (this) {
            int pos = -1;

            for (int i = 0; i < selectedUsers.size(); i++) {
                if (selectedUsers.get(i).getId().equals(user.getId())) {
                    pos = i;
                }
            }

            if (pos >= 0) {
                selectedUsers.remove(pos);
                notifyItemRemoved(pos);
            }
        }
    }

    @Override
    public int getItemCount() {
        return selectedUsers.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, final int position) {
        final SelectedFriendViewHolder holder = (SelectedFriendViewHolder) holder1;
        if (position == 0) {
            //只有第一个item左边距加大
            holder.itemView.setPadding(edgePadding, itemPadding, itemPadding, itemPadding);
        } else {
            holder.itemView.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
        }
        // The bound user is stored as the item view's tag.
        GroupAudioUser user = selectedUsers.get(position);
        holder.itemView.setTag(user);
        ImageLoader.load(user.getAvatar()).imageType(3).cornerRadius(imageRadius).prepare().into(holder.imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time rather than the bound `position`, which is
                // stale after inserts or removals above this item.
                int currentPosition = holder.getAdapterPosition();
                if (null != itemClickListener && currentPosition != RecyclerView.NO_POSITION) {
                    // Reports the row's current position in the adapter.
                    itemClickListener.onItemClick(v, currentPosition);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates `listitem_invite_friend` for each avatar item.
        SelectedFriendViewHolder holder = null;
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.listitem_invite_friend, null);
        holder = new SelectedFriendViewHolder(view);
        return holder;
    }

    /**
     * Holds the avatar image view of one strip item.
     */
    public class SelectedFriendViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public SelectedFriendViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.invite_friend_imageview);
        }
    }
}
