/*
 * Draws each saved name with its 1-based position in the shared queue, plus a delete button that
 * appears only while the activity is in remove mode. Tapping the number takes that name out of the
 * queue and redraws the rows. Tapping delete asks the activity to erase the name from preferences
 * and then leaves remove mode.
 */
package cyvobex.jp.doublesmutchplanner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NamesAdapter  extends ArrayAdapter<String> {
    private LayoutInflater inflater;
    private String item;
    private TextView nameText;
    private Button noButton;
    private ImageButton removeButton;
    private List<String> itemData;
    private ArrayList<String> nameList;
    private NamesActivity namesActivity;

    public NamesAdapter(Context context, int textViewResourceId, List<String> objects, ArrayList<String> list, NamesActivity activity) {
        super(context, textViewResourceId, objects);

        inflater =
                (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        itemData = objects;
        nameList = list;
        namesActivity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        if (view == null)
            view = inflater.inflate(R.layout.layout_names, null);

        item = getItem(position);

        nameText = view.findViewById(R.id.nameText);
        nameText.setText(item);

        noButton = view.findViewById(R.id.noButton);
        // getNameNo returns 0 for a name that is not queued, which hides the number button;
        // INVISIBLE rather than GONE keeps the row layout fixed.
        long no = getNameNo(item);
        if (no == 0) {
            noButton.setVisibility(View.INVISIBLE);
        } else {
            noButton.setVisibility(View.VISIBLE);
            noButton.setText(String.format("%d", no));
            // Tags carry the row's name to the click listeners, since the item field is
            // overwritten each time any row is drawn.
            noButton.setTag(item);
        }

        removeButton = view.findViewById(R.id.removeButton);
        if (namesActivity.removeOn) {
            removeButton.setVisibility(View.VISIBLE);
        } else {
            removeButton.setVisibility(View.INVISIBLE);
        }
        removeButton.setTag(item);

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeNameNo((String)v.getTag());
                notifyDataSetChanged();
            }
        });
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                namesActivity.removeItem((String) v.getTag());
                notifyDataSetChanged();
                namesActivity.removeButtonOnOff(false);
            }
        });


        return view;
    }

    /**
     * The first match wins: with the queue [A, B], B gives 2 and C gives 0.
     */
    private long getNameNo(String name) {
        for (int i = 0; i < nameList.size(); i++) {
            if (name.equals(nameList.get(i))) {
                return (i + 1);
            }
        }
        return 0;
    }

    /**
     * Removes only the first occurrence; later names shift up, so each of their numbers drops by
     * one.
     */
    private void removeNameNo(String name) {
        nameList.remove(name);

    }

}
