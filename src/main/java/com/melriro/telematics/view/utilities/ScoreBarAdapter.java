/*
 * Shows one score bar per title in a RecyclerView, reading titles and scores as parallel lists
 * indexed by row position. Each row's SeekBar shows the score as secondary progress. When the
 * score is zero and the app config asks for no-score wording, the bar is replaced by a zero-score
 * layout. The missing-score image opens a non-cancelable explanation dialog. Unlike
 * DiscountsScoreBarAdapter, binding never sets the main progress or thumb and keeps the icon
 * hidden.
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

public class ScoreBarAdapter extends RecyclerView.Adapter<ScoreBarAdapter.ScoreBarViewHolder> {

    Context context;
    List<String> titles;
    List<Integer> scores;
    List<Integer> secondaryScores;
    List<String> missingScoreMessages;

    public ScoreBarAdapter(Context context, List<String> titles, List<Integer> scores) {
        // Chains through the four-argument form to the full constructor, passing null for each
        // omitted list.
        this(context, titles, scores, null);
    }

    public ScoreBarAdapter(Context context, List<String> titles, List<Integer> scores, List<Integer> secondaryScores) {
        this(context, titles, scores, secondaryScores, null);
    }

    public ScoreBarAdapter(Context context, List<String> titles, List<Integer> scores, List<Integer> secondaryScores, List<String> missingScoreMessages) {
        this.context = context;
        this.titles = titles;
        this.scores = scores;
        this.missingScoreMessages = missingScoreMessages;
        this.secondaryScores = secondaryScores;
    }

    @Override
    public int getItemCount() {
        // Zero rows until scores are supplied; after that the count comes from titles, so scores
        // must have at least as many entries.
        if (scores != null) {
            return titles.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(final ScoreBarViewHolder holder, int position) {
        holder.titleView.setText(titles.get(position));

        // Only secondary progress carries the score; the main progress is never touched during
        // binding.
        holder.progressBar.setSecondaryProgress(scores.get(position));

        if (missingScoreMessages != null) {
            // The toast listener is attached only when messages exist, while the icon itself is
            // set to GONE here and in both branches below.
            holder.iconView.setVisibility(View.GONE);

            holder.iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The message index comes from the holder's adapter position, read at click
                    // time.
                    Toast.makeText(context, missingScoreMessages.get(holder.getAdapterPosition()), Toast.LENGTH_LONG).show();
                }
            });
        }

        boolean shouldShowNoScoreWording = AppConfig.getInstance(context).shouldShowNoScoreWording();

        // Example: a score of 0 with no-score wording on hides the bar and shows the zero-score
        // layout. A score of 0 with it off, or any nonzero score, shows the bar. Both branches set
        // all three views so recycled rows reset.
        if (scores.get(position) == 0 && shouldShowNoScoreWording) {
            holder.progressBar.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.GONE);
            holder.zeroScoreLayout.setVisibility(View.VISIBLE);

        } else {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.iconView.setVisibility(View.GONE);
            holder.zeroScoreLayout.setVisibility(View.GONE);

        }

        // The dialog is the same for every row, so no position is captured.
        holder.missingScoreImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScoreBarAdapter.this.showMissingScore(context);
            }
        });

    }

    @Override
    public ScoreBarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_score_progress, parent, false);
        return new ScoreBarViewHolder(v);
    }

    class ScoreBarViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        ImageView iconView;
        SeekBar progressBar;
        RelativeLayout scoreLayout,zeroScoreLayout;
        ImageView missingScoreImage;

        public ScoreBarViewHolder(View itemView) {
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


    /**
     * Created anew for each click and marked non-cancelable.
     */
    private void showMissingScoreDialog(@NonNull Context context) {
        new TelematicsDialog(context)
                .setTitle(R.string.score_not_available)
                .setMessage(R.string.missing_score_explanation)
                .setCancelable(false)
                .setOk()
                .show();
    }

}
