/*
 * Shows one score bar per title in a RecyclerView, reading titles, scores, optional secondary
 * scores and optional missing-score messages as parallel lists by position. Each row's SeekBar
 * shows the score as secondary progress. When secondary scores exist, it also shows the secondary
 * score as main progress with a thumb drawable. A zero score, when the app config asks for
 * no-score wording, swaps the bar for a zero-score layout. The icon is always made visible, and
 * the missing-score image opens a non-cancelable explanation dialog.
 */
package com.melriro.telematics.view.utilities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melriro.telematics.AppConfig;
import com.melriro.telematics.R;
import com.melriro.telematics.screens.TelematicsDialog;

import java.util.List;

public class DiscountsScoreBarAdapter extends RecyclerView.Adapter<DiscountsScoreBarAdapter.DiscountsScoreBarViewHolder> {

    Context context;
    List<String> titles;
    List<Integer> scores;
    List<Integer> secondaryScores;
    List<String> missingScoreMessages;

    public DiscountsScoreBarAdapter(Context context, List<String> titles, List<Integer> scores) {
        // Chains to the four-argument form with no secondary scores, which in turn passes no
        // missing-score messages.
        this(context, titles, scores, null);
    }

    public DiscountsScoreBarAdapter(Context context, List<String> titles, List<Integer> scores, List<Integer> secondaryScores) {
        this(context, titles, scores, secondaryScores, null);
    }

    public DiscountsScoreBarAdapter(Context context, List<String> titles, List<Integer> scores, List<Integer> secondaryScores, List<String> missingScoreMessages) {
        this.context = context;
        this.titles = titles;
        this.scores = scores;
        this.missingScoreMessages = missingScoreMessages;
        this.secondaryScores = secondaryScores;
    }

    @Override
    public int getItemCount() {
        // Returns 0 until scores are supplied; otherwise the row count follows titles, so scores
        // and any other given lists must be at least that long.
        if (scores != null) {
            return titles.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(final DiscountsScoreBarViewHolder holder, int position) {

        holder.titleView.setText(titles.get(position));

        // The primary score drives secondary progress; main progress is set only in the
        // secondaryScores branch below.
        holder.progressBar.setSecondaryProgress(scores.get(position));

        if (missingScoreMessages != null) {
            holder.iconView.setVisibility(View.VISIBLE);

            holder.iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The message is looked up by the holder's adapter position read at click
                    // time.
                    Toast.makeText(context, missingScoreMessages.get(holder.getAdapterPosition()), Toast.LENGTH_LONG).show();
                }
            });
        }
        if (secondaryScores != null) {
            // A secondary score gets a thumb marking its position; rows without one clear the
            // thumb so a recycled row keeps none from an earlier binding.
            holder.progressBar.setThumb(context.getResources().getDrawable(R.drawable.custom_thumb_secondary));
            holder.progressBar.setProgress(secondaryScores.get(position));
        } else {
            holder.progressBar.setThumb(null);
        }

        boolean shouldShowNoScoreWording = AppConfig.getInstance(context).shouldShowNoScoreWording();

        // Example: scores [0, 72] with no-score wording on show the zero-score layout for row 0
        // and a bar with secondary progress 72 for row 1; with it off both rows show bars. Each
        // branch sets all three views so recycled rows are reset.
        if (scores.get(position) == 0 && shouldShowNoScoreWording) {
            holder.progressBar.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.VISIBLE);
            holder.zeroScoreLayout.setVisibility(View.VISIBLE);
        } else {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.iconView.setVisibility(View.VISIBLE);
            holder.zeroScoreLayout.setVisibility(View.GONE);
        }

        holder.missingScoreImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiscountsScoreBarAdapter.this.showMissingScore(context);
            }
        });

    }

    @Override
    public DiscountsScoreBarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_score_progress, parent, false);
        return new DiscountsScoreBarViewHolder(v);
    }

    class DiscountsScoreBarViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        ImageView iconView;
        SeekBar progressBar;
        RelativeLayout scoreLayout,zeroScoreLayout;
        ImageView missingScoreImage;

        public DiscountsScoreBarViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.title);
            iconView = (ImageView) itemView.findViewById(R.id.icon);
            progressBar = (SeekBar) itemView.findViewById(R.id.progress_bar);
            zeroScoreLayout = (RelativeLayout) itemView.findViewById(R.id.zeroScoreLayout);
            scoreLayout = (RelativeLayout) itemView.findViewById(R.id.scoreLayout);
            missingScoreImage = (ImageView)itemView.findViewById(R.id.logbook_item_score_wtw_img_missing_score);
        }
    }

    private void showMissingScore(Context context) {
        this.showMissingScoreDialog(context);
    }


    private void showMissingScoreDialog(@NonNull Context context) {
        new TelematicsDialog(context)
                .setTitle(R.string.score_not_available)
                .setMessage(R.string.missing_score_explanation)
                .setCancelable(false)
                .setOk()
                .show();
    }

}
