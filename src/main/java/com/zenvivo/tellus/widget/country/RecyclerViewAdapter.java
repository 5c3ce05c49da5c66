/*
 * Adapter for the country list that binds each CountryCode to a row showing its image text, name
 * and code. It reports taps, with the country and the tapped view, to a CountryCodeCallback. The
 * list passed in is kept as is, and ClassifiedRecyclerView reads it through getCountries to find
 * letter positions.
 */
package com.zenvivo.tellus.widget.country;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvivo.tellus.R;
import com.zenvivo.tellus.bean.CountryCode;
import com.zenvivo.tellus.widget.HCTextView;

import app.country.CountryCodeCallback;

import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.CountryViewHolder> {
    private Context context;
    private List<CountryCode> countries;
    private int iconHeight;
    private final CountryCodeCallback clickListener;

    public RecyclerViewAdapter(Context context, List<CountryCode> countries,CountryCodeCallback clickListener) {
        this.context = context;
        this.countries = countries;
        this.iconHeight = context.getResources().getDimensionPixelSize(R.dimen.item_icon_height);
        this.clickListener = clickListener;

    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot false applies the parent's layout params but leaves adding
        // the view to the RecyclerView.
        View view = inflater.inflate(R.layout.recycler_item_view, parent, false);
        return new CountryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CountryViewHolder holder, int position) {
        holder.bind(position);
        // The listener captures the position at bind time; each rebind replaces it with a new one.
        holder.itemView.setOnClickListener(view -> onItemClick(position, view));

    }

    private void onItemClick(int position, View view) {
        clickListener.onCountrySelected(countries.get(position),view);
    }

    /**
     * Returns the same list the adapter renders, so changes made through it show only after a
     * notify call.
     */
    public List<CountryCode> getCountries() {
        return countries;
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    class CountryViewHolder extends RecyclerView.ViewHolder {
        private HCTextView nameView;
        private HCTextView codeView;

        public CountryViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.country_name);
            codeView = itemView.findViewById(R.id.country_code);
        }

        @SuppressLint("SetTextI18n")
        public void bind(int position) {
            // Two spaces separate the image text from the name within one text view.
            nameView.setText(countries.get(position).getImage()+"  "+countries.get(position).getName());
            codeView.setText(countries.get(position).getCode());
        }
    }
}
