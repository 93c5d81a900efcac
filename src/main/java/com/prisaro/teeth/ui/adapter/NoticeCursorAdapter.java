/*
 * Binds each row of a notice cursor to an item_tooth_event view, reading the columns Id, state,
 * date, tooth and text. Each row shows the date, comment, tooth number and state, and gets a
 * tooth-state icon when a matching drawable exists.
 */
package com.prisaro.teeth.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.prisaro.teeth.R;
import com.prisaro.teeth.model.Tooth;
import com.prisaro.teeth.ui.view.ToothImageView;

import java.text.DateFormat;
import java.util.Calendar;

public class NoticeCursorAdapter extends CursorAdapter{

    static final String TAG = "NoticeCursorAdapter";

    private DateFormat mDateFormat;

    public NoticeCursorAdapter(Context context, Cursor c) {
        // Flag 0 registers no automatic requery or content observer. The activity refreshes the
        // list itself through changeCursor.
        super(context, c, 0);
        // The long date format follows the user's locale settings at the time the adapter is
        // built.
        mDateFormat = android.text.format.DateFormat.getLongDateFormat(context);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(
                R.layout.item_tooth_event, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks a column.
        // Every query fed to this adapter must therefore return all five names.
        long rowId = cursor.getLong(
                cursor.getColumnIndexOrThrow("Id")
        );
        int state = cursor.getInt(
            cursor.getColumnIndexOrThrow("state")
        );
        long date = cursor.getLong(
                cursor.getColumnIndexOrThrow("date")
        );
        int tooth = cursor.getInt(
                cursor.getColumnIndexOrThrow("tooth")
        );
        String comment = cursor.getString(
                cursor.getColumnIndexOrThrow("text")
        );

        // Сохранение id заявки в тегированном виде
        view.setTag(rowId);

        TextView txtDate = view.findViewById(R.id.txtDate);
        TextView txtComment = view.findViewById(R.id.txtComment);
        TextView txtState = view.findViewById(R.id.txtStatus);
        TextView txtTooth = view.findViewById(R.id.txtTooth);
        ToothImageView imgToothIcon = view.findViewById(R.id.imgIcon);

        // Status text and icon are set only for states present in STATE_NAME; a recycled row is
        // cleared first.
        txtState.setText(null);
        imgToothIcon.setImageDrawable(null);
        if(Tooth.STATE_NAME.containsKey(state)){
            txtState.setText(Tooth.STATE_NAME.get(state));

            // The drawable name is built from the tooth number; tooth 11 looks up "t11state".
            // getIdentifier returns 0 when no such drawable exists, so the icon stays cleared.
            int teethStateImageId = view.getResources().getIdentifier("t"+tooth+"state", "drawable", view.getContext().getPackageName());
            if (teethStateImageId  > 0 ) {
                imgToothIcon.setImageResource(teethStateImageId);
                imgToothIcon.setToothState(state);
            }
        }
        txtTooth.setText(String.valueOf(tooth));
        Calendar cal = Calendar.getInstance();
        // The date column is read as epoch milliseconds and shown in the long date format chosen
        // in the constructor.
        cal.setTimeInMillis(date);
        txtDate.setText(mDateFormat.format(cal.getTime()));
        txtComment.setText(comment);
    }
}
