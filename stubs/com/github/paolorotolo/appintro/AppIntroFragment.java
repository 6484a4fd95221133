// Stand-in for the AppIntro library (served only without the support library): a slide with a title,
// a picture and a text on one colour.
package com.github.paolorotolo.appintro;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppIntroFragment extends Fragment {
    public static AppIntroFragment newInstance(CharSequence title, CharSequence description, int drawable, int colour) {
        Bundle args = new Bundle();
        args.putCharSequence("title", title);
        args.putCharSequence("description", description);
        args.putInt("drawable", drawable);
        args.putInt("colour", colour);
        AppIntroFragment slide = new AppIntroFragment();
        slide.setArguments(args);
        return slide;
    }

    /**
     * Builds the slide's views in code, while the library inflates its own slide layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(48, 48, 48, 48);
        layout.setBackgroundColor(args.getInt("colour"));
        TextView title = new TextView(getContext());
        title.setText(args.getCharSequence("title"));
        title.setTextColor(Color.WHITE);
        title.setTextSize(24);
        ImageView picture = new ImageView(getContext());
        picture.setImageResource(args.getInt("drawable"));
        TextView description = new TextView(getContext());
        description.setText(args.getCharSequence("description"));
        description.setTextColor(Color.WHITE);
        layout.addView(title);
        layout.addView(picture);
        layout.addView(description);
        return layout;
    }
}
