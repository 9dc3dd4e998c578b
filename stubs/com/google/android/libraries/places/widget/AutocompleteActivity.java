/*
 * Plain stand-in for Google's Places search screen (see Places): there is no place data and no
 * search here, so the person types the place's name and the button hands it back as the picked
 * place. Its id is a UUID made from the name, so the same name always gives the same id.
 * Back cancels.
 */
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class AutocompleteActivity extends Activity {

    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText name = new EditText(this);
        name.setHint("Place name");
        name.setSingleLine();
        Button pick = new Button(this);
        pick.setText("Use this place");
        pick.setOnClickListener(view -> {
            String placeName = name.getText().toString().trim();
            if (placeName.isEmpty()) {
                return;
            }
            String placeId = UUID.nameUUIDFromBytes(placeName.getBytes(StandardCharsets.UTF_8)).toString();
            setResult(RESULT_OK, new Intent().putExtra("place_id", placeId).putExtra("place_name", placeName));
            finish();
        });
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.addView(name);
        screen.addView(pick);
        setContentView(screen);
    }
}
