/*
 * A RecyclerView adapter over attachment Uris. setData rebuilds the list with ADD_ITEM appended,
 * and onBindViewHolder either loads each Uri with Glide or shows the add icon. Every row's tap
 * passes its Uri, view and current position to the listener, which tells the add entry from an
 * attachment by comparing with ADD_ITEM.
 */
package com.prisario.camera.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import listener.AttachmentItemClickListener;

import photo.selfie.beauty.hd.camera.R;

/**
 * The feedback form's attachments, followed by an entry that adds one. Taps go to the listener.
 */
public class FeedbackAttachmentAdapter extends RecyclerView.Adapter<FeedbackAttachmentAdapter.Holder> {

    /**
     * Stands for the add entry at the end of the list.
     */
    public static final Uri ADD_ITEM = Uri.parse("feedback://add");

    private final LayoutInflater mInflater;
    private final AttachmentItemClickListener mListener;
    /**
     * Empty until setData is first called, so no rows show before then; afterwards it always ends
     * with ADD_ITEM. Two attachments give three rows, with the add entry at position 2.
     */
    private final List<Uri> mItems = new ArrayList<>();

    public FeedbackAttachmentAdapter(LayoutInflater inflater, AttachmentItemClickListener listener) {
        mInflater = inflater;
        mListener = listener;
    }

    /**
     * Shows a copy of the list (null for none) followed by the add entry.
     */
    public void setData(List<Uri> attachments) {
        mItems.clear();
        if (attachments != null) {
            mItems.addAll(attachments);
        }
        mItems.add(ADD_ITEM);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(mInflater.inflate(R.layout.item_feedback_attachment, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Uri uri = mItems.get(position);
        if (ADD_ITEM.equals(uri)) {
            // Cancels any load still aimed at a recycled holder, which could otherwise replace the
            // add icon when it finishes.
            Glide.with(holder.image).clear(holder.image);
            holder.image.setImageResource(R.drawable.feedback_attachment_add);
            holder.label.setText(R.string.feedback_add_image);
        } else {
            Glide.with(holder.image).load(uri).centerCrop().into(holder.image);
            holder.label.setText(R.string.feedback_remove_image);
        }
        // The position is read at tap time rather than captured at bind time, because rows may
        // have moved since. It is NO_POSITION (-1) if the row is being removed.
        holder.itemView.setOnClickListener(v -> mListener.onItemClick(uri, v, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class Holder extends RecyclerView.ViewHolder {

        final ImageView image;
        final TextView label;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.attachment_image);
            label = itemView.findViewById(R.id.attachment_label);
        }
    }
}
