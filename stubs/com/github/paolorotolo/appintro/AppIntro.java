// Stand-in for the AppIntro library (served only without the support library): an activity that holds
// slides and shows one at a time, with Skip, Next and Done.
package com.github.paolorotolo.appintro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class AppIntro extends AppCompatActivity {
    private final ArrayList<Fragment> slides = new ArrayList<>();
    private FrameLayout container;
    private Button skipButton, nextButton, doneButton;
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        container = new FrameLayout(this);
        container.setId(View.generateViewId());
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        skipButton = button(bar, "Skip");
        nextButton = button(bar, "Next");
        doneButton = button(bar, "Done");
        // Skip starts hidden in this stub. The AppIntro library shows it unless
        // showSkipButton(false) is called.
        skipButton.setVisibility(View.GONE);
        root.addView(bar);
        setContentView(root);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSkipPressed(slides.get(current));
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slides change only through Next here, while the library's ViewPager also changes
                // them on swipe.
                show(current + 1);
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDonePressed(slides.get(current));
            }
        });
    }

    private Button button(LinearLayout bar, String text) {
        Button button = new Button(this);
        button.setText(text);
        bar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (current < 0 && !slides.isEmpty()) {
            show(0);
        }
    }

    private void show(int index) {
        Fragment old = current < 0 ? null : slides.get(current);
        current = index;
        getSupportFragmentManager().beginTransaction().replace(container.getId(), slides.get(index)).commit();
        boolean last = index == slides.size() - 1;
        nextButton.setVisibility(last ? View.GONE : View.VISIBLE);
        doneButton.setVisibility(last ? View.VISIBLE : View.GONE);
        onSlideChanged(old, slides.get(index));
    }

    /** Adds a slide after the others. */
    public void addSlide(Fragment slide) {
        slides.add(slide);
    }

    /** Shows or hides the Skip button. */
    public void showSkipButton(boolean show) {
        skipButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Called on each change of slide. */
    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
    }

    /** Called when Skip is pressed. */
    public void onSkipPressed(Fragment currentFragment) {
    }

    /** Called when Done is pressed. */
    public void onDonePressed(Fragment currentFragment) {
    }
}
