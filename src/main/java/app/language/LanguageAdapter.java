/*
 * A RecyclerView adapter that shows one row per language, with a flag image loaded through Glide,
 * two text labels and a radio icon. The chosen row is tracked in the static selectedPosition, so
 * every instance of this adapter shares it. When a row is tapped, the listener gets the position,
 * the tapped row's icon is set to selected directly, and the previous row is re-bound through
 * notifyItemChanged so bind gives it the unselected icon.
 */
package app.language;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.minerel.emicalculator.R;
import com.minerel.emicalculator.model.LanguageModel;

import java.util.List;

import listener.LanguageSelectListener;

// Lists the languages and marks the selected one with a radio icon

public class LanguageAdapter extends RecyclerView.Adapter  {

    /**
     * Static, so it is shared across all adapter instances; bind treats -1 as no selection.
     */
    public static int selectedPosition;
    private final Context context;
    private List languages;
    private final LanguageSelectListener listener;
    /**
     * Inflated for every row, so this layout must contain all four view ids looked up in the
     * holder.
     */
    private final int layoutId;

    class LanguageViewHolder extends RecyclerView.ViewHolder {

        private final ImageView flagView;
        private final TextView nameView;
        private final TextView nameInTextView;
        private final ImageView selectionView;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            flagView = itemView.findViewById(R.id.mImgCountryFlag);
            nameView = itemView.findViewById(R.id.mTvLanguageName);
            nameInTextView = itemView.findViewById(R.id.mTvLanguageNameInText);
            selectionView = itemView.findViewById(R.id.mImgSelection);
        }

        public void bind(final LanguageModel language) {
            // Checked on every bind because holders are recycled; for example, with
            // selectedPosition 2, a holder rebound to position 5 gets the unselected icon.
            if(selectedPosition == -1 || selectedPosition != getAdapterPosition()) {
                selectionView.setImageDrawable(context.getResources().getDrawable(R.drawable.radio_unselected));
            } else {
                selectionView.setImageDrawable(context.getResources().getDrawable(R.drawable.radio_selected));
            }


            Glide.with(context)
                    .load(language.getmLanguageFlag())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(flagView);
            nameView.setText(language.getmLanguageName());
            nameInTextView.setText(language.getmLanguageNameInText());
            // The click reads getAdapterPosition when the tap happens rather than when the row is
            // bound, so it reports the row's current index.
            itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.onLanguageClick(view, getAdapterPosition());
                            selectionView.setImageDrawable(context.getResources().getDrawable(R.drawable.radio_selected));
                            // Redraw the previously selected row so it shows as unselected
                            if (selectedPosition != getAdapterPosition()) {
                                // This must run before selectedPosition is overwritten; for
                                // example, with 1 selected and row 4 tapped, row 1 is redrawn and
                                // then the value becomes 4.
                                notifyItemChanged(selectedPosition);
                                selectedPosition = getAdapterPosition();
                            }

                        }
                    }
            );
        }
    }

    public LanguageAdapter(Context context, List languages, LanguageSelectListener listener, int layoutId) {
        this.context = context;
        this.languages = languages;
        this.listener = listener;
        this.layoutId = layoutId;
    }

    @Override
    public int getItemCount() {
        // languages must be non-null here.
        return languages.size();
    }

    @Override
    public  void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        bindItem((LanguageViewHolder)holder, position);
    }

    public void bindItem(LanguageViewHolder holder, int position) {
        // Each list element must be a LanguageModel, or this cast fails.
        holder.bind((LanguageModel)languages.get(position));
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // The int argument is the view type in RecyclerView's contract and is ignored here.
        return new LanguageViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }
}
