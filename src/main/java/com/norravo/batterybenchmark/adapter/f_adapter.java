/*
 * Shows a list of f_model messages, split by sender code and by whether the message is the text
 * "IMG". Codes "0" and "2" form one side and "1" and "3" the other. getItemViewType turns the code
 * and image flag into types 0 to 3, all inflated from the one f_row layout, and onBindViewHolder
 * makes the matching text or image view visible. An "IMG" message shows the launcher drawable,
 * decoded down to about 100 by 100 pixels by the two static bitmap helpers.
 */
package com.norravo.batterybenchmark.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norravo.batterybenchmark.R;
import com.norravo.batterybenchmark.model.f_model;

import java.util.List;

public class f_adapter extends RecyclerView.Adapter<f_adapter.f_holder> {

    private final List<f_model> list;
    private final Context c;

    public f_adapter(List<f_model> list, Context applicationContext) {
        this.list = list;
        this.c = applicationContext;
    }

    @Override
    public int getItemViewType(int position) {

        // From-side text and any unknown or null sender both give type 0. From-side "IMG" gives 2,
        // to-side "IMG" gives 3 and to-side text gives 1. Appending "" turns a null sender or
        // message into "null", which matches no case, and any exception also falls through to 0.
        if (list != null && list.get(position) != null)
            try {
                String from = list.get(position).getFrom() + "";
                String message = list.get(position).getMessage() + "";

                if ("0".equals(from) || "2".equals(from)) {
                    if (message.equals("IMG"))
                        return 2;
                } else if ("1".equals(from) || "3".equals(from)) {
                    if (message.equals("IMG"))
                        return 3;
                    else
                        return 1;
                }
            } catch (Exception ignored) {
            }
        return 0;
    }

    @NonNull
    @Override
    public f_holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.f_row, viewGroup, false);
        return new f_holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull f_holder holder, int position) {
        f_model item = list.get(position);
        if (item != null) {
            String from = item.getFrom();
            String m = item.getMessage();


            // Only the one matching view is made VISIBLE. This relies on the per-type holder reuse
            // to keep the other views as inflated; any other sender shares type 0 with from-side
            // text, so it hides that text.
            if ("0".equals(from) || "2".equals(from)) {

                // Every "IMG" message shows the same launcher drawable, and it is decoded again on
                // each bind.
                if ("IMG".equals(m)) {
                    holder.imv_from.setVisibility(View.VISIBLE);
                    Bitmap bitmap = decodeSampledBitmapFromResource(c.getResources(), R.drawable.ic_launcher_webflat, 100, 100);
                    holder.imv_from.setImageBitmap(bitmap);
                    holder.imv_from.setBackground(ContextCompat.getDrawable(c, R.drawable.flatbutton));
                } else {
                    holder.tv_from.setVisibility(View.VISIBLE);
                    holder.tv_from.setText(item.getMessage());
                    holder.tv_from.setBackground(ContextCompat.getDrawable(c, R.drawable.flatbutton));

                }
            } else if ("1".equals(from) || "3".equals(from)) {
                if ("IMG".equals(m)) {
                    holder.imv_to.setVisibility(View.VISIBLE);
                    Bitmap bitmap = decodeSampledBitmapFromResource(c.getResources(), R.drawable.ic_launcher_webflat, 100, 100);
                    holder.imv_to.setImageBitmap(bitmap);
                    holder.imv_to.setBackground(ContextCompat.getDrawable(c, R.drawable.flatbutton));
                } else {
                    holder.tv_to.setVisibility(View.VISIBLE);
                    holder.tv_to.setText(item.getMessage());
                    holder.tv_to.setBackground(ContextCompat.getDrawable(c, R.drawable.flatbutton));
                }
            } else {
                holder.tv_from.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Example: for a 400 by 400 source with 100 by 100 requested, the halves are 200. Both 200/1
     * and 200/2 stay at least 100, so the size doubles twice to 4, and 200/4 = 50 stops the loop.
     * The result is 4 and a 100 by 100 decode. A source no larger than requested keeps 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
    {

        int height = options.outHeight; // Original height
        int width = options.outWidth; // Original width

        int inSampleSize = 1; // Initial inSampleSize

        // Calculate the largest power-of-2 inSampleSize that keeps both sides at least the requested size
        if (height > reqHeight || width > reqWidth)
        {

            int halfHeight = height / 2; // Calculate half of the original height
            int halfWidth = width / 2;   // Calculate half of the original width

            // Increases inSampleSize power 2 while both half sides are greater than requested size
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth)
                inSampleSize *= 2;

        }

        return inSampleSize;

    }

    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight)
    {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight in options and
        // allocates no pixels, so its returned bitmap is not used.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        // Calculate the inSampleSize based on the requested width and height
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        // The second pass reuses the same options, which carries the chosen inSampleSize into the
        // real decode.
        return BitmapFactory.decodeResource(res, resId, options);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Each row has a text view and an image view for each side; binding makes only one of them
     * visible.
     */
    static class f_holder extends RecyclerView.ViewHolder {

        final TextView tv_to;
        final TextView tv_from;

        final ImageView imv_to;
        final ImageView imv_from;

        f_holder(View itemView) {
            super(itemView);
            tv_to = itemView.findViewById(R.id.message_tv_to);
            imv_to = itemView.findViewById(R.id.imgv_to);
            tv_from = itemView.findViewById(R.id.message_tv_from);
            imv_from = itemView.findViewById(R.id.imgv_from);

        }

    }
}
