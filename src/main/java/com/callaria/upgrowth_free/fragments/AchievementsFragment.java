/*
 * Shows a grid of sixteen achievement thumbs and zooms a tapped one into a large view that shows
 * its name. onCreateView loads the context, animation duration and font, and then initViews finds
 * the thumbs and picks each icon from the "achievements" preferences, using a lock for any key
 * that is not true. Tapping a thumb calls zoomIntoAchievement through ThumbClickListener, and the
 * expanded layout's click listener zooms back out. currentAnimator is shared with the zoom
 * listeners, so starting one zoom cancels any zoom still running. The thumbs stay unclickable from
 * the zoom-in until the zoom-out click.
 */
package com.callaria.upgrowth_free.fragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callaria.upgrowth_free.R;

import java.util.ArrayList;
import java.util.Iterator;

public class AchievementsFragment extends Fragment {

    /**
     * Font for the expanded name text, loaded from an asset in onCreateView before initViews
     * applies it.
     */
    private Typeface typeface;

    public AchievementsFragment() {
        // Required empty public constructor
    }

    private Context context;

    private TextView expandedText;
    private ImageView expandedImage;
    /**
     * Length in milliseconds of both zoom directions, read from the platform's short animation
     * time; ZoomOutClickListener reads it as well.
     */
    int animationDuration;
    private View rootView;
    /**
     * Left package-private so the zoom-out listeners can move, scale and hide it.
     */
    LinearLayout expandedLayout;
    /**
     * The zoom animation now running, or null; both zoom starts set it, and the animator listeners
     * clear it when the animation ends or is cancelled.
     */
    Animator currentAnimator;

    /**
     * One icon per achievement, in the same order as thumbButtons and as the preference keys in
     * updateThumbIcons; entry i appears on thumb i only when its key is true.
     */
    private final int[] achievementIcons = {R.drawable.start, R.drawable.cup_bronze, R.drawable.candy,
            R.drawable.thumb_up_silver, R.drawable.axe, R.drawable.star, R.drawable.cookie,
            R.drawable.thumb_up_gold, R.drawable.cup_silver, R.drawable.pickaxe, R.drawable.chest,
            R.drawable.half, R.drawable.sword, R.drawable.cup_gold, R.drawable.green_leaf,
            R.drawable.full};

    /**
     * Must run after rootView is set; findThumbButtons has to fill thumbButtons before
     * updateThumbIcons indexes into it.
     */
    private void initViews() {
        expandedLayout = (LinearLayout) rootView.findViewById(R.id.expanded_layout);
        expandedImage = (ImageView) rootView.findViewById(R.id.expanded_image);
        expandedText = (TextView) rootView.findViewById(R.id.expanded_text);
        expandedText.setTypeface(typeface);

        findThumbButtons();

        updateThumbIcons();
    }

    /**
     * Binds the drawable the thumb now shows, so a locked achievement zooms into the lock image;
     * index must be below the size of thumbButtons (16).
     */
    private void bindThumbClick(final int thumbId, final int index) {
        View button = thumbButtons.get(index);
        button.setOnClickListener(new ThumbClickListener(this, index, thumbId));
    }

    /**
     * The sixteen thumb views in layout order; index i pairs with achievementIcons[i] and with the
     * achievements_array entry used for its name.
     */
    ArrayList<View> thumbButtons;

    /**
     * Zooms the expanded layout from the thumb's rect to the container's rect. index picks the name
     * in achievements_array and must be below its length. Thumbs stay unclickable until the
     * zoom-out click turns them back on.
     */
    final void zoomIntoAchievement(final View thumbView, int thumbResId, int index) {
        setThumbsClickable(false);
        // Cancelling a running zoom-out fires its cancel callback, which hides the layout and
        // restores the old thumb; this happens before the layout is shown again below, so the new
        // zoom is not hidden.
        if(currentAnimator != null) {
            currentAnimator.cancel();
        }

        String[] achievementNames = context.getResources().getStringArray(R.array.achievements_array);

        expandedText.setText(achievementNames[index]);
        expandedImage.setImageResource(thumbResId);

        final Rect startBounds = new Rect();
        final Rect finalBounds = new Rect();
        final Point globalOffset = new Point();

        // Both rects come back in window coordinates; subtracting the container's global offset
        // expresses them from the container's origin, so start and end positions share one frame.
        thumbView.getGlobalVisibleRect(startBounds);
        rootView.findViewById(R.id.container).getGlobalVisibleRect(finalBounds, globalOffset);
        startBounds.offset(-globalOffset.x, -globalOffset.y);
        finalBounds.offset(-globalOffset.x, -globalOffset.y);

        final float startScale;
        // The start rect is widened along one axis to the container's aspect ratio, and the scale
        // comes from the other axis. Example: a 100x100 thumb at top 20 and a 400x800 container
        // give 0.5, which is not above 1.0, so the else branch gives startScale 100/400 = 0.25,
        // startHeight 200 and deltaHeight 50, and the rect grows to top -30, bottom 170.
        if((float) finalBounds.width() / finalBounds.height() >
                (float) startBounds.width() / startBounds.height()) {
            // The container is wider for its height than the thumb, so the heights are matched and
            // the start rect is pushed out left and right by half of the extra width.
            startScale = (float) startBounds.height() / finalBounds.height();
            float startWidth = startScale * finalBounds.width();
            float deltaWidth = (startWidth - startBounds.width()) / 2;
            startBounds.left -= deltaWidth;
            startBounds.right += deltaWidth;
        } else {
            startScale = (float) startBounds.width() / finalBounds.width();
            float startHeight = startScale * finalBounds.height();
            float deltaHeight = (startHeight - startBounds.height()) / 2;
            startBounds.top -= deltaHeight;
            startBounds.bottom += deltaHeight;
        }

        // The thumb is hidden so only the growing layout shows over its spot;
        // ZoomOutAnimatorListener sets its alpha back to 1.
        thumbView.setAlpha(0f);
        expandedLayout.setVisibility(View.VISIBLE);

        // Scaling around the top-left corner keeps the layout's X and Y in line with the rects'
        // left and top at every frame.
        expandedLayout.setPivotX(0f);
        expandedLayout.setPivotY(0f);

        // X, Y and both scales run together from the thumb's rect to the container's rect and slow
        // toward the end.
        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(expandedLayout, View.X,
                        startBounds.left, finalBounds.left))
                .with(ObjectAnimator.ofFloat(expandedLayout, View.Y,
                        startBounds.top, finalBounds.top))
                .with(ObjectAnimator.ofFloat(expandedLayout, View.SCALE_X,
                        startScale, 1f))
                .with(ObjectAnimator.ofFloat(expandedLayout, View.SCALE_Y,
                        startScale, 1f));
        set.setDuration(animationDuration);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new ZoomInAnimatorListener(this));
        set.start();
        // Stored so that a later thumb tap or the zoom-out click can cancel it mid-way.
        currentAnimator = set;

        // Hands over the widened start rect and the start scale so the zoom-out returns the layout
        // to the thumb; each zoom-in replaces this listener.
        expandedLayout.setOnClickListener(new ZoomOutClickListener(this, startBounds, startScale, thumbView));
    }

    /**
     * Walks every entry of thumbButtons; called with false as a zoom starts and with true by the
     * zoom-out click.
     */
    final void setThumbsClickable(boolean clickable) {
        Iterator<View> iterator = thumbButtons.iterator();
        while(iterator.hasNext()) {
            iterator.next().setClickable(clickable);
        }
    }


    /**
     * Reads one boolean per achievement, defaulting to false, so a missing key shows the lock. The
     * key strings must match the ones HabitsFragment passes to unlockAchievement exactly, or the
     * thumb never unlocks. Each thumb must be an ImageButton for the casts to hold.
     */
    private void updateThumbIcons() {
        SharedPreferences iconPrefs = context.getSharedPreferences("achievements", Context.MODE_PRIVATE);

        boolean unlocked = iconPrefs.getBoolean("first step", false);
        int thumbId = unlocked ? achievementIcons[0] : R.drawable.lock;
        ((ImageButton) thumbButtons.get(0)).setImageDrawable(context.getResources()
                .getDrawable(thumbId));
        bindThumbClick(thumbId, 0);

        unlocked = iconPrefs.getBoolean("create first objective", false);
        thumbId = unlocked ? achievementIcons[1] : R.drawable.lock;
        ((ImageButton) thumbButtons.get(1)).setImageDrawable(context.getResources()
                .getDrawable(thumbId));
        bindThumbClick(thumbId, 1);

        unlocked = iconPrefs.getBoolean("rate upgrowth", false);
        thumbId = unlocked ? achievementIcons[2] : R.drawable.lock;
        ((ImageButton) thumbButtons.get(2)).setImageDrawable(context.getResources()
                .getDrawable(thumbId));
        bindThumbClick(thumbId, 2);

        unlocked = iconPrefs.getBoolean("add 5 objectives from the library", false);
        thumbId = unlocked ? achievementIcons[3] : R.drawable.lock;
        ((ImageButton) thumbButtons.get(3)).setImageDrawable(context.getResources()
                .getDrawable(thumbId));
        bindThumbClick(thumbId, 3);

        unlocked = iconPrefs.getBoolean("create 5 objectives", false);
        thumbId = unlocked ? achievementIcons[4] : R.drawable.lock;
        ((ImageButton) thumbButtons.get(4)).setImageDrawable(context.getResources()
                .getDrawable(thumbId));
        bindThumbClick(thumbId, 4);

        unlocked = iconPrefs.getBoolean("complete 5 objectives", false);
        thumbId = unlocked ? achievementIcons[5] : R.drawable.lock;
        ((ImageButton) thumbButtons.get(5)).setImageDrawable(context.getResources()
                .getDrawable(thumbId));
        bindThumbClick(thumbId, 5);

        unlocked = iconPrefs.getBoolean("reach 5th level", false);
        thumbId = unlocked ? achievementIcons[6] : R.drawable.lock;
        ((ImageButton) thumbButtons.get(6)).setImageDrawable(context.getResources()
                .getDrawable(thumbId));
        bindThumbClick(thumbId, 6);

        unlocked = iconPrefs.getBoolean("add 10 objectives from the library", false);
        thumbId = unlocked ? achievementIcons[7] : R.drawable.lock;
        ((ImageButton) thumbButtons.get(7)).setImageDrawable(context.getResources()
                .getDrawable(thumbId));
        bindThumbClick(thumbId, 7);

        unlocked = iconPrefs.getBoolean("create 10 objectives", false);
        thumbId = unlocked ? achievementIcons[8] : R.drawable.lock;
        ((ImageButton) thumbButtons.get(8)).setImageDrawable(context.getResources()
                .getDrawable(thumbId));
        bindThumbClick(thumbId, 8);

        unlocked = iconPrefs.getBoolean("complete 10 objectives", false);
        thumbId = unlocked ? achievementIcons[9] : R.drawable.lock;
        ((ImageButton) thumbButtons.get(9)).setImageDrawable(context.getResources()
                .getDrawable(thumbId));
        bindThumbClick(thumbId, 9);

        unlocked = iconPrefs.getBoolean("reach 10th level", false);
        thumbId = unlocked ? achievementIcons[10] : R.drawable.lock;
        ((ImageButton) thumbButtons.get(10)).setImageDrawable(context.getResources()
                .getDrawable(thumbId));
        bindThumbClick(thumbId, 10);

        unlocked = iconPrefs.getBoolean("earn exactly 50 exp", false);
        thumbId = unlocked ? achievementIcons[11] : R.drawable.lock;
        ((ImageButton) thumbButtons.get(11)).setImageDrawable(context.getResources()
                .getDrawable(thumbId));
        bindThumbClick(thumbId, 11);

        unlocked = iconPrefs.getBoolean("complete 25 objectives", false);
        thumbId = unlocked ? achievementIcons[12] : R.drawable.lock;
        ((ImageButton) thumbButtons.get(12)).setImageDrawable(context.getResources()
                .getDrawable(thumbId));
        bindThumbClick(thumbId, 12);

        unlocked = iconPrefs.getBoolean("reach 15th level", false);
        thumbId = unlocked ? achievementIcons[13] : R.drawable.lock;
        ((ImageButton) thumbButtons.get(13)).setImageDrawable(context.getResources()
                .getDrawable(thumbId));
        bindThumbClick(thumbId, 13);

        unlocked = iconPrefs.getBoolean("unlock the last stage for your plant", false);
        thumbId = unlocked ? achievementIcons[14] : R.drawable.lock;
        ((ImageButton) thumbButtons.get(14)).setImageDrawable(context.getResources()
                .getDrawable(thumbId));
        bindThumbClick(thumbId, 14);

        unlocked = iconPrefs.getBoolean("unlock all previous achievements", false);
        thumbId = unlocked ? achievementIcons[15] : R.drawable.lock;
        ((ImageButton) thumbButtons.get(15)).setImageDrawable(context.getResources()
                .getDrawable(thumbId));
        bindThumbClick(thumbId, 15);
    }

    /**
     * The order of these adds fixes each thumb's index; updateThumbIcons reads indexes 0 through
     * 15, so the list needs all sixteen entries.
     */
    private void findThumbButtons() {
        thumbButtons = new ArrayList<>();

        thumbButtons.add(rootView.findViewById(R.id.thumb_button_1));
        thumbButtons.add(rootView.findViewById(R.id.thumb_button_2));
        thumbButtons.add(rootView.findViewById(R.id.thumb_button_3));
        thumbButtons.add(rootView.findViewById(R.id.thumb_button_4));
        thumbButtons.add(rootView.findViewById(R.id.thumb_button_5));
        thumbButtons.add(rootView.findViewById(R.id.thumb_button_6));
        thumbButtons.add(rootView.findViewById(R.id.thumb_button_7));
        thumbButtons.add(rootView.findViewById(R.id.thumb_button_8));
        thumbButtons.add(rootView.findViewById(R.id.thumb_button_9));
        thumbButtons.add(rootView.findViewById(R.id.thumb_button_10));
        thumbButtons.add(rootView.findViewById(R.id.thumb_button_11));
        thumbButtons.add(rootView.findViewById(R.id.thumb_button_12));
        thumbButtons.add(rootView.findViewById(R.id.thumb_button_13));
        thumbButtons.add(rootView.findViewById(R.id.thumb_button_14));
        thumbButtons.add(rootView.findViewById(R.id.thumb_button_15));
        thumbButtons.add(rootView.findViewById(R.id.thumb_button_16));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container; the returned view is attached by the fragment
        // system.
        View view = inflater.inflate(R.layout.fragment_achievements, container, false);

        // Every later resource, preference and asset lookup in this class goes through this
        // context.
        context = view.getContext();
        animationDuration = context.getResources().getInteger(
                android.R.integer.config_shortAnimTime);
        AssetManager assets = context.getAssets();
        typeface = Typeface.createFromAsset(assets, "RobotoSlab-Light.ttf");

        // rootView must be set before initViews, which finds each view through it.
        rootView = view;

        initViews();

        return view;
    }

}
