/*
 * Draws DetailObject rows for three screens from one shared layout, chosen by listType.
 * personsEdit shows the name text, pairlist shows a check row that is greyed when disabled, and
 * scoreList shows the name with a score. Each mode hides the views it does not use.
 */
package cyvobex.jp.doublesmutchplanner;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import java.util.List;

public class PersonsAdapter extends ArrayAdapter<DetailObject> {

    public enum listType {
        personsEdit,
        pairlist,
        scoreList
    }

    private LayoutInflater inflater;
    private DetailObject item;
    private List<DetailObject> itemData;
    private listType typeList;

    public PersonsAdapter(Context context, int textViewResourceId, List<DetailObject> objects, listType type) {
        super(context, textViewResourceId, objects);

        inflater =
                (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        itemData = objects;
        typeList = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        if (view == null)
            view = inflater.inflate(R.layout.layout_persons, null);

        // The item field is overwritten for each row; the tags on the name and check views carry
        // the row's own object.
        item = getItem(position);

        TextView nameText = view.findViewById(R.id.nameText);
        nameText.setTag(item);
        CheckedTextView checkText = view.findViewById(R.id.checkText);
        checkText.setTag(item);
        TextView nextText = view.findViewById(R.id.nextLabel);
        TextView name2Text = view.findViewById(R.id.name2Text);
        TextView scoreText = view.findViewById(R.id.scoreText);

        // typeList is set only in the constructor, so recycled rows always come from the same
        // mode, and views hidden by that mode never need to be shown again.
        switch (typeList) {

            case personsEdit:
                checkText.setVisibility(View.INVISIBLE);
                name2Text.setVisibility(View.INVISIBLE);
                scoreText.setVisibility(View.INVISIBLE);

                nameText.setText(item.getPersonListText(true));
                break;

            case pairlist:
                nameText.setVisibility(View.INVISIBLE);
                nextText.setVisibility(View.INVISIBLE);
                name2Text.setVisibility(View.INVISIBLE);
                scoreText.setVisibility(View.INVISIBLE);

                checkText.setText(item.getPersonListText(false));
                checkText.setChecked(item.checked);
                checkText.setEnabled(item.enabled);
                // Enabled rows use black text and disabled rows light grey.
                if (item.enabled)
                    checkText.setTextColor(Color.BLACK);
                else
                    checkText.setTextColor(Color.LTGRAY);
                break;

            case scoreList:
                nameText.setVisibility(View.INVISIBLE);
                checkText.setVisibility(View.INVISIBLE);
                nextText.setVisibility(View.INVISIBLE);

                name2Text.setText(item.getPersonListText(false));
                // Shows the score that ScoreActivity copies into each object before listing it.
                scoreText.setText(item.score);
                break;
        }

        return view;
    }
}
