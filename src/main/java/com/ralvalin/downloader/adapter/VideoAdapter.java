/*
 * Fills a RecyclerView with one item_video row per entry of the caller's list, kept without
 * copying and in list order; a Holder finds the three text views once per row view, so each bind
 * only sets text.
 */
package com.ralvalin.downloader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvalin.downloader.R;
import com.ralvalin.downloader.model.VideoModel;

import java.util.ArrayList;

/** One row per link: its quality, type and size. */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.Holder> {

    private final Context context;
    private final ArrayList<VideoModel> videos;

    public VideoAdapter(Context context, ArrayList<VideoModel> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        VideoModel video = videos.get(position);
        // The strings go in as the model holds them, with no formatting here, so the size must
        // already be display text such as "0.50 MB".
        holder.quality.setText(video.getQuality());
        holder.type.setText(video.getType());
        holder.size.setText(video.getSize());
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView quality, type, size;

        Holder(View view) {
            super(view);
            quality = view.findViewById(R.id.quality);
            type = view.findViewById(R.id.type);
            size = view.findViewById(R.id.size);
        }
    }
}
