/*
 * Gives list adapters a trailing loading row that triggers the next page. Subclasses supply the
 * data count, the end-of-data test, the row layout and binding, and onLoading, which is called
 * each time the footer row is drawn at a position other than 0.
 */
package me.android.sportsland.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import me.android.sportsland.R;

public abstract class BaseLoadingAdapter extends BaseAdapter {

    private LinearLayout mLoadingView;

    @Override
    public int getCount() {
        int size = getDataSize();
        // Example: 20 items with more pages gives 21 rows, and position 20 is the footer. With no
        // items, no footer is added.
        return hasNextPage() && size> 0 ? size + 1 : size;

    }

    public abstract boolean hasNextPage();

    public abstract int getDataSize();

    public abstract void onLoading();

    public abstract int getConvertViewRsc(int position);

    public abstract void setDataToConvertView(int position, View view, ViewGroup parent);

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int size = getDataSize();
        if (position == size) {
            if (hasNextPage()) {
                // One footer view is inflated once and reused for every footer request.
                if(mLoadingView == null){
                    mLoadingView = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.yx_list_loading, null);
                }

                // At position 0 there is no data, so the footer is hidden and no load starts.
                if (position == 0) {
                    mLoadingView.setVisibility(View.GONE);
                } else {
                    onLoading();
                    mLoadingView.setVisibility(View.VISIBLE);
                }
            }
            return mLoadingView;
        } else {
            View view = convertView;
            // A recycled footer (id list_loading) must not be bound as a data row, so a fresh row
            // is inflated in its place.
            if (view == null || view.getId() == R.id.list_loading) {
                view = View.inflate(parent.getContext(), getConvertViewRsc(position), null);
            }

            setDataToConvertView(position,view,parent);
            return view;
        }

    }
}
