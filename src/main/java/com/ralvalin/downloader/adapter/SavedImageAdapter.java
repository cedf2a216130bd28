/*
 * Fills a RecyclerView grid from the caller's list of saved files, kept without copying, with one
 * item_saved cell per entry whose two views a Holder finds once. Each bind tries a video frame,
 * then the file decoded as an image, then a placeholder.
 */
package com.ralvalin.downloader.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvalin.downloader.R;
import com.ralvalin.downloader.model.SavedImageModel;

import java.util.ArrayList;

/** One grid cell per saved file: its name and a thumbnail, or a placeholder where none can be made. */
public class SavedImageAdapter extends RecyclerView.Adapter<SavedImageAdapter.Holder> {

    private final Context context;
    private final ArrayList<SavedImageModel> files;

    public SavedImageAdapter(Context context, ArrayList<SavedImageModel> files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_saved, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        SavedImageModel file = files.get(position);
        holder.name.setText(file.getName());
        // Thumbnails are made again on every bind from the file on disk; createVideoThumbnail
        // gives null for a file it can't read as video, such as a photo.
        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(file.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
        if (thumbnail == null) {
            // decodeFile gives null for a file that isn't a readable image and extractThumbnail
            // returns null for that, so such a file gets the placeholder; otherwise the image is
            // scaled and centre-cropped to 256 by 256.
            thumbnail = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(file.getPath()), 256, 256);
        }
        if (thumbnail != null) {
            holder.thumbnail.setImageBitmap(thumbnail);
        } else {
            holder.thumbnail.setImageResource(R.drawable.placeholder);
        }
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView name;

        Holder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            name = view.findViewById(R.id.name);
        }
    }
}
