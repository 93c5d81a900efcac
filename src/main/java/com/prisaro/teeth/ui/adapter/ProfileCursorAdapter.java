/*
 * Binds profile cursor rows to item_profile views, showing the photo from a stored URI string and
 * the profile name. It stores the row Id as the view tag so a click can find the profile.
 */
package com.prisaro.teeth.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.prisaro.teeth.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileCursorAdapter extends CursorAdapter {

    static final String TAG = "ProfileCursorAdapter";

    public ProfileCursorAdapter(Context context, Cursor c) {
        super(context, c, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(
                R.layout.item_profile, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The tag holds the Id column as a Long, so click handlers can read the profile id from
        // the row view.
        view.setTag(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));

        CircleImageView photo = view.findViewById(R.id.imgListProfilePhoto);
        String photoUri = cursor.getString(cursor.getColumnIndexOrThrow("photo"));
        // A null photo column shows the placeholder, not the image a recycled row already had.
        if (photoUri != null) {
            Uri uri = Uri.parse(photoUri);
            if (uri != null) {
                photo.setImageURI(uri);
            }
        } else {
            photo.setImageResource(R.drawable.ic_profile);
        }
        TextView title = view.findViewById(R.id.txtListProfileName);
        // A null name column leaves the text view empty.
        title.setText(cursor.getString(cursor.getColumnIndexOrThrow("name")));
    }
}
