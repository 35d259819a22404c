/*
 * A RecyclerView adapter that shows country or region search results. Each row shows the country
 * name looked up from its country code and the area code with a leading "+". An empty list
 * produces a single row with a no-result hint, while a null list produces no rows. setCountryList
 * replaces the list and redraws every row.
 */
package com.brirevan.account.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirevan.account.R;
import com.brirevan.common.util.AreaCodeUtil;
import com.brirevan.component.api.account.bean.CountryOrRegion;

import java.util.List;

public class SearchCountryOrRegionAdapter extends RecyclerView.Adapter {

    List<CountryOrRegion> countryList;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchViewHolder(View.inflate(parent.getContext(), R.layout.item_country_or_region_search_result, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchViewHolder searchViewHolder = (SearchViewHolder) holder;
        // The position check covers the single placeholder row given for an empty list. That row
        // clears both texts and shows the no-result hint, which also wipes text left over from a
        // recycled row.
        if (countryList != null && position < countryList.size()) {
            CountryOrRegion countryOrRegion = countryList.get(position);
            searchViewHolder.tvTitle.setText(AreaCodeUtil.getCountryNameByCountryCode(searchViewHolder.tvTitle.getContext(), countryOrRegion.getCountryCode()));
            String areaCode = "+" + countryOrRegion.getAreaCode();
            searchViewHolder.areaCodeView.setText(areaCode);
        } else {
            searchViewHolder.tvTitle.setText(null);
            searchViewHolder.areaCodeView.setText(null);
            searchViewHolder.tvTitle.setHint(R.string.no_search_result);
        }
    }

    public void setCountryList(List<CountryOrRegion> countryList) {
        this.countryList = countryList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (countryList == null) return 0;
        // The count is zero only when no list is set. An empty list reports one row so the
        // no-result hint appears: size 0 gives 1, and size 5 gives 5.
        return countryList.size() == 0 ? 1 : countryList.size();
    }

    class SearchViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView areaCodeView;

        public SearchViewHolder(View itemView) {
            super(itemView);
            itemView.setBackgroundResource(R.color.white);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            areaCodeView = (TextView) itemView.findViewById(R.id.tv_areaCode);
        }
    }
}
