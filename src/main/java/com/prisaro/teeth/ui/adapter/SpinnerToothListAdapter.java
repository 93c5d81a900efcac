/*
 * Spinner adapter over Integer tooth numbers, used for the tooth filter. It draws the closed
 * spinner and the drop-down rows with item_spiner, a label from the Tooth.TEETH_NAME string
 * resources and an icon from Tooth.TEETH_ICON.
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

public class SpinnerToothListAdapter extends ArrayAdapter<Integer> {
    private static final String TAG = "SpinnerToothListAdapter";

    private String[] eventTypesIcons;
    private Context ctx;

    public SpinnerToothListAdapter(Context context, int textViewResourceId, List<Integer> objects) {
        super(context, textViewResourceId, objects);
        // The constructor context is kept for looking up the inflater in getCustomView.
        ctx = context;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    private View getCustomView(int position, View convertView, ViewGroup parent) {
        Integer item = getItem(position);
        LayoutInflater inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new view is inflated on every call and convertView is ignored, so no state carries
        // over between rows.
        View mySpinner = inflater.inflate(R.layout.item_spiner, parent, false);
        TextView main_text = mySpinner
                .findViewById(R.id.text); // В этом TextView выводим текст
        if(Tooth.TEETH_NAME.containsKey(item)){
            // Only the first line of the named string is shown. The split handles both "\n" and
            // "\r\n" line endings, so a resource "A\nB" for tooth 11 gives the label "11 A".
            String[] toothName = getContext().getString(Tooth.TEETH_NAME.get(item)).split("\\r?\\n");
            // Only positive items are prefixed with their number. An item of 0 or less shows just
            // the name's first line.
            if(item > 0){
                main_text.setText(item + " " + toothName[0]);
            }else{
                main_text.setText(toothName[0]);
            }
        }else{
            // A tooth with no TEETH_NAME entry falls back to its bare number, for example "48".
            main_text.setText(String.valueOf(item));
        }
        ImageView left_icon = mySpinner.findViewById(R.id.icon); // ImageView - иконка
        if(Tooth.TEETH_ICON.containsKey(item)){
            left_icon.setImageResource(Tooth.TEETH_ICON.get(item));
        }

        return mySpinner;
    }

    @Override
    public View getDropDownView(int pos, View convertView, ViewGroup parent) {
        return getCustomView(pos, convertView, parent);
    }
}
