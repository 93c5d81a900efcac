/*
 * Spinner adapter over Integer state codes that draws the closed spinner and the drop-down rows
 * with one item_spiner layout. The label comes from Tooth.STATE_NAME and the icon from
 * Tooth.STATE_ICON.
 */
package com.prisaro.teeth.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisaro.teeth.R;
import com.prisaro.teeth.model.Tooth;

import java.util.List;

public class SpinnerStatusListAdapter extends ArrayAdapter<Integer> {

    private static final String TAG = "SpinnerStatusListAdapter";

    public SpinnerStatusListAdapter(Context context, int textViewResourceId, List<Integer> objects) {
        super(context, textViewResourceId, objects);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    private View getCustomView(int position, View convertView, ViewGroup parent) {
        Integer item = getItem(position);
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new view is inflated on every call and convertView is never reused. This also means no
        // label or icon is left over from another row.
        View mySpinner = inflater.inflate(R.layout.item_spiner, parent, false);
        TextView main_text = mySpinner
                .findViewById(R.id.text); // В этом TextView выводим текст
        if(Tooth.STATE_NAME.containsKey(item)){
            main_text.setText(Tooth.STATE_NAME.get(item));
        } else {
            // A code missing from STATE_NAME, for example a filter entry for all states, is shown
            // as "--".
            main_text.setText("--");
        }
        ImageView left_icon = mySpinner.findViewById(R.id.icon); // ImageView - иконка
        // Codes without an entry in STATE_ICON leave the freshly inflated icon as the layout
        // defines it.
        if(Tooth.STATE_ICON.containsKey(item)){
            left_icon.setImageResource(Tooth.STATE_ICON.get(item));
        }

        return mySpinner;
    }

    @Override
    public View getDropDownView(int pos, View convertView, ViewGroup parent) {
        // The drop-down rows use the same layout as the closed spinner, so both show an icon and a
        // label.
        return getCustomView(pos, convertView, parent);
    }
}
