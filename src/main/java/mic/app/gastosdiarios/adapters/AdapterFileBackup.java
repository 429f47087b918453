/*
 * Builds each row of the backups list from the row layout, showing the file name and its
 * last-modified date in the default locale's date-time format.
 */
package mic.app.gastosdiarios.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

import mic.app.gastosdiarios.R;
import mic.app.gastosdiarios.models.ModelFileBackup;

/**
 * Shows each backup's name and date. It keeps the list it is given, so changes to that list show
 * after notifyDataSetChanged.
 */
public class AdapterFileBackup extends ArrayAdapter<ModelFileBackup> {
    public AdapterFileBackup(Context context, List<ModelFileBackup> listFiles, int typeAdapter) {
        super(context, R.layout.row_backup, listFiles);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // A recycled row is reused when the list offers one; otherwise the row is inflated against
        // the parent for its layout params but not attached, because the ListView adds it itself.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.row_backup, parent, false);
        // Each list entry must be non-null, since its name and date are read without a check.
        ModelFileBackup backup = getItem(position);
        ((TextView) view.findViewById(R.id.textName)).setText(backup.getName());
        ((TextView) view.findViewById(R.id.textDate)).setText(backup.getDate());
        return view;
    }
}
