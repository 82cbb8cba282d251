/*
 * RecyclerView adapter for the invitable members, with multi-select and text search. It keeps
 * three lists: `users` holds everyone loaded, `filteredUsers` holds what is shown (either `users`
 * itself or a filtered copy), and `selectedUsers` holds the picks with the newest first. Tapping a
 * row toggles the user's selection by id, reports it to the `SelectionListener` and redraws that
 * row. `getFilter` swaps `filteredUsers` for a case-insensitive substring match over name, id,
 * secondary name and preferred name.
 */
package com.talvetra.momo.agora.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvetra.framework.imageloader.ImageLoader;
import com.talvetra.momo.R;
import com.talvetra.momo.android.view.EmoteTextView;
import com.talvetra.momo.group.audio.data.api.response.GroupAudioUser;

import java.util.ArrayList;
import java.util.List;

public class InviteUserAdapter extends RecyclerView.Adapter<InviteUserAdapter.UserViewHolder> implements Filterable {
    private Context context;

    /**
     * Refilled in place by `setUsers`, never replaced, so aliases such as `filteredUsers` see the
     * new contents.
     */
    private List<GroupAudioUser> users = new ArrayList<GroupAudioUser>();
    private List<GroupAudioUser> selectedUsers = new ArrayList<>();

    /**
     * Row positions, including those passed to the listener, index into this list.
     */
    private List<GroupAudioUser> filteredUsers;

    private int maxCount;

    public interface SelectionListener {
        void onSelectionChanged(InviteUserAdapter adapter, int position, GroupAudioUser user, boolean selected);
    }

    private SelectionListener listener;

    public InviteUserAdapter(Context context, int count) {
        this.context = context;
        maxCount = count;
        // Starts as the same list as `users`, so an unfiltered adapter shows every user.
        filteredUsers = users;
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new UserViewHolder(LayoutInflater.from(context).inflate(R.layout.listitem_video_chat_invite, parent, false));
    }

    /**
     * Returns the adapter's own list, so callers see later selection changes.
     */
    public List<GroupAudioUser> getSelectedUsers() {
        return selectedUsers;
    }

    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, final int position) {
        // The click handler below captures this user and the position at bind time.
        final GroupAudioUser user = filteredUsers.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is decided by id, so a user matching a selected id shows as selected.
                if (isUserSelected(user.getId())) {
                    selectedUsers.remove(user);

                    if (listener != null) {
                        listener.onSelectionChanged(InviteUserAdapter.this, position, user, false);
                    }
                } else {
                    // Inserted at index 0, so the newest pick comes first in `getSelectedUsers`.
                    selectedUsers.add(0, user);

                    if (listener != null) {
                        listener.onSelectionChanged(InviteUserAdapter.this, position, user, true);
                    }
                }
                // Rebinds the row so its checkbox shows the new state.
                notifyItemChanged(position);
            }
        });

        if (isUserSelected(user.getId())) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        ImageLoader.load(user.getAvatar()).imageType(3).prepare().into(holder.avatarView);
        // Fallback order is preferred name, then secondary name, then name; `TextUtils.isEmpty`
        // treats null and "" alike. For example, a preferred name of "" with a secondary name of
        // "Ann" shows "Ann".
        if (!TextUtils.isEmpty(user.getPreferredName())) {
            holder.nameView.setText(user.getPreferredName());
        } else if (!TextUtils.isEmpty(user.getSecondaryName())) {
            holder.nameView.setText(user.getSecondaryName());
        } else {
            holder.nameView.setText(user.getName());
        }
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Drops any active filter, because the shown list becomes all users again. The argument must
     * not be this adapter's own `users` list, since that list is cleared before the copy.
     */
    public void setUsers(List<GroupAudioUser> users) {
        this.users.clear();
        this.filteredUsers.clear();
        this.users.addAll(users);
        filteredUsers = this.users;
        notifyDataSetChanged();
    }

    /**
     * A null id is never selected; otherwise a linear scan of the selections compares ids.
     */
    public boolean isUserSelected(String uid) {
        if (uid == null) return false;

        for (GroupAudioUser u : selectedUsers) {
            if (uid.equals(u.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * `filterString` must already be lower case, since only the fields are lowered. For example,
     * "an" matches the name "Ann" because "ann" contains "an". A user whose check throws is left
     * out.
     */
    protected List<GroupAudioUser> filterUsers(String filterString) {
        List<GroupAudioUser> filteredUserList = new ArrayList<>();

        for (GroupAudioUser user : users) {
            // A null field counts as no match and the remaining fields are still checked. A match
            // on an earlier field stops the check before later fields are read.
            try {
                if (fieldContains(user.getName(), filterString)
                        || fieldContains(user.getId(), filterString)
                        || fieldContains(user.getSecondaryName(), filterString)
                        || fieldContains(user.getPreferredName(), filterString)) {
                    filteredUserList.add(user);
                }
            } catch (Exception ex) {
            }
        }
        return filteredUserList;
    }

    private static boolean fieldContains(String field, String filterString) {
        return field != null && field.toLowerCase().contains(filterString);
    }

    @Override
    public Filter getFilter() {
        // `performFiltering` returns null because `publishResults` ignores the results and
        // computes the list itself.
        return new Filter() {
            // Filtering is done in publishResults, on the UI thread
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                return null;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // An empty or null query shows the full list again, by aliasing `users`.
                if (constraint == null || constraint.length() == 0) {
                    filteredUsers = users;
                } else {
                    // The query is lowered here to match the lowered fields in `fieldContains`.
                    filteredUsers = filterUsers(constraint.toString().toLowerCase());
                }
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return filteredUsers.size();
    }


    /**
     * Caches the avatar, name and checkbox views of one `listitem_video_chat_invite` row.
     */
    static class UserViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        EmoteTextView nameView;
        CheckBox checkBox;

        public UserViewHolder(@NonNull View itemView) {
            super(itemView);

            avatarView = itemView.findViewById(R.id.userlist_item_iv_face);
            nameView = itemView.findViewById(R.id.userlist_item_tv_name);
            checkBox = itemView.findViewById(R.id.checkbox);
        }
    }
}
